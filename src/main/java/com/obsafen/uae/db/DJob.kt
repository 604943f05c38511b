/*
 * Holds one job record as fourteen nullable, mutable strings. The init block copies each
 * constructor parameter into the property of the same name.
 */
package com.obsafen.uae.db

class DJob(id: String?, qualification: String?, position: String?, company: String?, job_type: String?,
           job_category: String?, salary: String?, application_last_date: String?, details: String?,
           location: String?, experience: String?, phone: String?, email: String?, vacancy: String?) {
    /**
     * Properties start null and are then overwritten in init, which runs after these initializers
     * because it comes later in the class body.
     */
    var id: String? = null
    var qualification: String? = null
    var position: String? = null
    var company: String? = null
    var job_type: String? = null
    var job_category: String? = null
    var salary: String? = null
    var application_last_date: String? = null
    var details: String? = null
    var location: String? = null
    var experience: String? = null
    var phone: String? = null
    var email: String? = null
    var vacancy: String? = null

    /**
     * Copies each argument as given, with no parsing or checks, so dates and numbers stay raw
     * strings.
     */
    init {
        this.id = id
        this.qualification = qualification
        this.position = position
        this.company = company
        this.job_type = job_type
        this.job_category = job_category
        this.salary = salary
        this.application_last_date = application_last_date
        this.details = details
        this.location = location
        this.experience = experience
        this.phone = phone
        this.email = email
        this.vacancy = vacancy
    }
}
