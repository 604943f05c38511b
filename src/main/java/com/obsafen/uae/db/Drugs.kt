/*
 * Holds one drug record as 26 mutable nullable strings, all starting as null. Each constructor
 * fills a different subset and leaves the rest null, so which fields can be read depends on the
 * overload that built the object. Most overloads differ only in how many String? arguments they
 * take and in what order. Because of that, a call with arguments in the wrong order still compiles
 * and stores values in the wrong fields. toString reports only part of the state.
 */
package com.obsafen.uae.db

class Drugs {
    var brand_id: String? = null
    var brand_name: String? = null
    var generic_name: String? = null
    var form: String? = null
    var strength: String? = null
    var dose: String? = null
    var duration: String? = null
    var notes: String? = null
    var generic_id: String? = null
    var company_name: String? = null
    var price: String? = null
    var packsize: String? = null
    var company_id: String? = null
    var precaution: String? = null
    var indication: String? = null
    var contra_indication: String? = null
    var side_effect: String? = null
    var pregnancy_name: String? = null
    var pregnancy_description: String? = null

    /**
     * Only the 15-argument constructor sets adult_dose, child_dose and renal_dose, so they are
     * null on objects built any other way.
     */
    var adult_dose: String? = null

    var child_dose: String? = null

    var renal_dose: String? = null

    var mode_of_action: String? = null

    /**
     * Set only by the 15-argument constructor and the constructor ending in doss.
     */
    var interaction: String? = null

    /**
     * pregnancy_category_note and administration are set only by the 15-argument constructor.
     */
    var pregnancy_category_note: String? = null
    var administration: String? = null








    /**
     * Takes the same ten arguments as the next constructor plus pregnancy_name. For example,
     * Drugs("1","2","3","B","G","C","10","20","Tab","5mg","A") stores "A" as pregnancy_name and
     * "5mg" as strength. Arguments are given in id, name, price, pack, form order, even though the
     * assignments run in a different order.
     */
    constructor(
        brand_id: String?,
        generic_id: String?,
        company_id: String?,
        brand_name: String?,
        generic_name: String?,
        company_name: String?,
        price: String?,
        packsize: String?,
        form: String?,
        strength: String?,
        pregnancy_name: String?
    ) {

        this.brand_id = brand_id
        this.generic_id = generic_id
        this.company_id = company_id
        this.brand_name = brand_name
        this.generic_name = generic_name
        this.company_name = company_name
        this.form = form
        this.price = price
        this.packsize = packsize
        this.strength = strength
        this.pregnancy_name = pregnancy_name
    }




    /**
     * Ten String? arguments. Here strength is the last argument, and pregnancy_name stays null.
     */
    constructor(
        brand_id: String?,
        generic_id: String?,
        company_id: String?,
        brand_name: String?,
        generic_name: String?,
        company_name: String?,
        price: String?,
        packsize: String?,
        form: String?,
        strength: String?
    ) {

        this.brand_id = brand_id
        this.generic_id = generic_id
        this.company_id = company_id
        this.brand_name = brand_name
        this.generic_name = generic_name
        this.company_name = company_name
        this.form = form
        this.price = price
        this.packsize = packsize
        this.strength = strength
    }





    /**
     * Nine arguments in the same order as the ten-argument constructor without strength, so
     * strength and pregnancy_name stay null.
     */
    constructor(
        brand_id: String?,
        generic_id: String?,
        company_id: String?,
        brand_name: String?,
        generic_name: String?,
        company_name: String?,
        price: String?,
        packsize: String?,
        form: String?,

    ) {
        this.brand_id = brand_id
        this.generic_id = generic_id
        this.company_id = company_id
        this.brand_name = brand_name
        this.generic_name = generic_name
        this.company_name = company_name
        this.price = price
        this.form = form
        this.packsize = packsize
    }


    /**
     * Eight arguments in a different order from the constructors above: generic_id comes first,
     * and there is no brand_id or company_id, so both stay null. Passing arguments in the
     * brand-first order compiles but fills the wrong fields.
     */
    constructor(

        generic_id: String?,
        generic_name: String?,
        company_name: String?,
        brand_name: String?,
        form: String?,
        strength: String?,
        price: String?,
        packsize: String?
    ) {
        this.generic_id = generic_id
        this.generic_name = generic_name
        this.company_name = company_name
        this.brand_name = brand_name
        this.form = form
        this.strength = strength
        this.price = price
        this.packsize = packsize
    }







