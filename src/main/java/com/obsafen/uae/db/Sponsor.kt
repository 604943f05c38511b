/*
 * Mutable pair of brand and generic ids with a labelled toString.
 */
package com.obsafen.uae.db

class Sponsor(var brand_id: String, var generic_id: String) {


    override fun toString(): String {
        return "Sponsor [brand_id=$brand_id, generic_id=$generic_id]"
    }
}
