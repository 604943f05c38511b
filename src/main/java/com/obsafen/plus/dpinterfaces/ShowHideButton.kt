/*
 * Single-method callback handing an integer size to its implementer.
 */
package com.obsafen.plus.dpinterfaces

interface ShowHideButton {
    fun buttonWillShow(size: Int)
}
