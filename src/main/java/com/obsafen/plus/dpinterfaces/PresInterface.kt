/*
 * Single-method callback passing an integer brand id to its implementer.
 */
package com.obsafen.plus.dpinterfaces

interface PresInterface {
    fun brandClick(brandId: Int)
}
