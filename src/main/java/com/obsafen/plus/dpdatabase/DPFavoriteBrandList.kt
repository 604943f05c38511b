/*
 * Immutable favourite record made of its row id, brand id and type.
 */
package com.obsafen.plus.dpdatabase

class DPFavoriteBrandList(
    val id: Int,
    val brandId: Int,
    val type: Int )
