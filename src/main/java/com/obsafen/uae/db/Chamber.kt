/*
 * Holds five nullable strings passed to the primary constructor as mutable properties.
 */
package com.obsafen.uae.db

class Chamber(id: String?, chamber_name: String?, address: String?, phone: String?, time: String?) {
    var id: String? = id
    var chamber_name: String? = chamber_name
    var address: String? = address
    var phone: String? = phone
    var time: String? = time

}
