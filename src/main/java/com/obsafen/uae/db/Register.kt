/*
 * Mutable profile holder: each property starts as an empty string and is then overwritten with its
 * constructor argument. The explicit userid getter and setter work alongside the generated
 * property accessors.
 */
package com.obsafen.uae.db

class Register(name: String, phone: String, email: String, userid: String, occupation: String, speciality: String, organization: String) {
    var userid = ""
    var name = ""
    var phone = ""
    var email = ""
    var occupation = ""
    var speciality = ""
    var organization = ""

    fun getuserid(): String {
        return userid
    }

    fun setuserid(userid: String) {
        this.userid = userid
    }

    /**
     * Runs after the property initialisers above, so these assignments replace the empty defaults.
     */
    init {
        this.name = name
        this.phone = phone
        this.email = email
        this.userid = userid
        this.occupation = occupation
        this.speciality = speciality
        this.organization = organization
    }

    override fun toString(): String {
        return "Register [name=$name, phone=$phone, email=$email, userid=$userid, occupation=$occupation, speciality=$speciality, organization=$organization]"
    }
}