    /**
     * Thirteen arguments carrying names, price, pack size and clinical text without any id. All
     * three ids, form and strength stay null.
     */
    constructor(brand_name: String?, generic_name: String?, company_name: String?, price: String?, precaution: String?, indication: String?,
                contra_indication: String?, dose: String?, side_effect: String?, packsize: String?, pregnancy_name: String?, pregnancy_description: String?, mode_of_action: String?
    ) {
        this.brand_name = brand_name
        this.generic_name = generic_name
        this.company_name = company_name
        this.price = price
        this.precaution = precaution
        this.indication = indication
        this.contra_indication = contra_indication
        this.dose = dose
        this.side_effect = side_effect
        this.packsize = packsize
        this.pregnancy_name = pregnancy_name
        this.pregnancy_description = pregnancy_description
        this.mode_of_action = mode_of_action
    }


    /**
     * Fifteen arguments keyed by generic_id that carry clinical and dosing text only. Brand,
     * company, price, form and the single dose field stay null.
     */
    constructor(generic_id: String?, generic_name: String?, precaution: String?, indication: String?,
                contra_indication: String?, side_effect: String?, pregnancy_name: String?, pregnancy_description: String?, mode_of_action: String?,
                interaction: String?, pregnancy_category_note: String?, adult_dose: String?, child_dose: String?, renal_dose: String?, administration: String?

    ) {
        this.generic_id = generic_id
        this.generic_name = generic_name
        this.precaution = precaution
        this.indication = indication
        this.contra_indication = contra_indication
        this.side_effect = side_effect
        this.pregnancy_name = pregnancy_name
        this.pregnancy_description = pregnancy_description
        this.mode_of_action = mode_of_action
        this.interaction = interaction
        this.pregnancy_category_note = pregnancy_category_note
        this.adult_dose = adult_dose
        this.child_dose = child_dose
        this.renal_dose = renal_dose
        this.administration = administration

    }

    // doss is not stored; it only sets this overload apart from the others
    constructor(precaution: String?, indication: String?, contra_indication: String?, dose: String?,
                side_effect: String?, pregnancy_name: String?, pregnancy_description: String?, mode_of_action: String?,
                interaction: String?, doss: Int?) {
        // Clinical fields only, with no ids or names set.
        this.precaution = precaution
        this.indication = indication
        this.contra_indication = contra_indication
        this.dose = dose
        this.side_effect = side_effect
        this.pregnancy_name = pregnancy_name
        this.pregnancy_description = pregnancy_description
        this.mode_of_action = mode_of_action
        this.interaction = interaction
    }




    //brand_id

    constructor(brand_id: String?) {

        // All fields except brand_id stay null.
        this.brand_id = brand_id
    }






    /**
     * The only constructor that sets duration and notes. All ids, company, price and pack size
     * stay null.
     */
    constructor(
        brand_name: String?,
        generic_name: String?,
        form: String?,
        strength: String?,
        dose: String?,
        duration: String?,
        notes: String?
    ) {
        this.brand_name = brand_name
        this.generic_name = generic_name
        this.form = form
        this.strength = strength
        this.dose = dose
        this.duration = duration
        this.notes = notes

    }

    /**
     * The string omits strength, duration, notes, interaction, adult_dose, child_dose, renal_dose,
     * pregnancy_category_note and administration, so those fields never show up in logs. String
     * templates print unset fields as null.
     */
    override fun toString(): String {
        return "Drugs [brand_id=$brand_id, generic_id=$generic_id, company_id=$company_id, brand_name=$brand_name, generic_name=$generic_name, company_name=$company_name, price=$price, form=$form, precaution=$precaution, indication=$indication, contra_indication=$contra_indication, dose=$dose, side_effect=$side_effect, packsize=$packsize, pregnancy_name=$pregnancy_name, pregnancy_description=$pregnancy_description,mode_of_action=${mode_of_action}]"
    }


}
