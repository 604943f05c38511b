package com.obsafen.common

import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder

fun SendScreenEvent(firebaseAnalytics: FirebaseAnalytics, screenName: String) {
    Log.e("Event Name", screenName);
    val params = ParametersBuilder().apply {
        param("screen_name", screenName)
    }
    firebaseAnalytics.logEvent("screen_view", params.bundle)

}

// Reorders a "a-b-c" date string into "c-b-a"
fun formatedDate(date: String) : String{
    val parts = date.split("-")
    val part1 = parts[0]
    val part2 = parts[1]
    val part3 = parts[2]
    return "$part3-$part2-$part1"
}

const val S = "Screen"
const val SPLASH_SCREEN = "Splash Screen"
const val LANDING_SCREEN = "Welcome Screen"
const val HOME_FRAGMENT_SCREEN = "Home Screen"
const val SUB_CLASS_SCREEN = "Therapurtic list Screen"
const val FIRST_SUB_CLASS_SCREEN ="Sub Class List Screen"
const val CLASS_LIST_SCREEN = "Class List Screen"
const val QUES_DAY_DIFF  = 7

const val GENERIC_LIST_SCREEN = "Generic of Theraputic Screen"
const val GENERIC_DETAILS_SCREEN = "Generic Details Screen"

const val SIMPLE_BRAND_SCREEN = "Simple Brand Screen"
const val DRUG_DETAILS_SCREEN = "Brand Details Screen"

const val SEARCH_SCREEN = "Search Screen"
const val MEDICAL_NEWS_SCREEN = "Medical News Screen"

const val VISITING_CARD_SCREEN = "Visiting Card Screen"
const val MY_PROFILE_SCREEN ="MY PROFILE Screen"
const val INDICATION_LIST_SCREEN = "Indication List Screen"
const val NATIONAL_GUIDELINE_LIST_SCREEN = "Guidelines Screen"
const val FAVORITE_SCREEN = "Favorite Screen"
const val FAVORITE_NATIONAL_GUIDELINE_SCREEN = "Favorite Guideline Screen"
const val FAVORITE_INVESTIGATION_LOCATOR_SCREEN = "Favorite Investigation Locator Screen"
const val STORE_FRAGMENT_SCREEN = "Farmaco Store Screen"

const val BRAND_HISTORY_SCREEN = "Brand History Screen"
const val BRAND_SEARCH_SCREEN = "Brand Search Screen"
const val GENERIC_SEARCH_SCREEN ="Generic Search Screen"
const val GENERIC_HISTORY_SCREEN = "Generic History Screen"
const val JOB_DETAILS_SCREEN = "Job Details Screen"
const val JOB_LIST_SCREEN = "Job List Screen"
const val PRIVACY_SCREEN = "Privacy Screen"
const val REG_SCREEN = "Registration Screen"
const val LOGIN_SCREEN = "Login Screen"
const val VIDEO_ADD_SCREEN = "Video Add Screen"
const val PDF_VIEWER_SCREEN = "PDF View Screen"
const val ABOUT_US_SCREEN = "About Us Screen"
const val NATIONAL_GUIDELINE_DETAILS_SCREEN = "Guideline Details Screen"
const val EDIT_CHAMBER_SCREEN = "Edit Chamber Screen"
const val EDIT_MY_PROFILE_SCREEN = "Edit My Profile Screen"
const val INDICATION_SEARCH_SCREEN = "Indication Search Screen"
const val INDICATION_HISTORY_SCREEN = "Indication History Screen"
const val INDICATION_DETAILS_LIST_SCREEN = "Indication Generic List Screen"
const val HERBAL_SEARCH_SCREEN = "Herbal Search Screen"
const val HERBAL_HISTORY_SCREEN = "Herbal History Screen"
const val HERBAL_SIMPLE_BRAND_SCREEN = "Herbal Simple Brand Screen"
const val HERBAL_DETAILS_SCREEN = "Herbal Details Screen"

const val PRESCRIPTION_CREATE_SCREEN = "Prescription Create Screen"
const val ADD_DRUG_SCREEN = "Add Drug Screen"
const val PRESCRIPTION_LIST_SCREEN = "Prescription List Screen"
const val PRESCRIPTION_DETAILS_SCREEN = "Prescription Details Screen"

const val INVESTIGATION_LOCATOR_LIST_SCREEN = "Investigation Locator List Screen"
const val INVESTIGATION_LOCATOR_DETAILS_SCREEN = "Investigation Locator Details Screen"
