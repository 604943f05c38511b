/*
 * Single-method callback passing a URL string when a message button is clicked.
 */
package com.obsafen.plus.dpinterfaces

interface MessageButtonClickAction {
    fun messageButtonClick(url: String)
}
