/*
 * Holds one record as nullable, mutable string fields. Four constructors each fill a different
 * subset of the fields and leave the rest null. A caller picks the constructor that matches the
 * data it has, and toString renders every field except ads_id.
 */
package com.obsafen.uae.db

class Advirtise {
    var company_id: String? = null

    var generic_id: String? = null

    var name: String? = null

    var type: String? = null

    var mdpi: String? = null

    var hdpi: String? = null

    var xhdpi: String? = null

    var url: String? = null
    /**
     * No constructor sets image, link or valid_time, so they stay null until assigned directly.
     */
    var image: String? = null

    var link: String? = null

    var valid_time: String? = null

    var ads_id: String? = null

    /**
     * Sets only ads_id, hdpi and url, and every other field stays null.
     */
    constructor(ads_id: String?, hdpi: String?, url: String?) {
        this.ads_id = ads_id
        this.hdpi = hdpi
        this.url = url
    }

    constructor(
        company_id: String?, generic_id: String?, name: String?, type: String?,
        mdpi: String?, hdpi: String?, xhdpi: String?, url: String?
    ) {
        this.company_id = company_id
        this.generic_id = generic_id
        this.name = name
        this.type = type
        this.mdpi = mdpi
        this.hdpi = hdpi
        this.xhdpi = xhdpi
        this.url = url
    }

    /**
     * Stores mediaUrl in xhdpi, so mdpi and hdpi stay null with this constructor.
     */
    constructor(
        ads_id: String?, company_id: String?, generic_id: String?, name: String?, type: String?,
        mediaUrl: String?, url: String?, pros: Int
    ) {
        this.ads_id = ads_id
        this.company_id = company_id
        this.generic_id = generic_id
        this.name = name
        this.type = type
        xhdpi = mediaUrl
        this.url = url
    }

    /**
     * Works like the eight-argument constructor above without generic_id, which stays null.
     */
    constructor(
        company_id: String?, name: String?, type: String?,
        mdpi: String?, hdpi: String?, xhdpi: String?, url: String?
    ) {
        this.company_id = company_id
        this.name = name
        this.type = type
        this.mdpi = mdpi
        this.hdpi = hdpi
        this.xhdpi = xhdpi
        this.url = url
    }

    /**
     * String concatenation prints each null field as the text null, for example name='null'.
     */
    override fun toString(): String {
        return "Advirtise{" +
                "company_id='" + company_id + '\'' +
                ", generic_id='" + generic_id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", mdpi='" + mdpi + '\'' +
                ", hdpi='" + hdpi + '\'' +
                ", xhdpi='" + xhdpi + '\'' +
                ", url='" + url + '\'' +
                ", image='" + image + '\'' +
                ", link='" + link + '\'' +
                ", valid_time='" + valid_time + '\'' +
                '}'
    }
}
