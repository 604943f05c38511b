/*
 * Single-method callback through which an implementer receives an integer parent position.
 */
package com.obsafen.plus.dpinterfaces

interface BrandParentPosition {
    fun position(parentPosition: Int)
}
