/*
 * Single-method callback delivering a company name string to its implementer.
 */
package com.obsafen.plus.dpinterfaces

interface ShowBrandByCompany {
    fun companyPosition(companyName: String)
}
