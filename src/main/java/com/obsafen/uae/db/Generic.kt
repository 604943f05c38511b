/*
 * Pairs a nullable generic id with its name, and prints both in toString, showing null where
 * unset.
 */
package com.obsafen.uae.db

class Generic(var generic_id: String?, var generic_name: String?) {
    override fun toString(): String {
        return "Generic [generic_id=" + this.generic_id + ", generic_name=" + this.generic_name + "]"
    }

    fun charAt(i: Int): CharArray? {
        return null
    }
}
