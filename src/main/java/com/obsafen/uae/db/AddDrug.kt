package com.obsafen.uae.db

class AddDrug {
    var brandName: String? = null
    var strength: String? = null
    var form: String? = null
    var genericName: String? = null
    var companyName: String? = null
    var userid: String? = null

    /** Secondary constructor with all parameters
     * @param brandName Name of the brand
     * @param strength Strength of the drug
     * @param form Form of the drug
     * @param genericName Generic name of the drug
     * @param companyName Company name
     * @param userid User ID
     */
    constructor(
        brandName: String?,
        strength: String?,
        form: String?,
        genericName: String?,
        companyName: String?,
        userid: String?
    ) {
        this.brandName = brandName
        this.strength = strength
        this.form = form
        this.genericName = genericName
        this.companyName = companyName
        this.userid = userid
    }

    /** Secondary constructor with 5 parameters
     * @param brandName Name of the brand
     * @param strength Strength of the drug
     * @param form Form of the drug
     * @param genericName Generic name of the drug
     * @param companyName Company name
     */
    constructor(
        brandName: String?,
        strength: String?,
        form: String?,
        genericName: String?,
        companyName: String?
    ) {
        this.brandName = brandName
        this.strength = strength
        this.form = form
        this.genericName = genericName
        this.companyName = companyName
    }


    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("AddDrug [brandName=")
        sb.append(brandName)
        sb.append(", strength=")
        sb.append(strength)
        sb.append(", form=")
        sb.append(form)
        sb.append(", genericName=")
        sb.append(genericName)
        sb.append(", companyName=")
        sb.append(companyName)
        sb.append(", userid=")
        sb.append(userid)
        sb.append("]")
        return sb.toString()
    }
}
