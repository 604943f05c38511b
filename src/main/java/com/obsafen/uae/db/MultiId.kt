/*
 * Holds an id with two related ids, and toString lists all three.
 */
package com.obsafen.uae.db

class MultiId(var id: String?, var firstid: String?, var secondid: String?) {

    override fun toString(): String {
        return "MultiId [id=$id, firstid=$firstid, secondid=$secondid]"
    }
}
