/*
 * Holds one event record as thirteen mutable nullable strings in the primary constructor, dates
 * included, stored as text without parsing.
 */
package com.obsafen.uae.db

class Event(
    var id: String?,
    var name: String?,
    var discipline: String?,
    var type: String?,
    var organizer: String?,
    var location: String?,
    var startdate: String?,
    var enddate: String?,
    var venue: String?,
    var link: String?,
    var details: String?,
    var regdadeline: String?,
    var currentdate: String?
) {
    /**
     * Lists all thirteen fields in declaration order. Concatenation prints null for unset values.
     */
    override fun toString(): String {
        return "Event [id=" + this.id + ", name=" + this.name + ", discipline=" + this.discipline + ", type=" + this.type + ", organizer=" + this.organizer + ", location=" + this.location + ", startdate=" + this.startdate + ", enddate=" + this.enddate + ", venue=" + this.venue + ", link=" + this.link + ", details=" + this.details + ", regdadeline=" + this.regdadeline + ", currentdate=" + this.currentdate + "]"
    }
}
