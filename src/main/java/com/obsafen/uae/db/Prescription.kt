/*
 * Mutable record filled by one of two constructors that share only id: one sets a drug line
 * (brand, generic, form, strength, dose, duration, notes and the patient and brand ids), the other
 * a patient header (name, age, sex, date, cc, investigation). Whatever the chosen constructor
 * skips stays null until assigned directly.
 */
package com.obsafen.uae.db

class Prescription {
    var id: String? = null
    var patient_name: String? = null
    var patient_age: String? = null
    var patient_sex: String? = null
    var patient_date: String? = null
    var cc: String? = null
    /**
     * Set by neither constructor, so it is null unless assigned after construction.
     */
    var patient_note: String? = null
    var investigation: String? = null
    /**
     * Set by neither constructor, so it is null unless assigned after construction.
     */
    var patient_drug: String? = null
    var brand_name: String? = null
    var generic_name: String? = null
    var form: String? = null
    var strength: String? = null
    var dose: String? = null
    var duration: String? = null
    var notes: String? = null
    var patient_id: String? = null
    var brand_id: String? = null

    /**
     * Drug-line constructor: the patient header fields, patient_note and patient_drug stay null.
     */
    constructor(
        id: String?, brand_name: String?,
        generic_name: String?, form: String?,
        strength: String?, dose: String?,
        duration: String?, notes: String?,
        patient_id: String?, brand_id: String?
    ) {
        this.id = id
        this.brand_name = brand_name
        this.generic_name = generic_name
        this.form = form
        this.strength = strength
        this.dose = dose
        this.duration = duration
        this.notes = notes
        this.patient_id = patient_id
        this.brand_id = brand_id
    }

    /**
     * Patient-header constructor: the drug fields, notes, patient_id and brand_id stay null.
     */
    constructor(
        id: String?, patient_name: String?, patient_age: String?, patient_sex: String?, patient_date: String?,
        cc: String?, investigation: String?
    ) {
        this.id = id
        this.patient_name = patient_name
        this.patient_age = patient_age
        this.patient_sex = patient_sex
        this.patient_date = patient_date
        this.cc = cc
        this.investigation = investigation
    }

    /**
     * Prints only id and the patient fields, leaving out cc, investigation and every drug field. A
     * null value prints as the text null, so an unset id gives id='null'.
     */
    override fun toString(): String {
        return "Prescription{" +
                "id='" + id + '\''.toString() +
                ", patient_name='" + patient_name + '\''.toString() +
                ", patient_age='" + patient_age + '\''.toString() +
                ", patient_sex='" + patient_sex + '\''.toString() +
                ", patient_date='" + patient_date + '\''.toString() +
                ", patient_note='" + patient_note + '\''.toString() +
                ", patient_drug='" + patient_drug + '\''.toString() +
                '}'.toString()
    }

}
