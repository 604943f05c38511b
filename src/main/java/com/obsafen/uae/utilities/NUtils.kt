/*
 * Holds integer codes 1 to 27 that identify kinds of data, plus a helper that picks the largest of
 * three counts.
 */
package com.obsafen.uae.utilities

const val GENERIC_RES = 1
const val COMPANY_DATA = 2
const val GENERIC_DATA = 3
const val INDICATION_DATA = 4
const val PREGNANCY_DATA = 5
const val SYSTEM_DATA = 6
const val THERAPITIC_DATA = 7
const val SPONSORED_DATA = 8
const val ADVERTISE_DATA = 9
const val GENERIC_IND_DATA = 10
const val GENERIC_THE_DATA = 11
const val JOB_DATA = 12
const val JOB_CAT_DATA = 13
const val SPECIALTY_DATA = 14
const val HERBAL_DATA = 15
const val HERBAL_GENERIC_DATA = 16
const val BRAND_DATA = 17
const val BOOKMARK_LIST = 18
const val BOOKMARK_QUERY = 19
const val INDICATION_ID_DATA = 20
const val DISEASE_ARTICLE_ID_DATA = 21
const val DISEASE_ARTICLE_VALUE_DATA = 22
const val NATIONAL_GUIDE_DATA = 23
const val INVESTIGATION_DATA = 24
const val INVESTIGATION_AVAI_DATA = 25
const val INVESTIGATION_ORG_DATA = 26
const val PLUS_ADD_DATA = 27

const val GET_KEY = 0
/**
 * Returns the maximum of insert, update and delete; on ties insert wins first, then update. For
 * example, (3, 5, 5) gives update's 5 and (3, 2, 7) gives delete's 7.
 */
fun getLargestPage(insert: Int, update: Int, delete: Int): Int {
    var page = insert
    // This branch runs only when insert is not already the largest.
    if (insert < update || insert < delete) {
        if (update >= insert && update >= delete) {
            page = update
        }else{
            page = delete
        }
    }
    return page
}
