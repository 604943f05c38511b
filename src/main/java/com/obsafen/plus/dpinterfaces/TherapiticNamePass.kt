/*
 * Single-method callback passing a name string to its implementer.
 */
package com.obsafen.plus.dpinterfaces

interface TherapiticNamePass {
    fun getTherapiticName(name: String)
}
