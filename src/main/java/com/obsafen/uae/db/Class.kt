/*
 * Holds an id, a name, a parent id and a child value as nullable strings. The init block copies
 * them from the constructor, and toString gives them in a bracketed form.
 */
package com.obsafen.uae.db

class Class(systemic_id: String?, systemic_name: String?, systemic_parent_id: String?,
            child: String?) {
    var systemic_id: String? = null
    var systemic_name: String? = null
    var systemic_parent_id: String? = null
    var child: String? = null

    init {
        this.systemic_id = systemic_id
        this.child = child
        this.systemic_parent_id = systemic_parent_id
        this.systemic_name = systemic_name
    }

    /**
     * Null fields append as null, so arguments 1, A, null, 0 give Class [systemic_id=1,
     * systemic_name=A, systemic_parent_id=null, child=0].
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Class [systemic_id=")
        sb.append(systemic_id)
        sb.append(", systemic_name=")
        sb.append(systemic_name)
        sb.append(", systemic_parent_id=")
        sb.append(systemic_parent_id)
        sb.append(", child=")
        sb.append(child)
        sb.append("]")
        return sb.toString()
    }
}
