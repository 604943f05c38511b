/*
 * Combines a herbal brand's listing data (ids, brand name, form, strength, price, pack size,
 * company and generic names) with its generic's descriptive text in one object. The shorter
 * constructor fills only the listing data and leaves the descriptive fields null. The longer one
 * fills every public field, mapping snake_case arguments onto camelCase properties. toString
 * prints all public fields.
 */
package com.obsafen.uae.db

class HerbalValue {
    var brand_id: String? = null
    /**
     * Private constant that is not included in toString.
     */
    private val HERBAL_BRAND_TABLE_NAME = "t_herbal_brand"
    var genericId: String? = null
    var brandName: String? = null
    var companyId: String? = null
    var form: String? = null
    var strength: String? = null
    var price: String? = null
    var packSize: String? = null
    /**
     * Private, so callers cannot read it. It holds the same text as the public property in
     * HerbalGenericValue.
     */
    private val HERBAL_GENERIC_TABLE_NAMe = "t_herbal_generic"
    var genericName: String? = null
    var companyName: String? = null
    var therapeutic_class: String? = null
    var composition: String? = null
    var description: String? = null
    var indication: String? = null
    var dosage: String? = null
    var sideEffects: String? = null
    var contraIndication: String? = null
    var precaution: String? = null
    var pregnancy_lactation: String? = null
    var modeOfActions: String? = null
    var drugInteraction: String? = null

    /**
     * Ten arguments covering listing data only. therapeutic_class through drugInteraction stay
     * null.
     */
    constructor(
        brand_id: String?,
        genericId: String?,
        brandName: String?,
        companyId: String?,
        form: String?,
        strength: String?,
        price: String?,
        packSize: String?,
        genericName: String?,
        companyName: String?
    ) {
        this.brand_id = brand_id
        this.genericId = genericId
        this.brandName = brandName
        this.companyId = companyId
        this.form = form
        this.strength = strength
        this.price = price
        this.packSize = packSize
        this.genericName = genericName
        this.companyName = companyName
    }

    /**
     * brand_id is the only non-null String parameter in this class, so passing null here fails at
     * compile time, while the ten-argument constructor accepts it. Arguments map by position, for
     * example side_effects to sideEffects, contraindication to contraIndication and
     * mode_of_actions to modeOfActions. companyName comes last rather than beside company_id.
     */
    constructor(
        brand_id: String,
        generic_id: String?,
        company_id: String?,
        brand_name: String?,
        form: String?,
        strength: String?,
        price: String?,
        packsize: String?,
        generic_name: String?,
        therapeutic_class: String?,
        composition: String?,
        description: String?,
        indication: String?,
        dosage: String?,
        side_effects: String?,
        contraindication: String?,
        precaution: String?,
        pregnancy_lactation: String?,
        mode_of_actions: String?,
        drug_interaction: String?,
        companyName: String?
    ) {

        this.brand_id = brand_id
        this.genericId = generic_id
        this.companyId = company_id
        this.brandName = brand_name
        this.form = form
        this.strength = strength
        this.price = price
        this.packSize = packsize
        this.genericName = generic_name
        this.therapeutic_class = therapeutic_class
        this.composition = composition
        this.description = description
        this.indication = indication
        this.dosage = dosage
        this.sideEffects = side_effects
        this.contraIndication = contraindication
        this.precaution = precaution
        this.pregnancy_lactation = pregnancy_lactation
        this.modeOfActions = mode_of_actions
        this.drugInteraction = drug_interaction
        this.companyName = companyName
    }

    /**
     * genericId appears twice, labelled generic_id and genericId, and unset fields print as null.
     */
    override fun toString(): String {
        return "HerbalValue [brand_id = " + this.brand_id + ", generic_id=" + this.genericId + ", company_id=" + this.companyId + ", brand_name=" + this.brandName + ", form = " + this.form + ", strength = " + this.strength + ", price = " + this.price + ", packsize = " + this.packSize + ",companyName=" + this.companyName + ",genericId=" + this.genericId + " ,genericName=" + this.genericName + ",therapeutic_class=" + this.therapeutic_class + ",composition=" + this.composition + ",description=" + this.description + ",indication=" + this.indication + ",dosage=" + this.dosage + ",sideEffects=" + this.sideEffects + ",contraIndication=" + this.contraIndication + ",precaution=" + this.precaution + ",pregnancy_lactation=" + this.pregnancy_lactation + ",modeOfActions=" + this.modeOfActions + ",drugInteraction=" + this.drugInteraction + "]"
    }
}
