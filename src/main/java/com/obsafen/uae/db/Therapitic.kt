/*
 * Keeps a nullable id and name behind explicit getters and setters. The name setter accepts only
 * non-null text, so a null name can come only from the constructor.
 */
package com.obsafen.uae.db

class Therapitic(private var therapitic_id: String?, private var therapitic_name: String?) {

    fun gettherapitic_id(): String? {
        return therapitic_id
    }

    fun settherapitic_id(therapitic_id: String?) {
        this.therapitic_id = therapitic_id
    }

    fun gettherapitic_name(): String? {
        return therapitic_name
    }

    fun settherapitic_name(therapitic_name: String) {
        this.therapitic_name = therapitic_name
    }

    override fun toString(): String {
        return "therapitic [therapitic_id=$therapitic_id, therapitic_name=$therapitic_name]"
    }
}
