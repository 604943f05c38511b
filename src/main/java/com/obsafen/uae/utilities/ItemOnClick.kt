/*
 * Callback interface that passes the position of a clicked item to its listener.
 */
package com.obsafen.uae.utilities

interface ItemOnClick
{
    fun OnClick(position: Int)
}
