/*
 * Builds a parameter map from its string arguments and reports it as one Flurry event as soon as
 * an instance is constructed. The only state it holds is the regex text. Each constructor overload
 * is one event shape, and the Kotlin compiler picks it from the argument count and types. Any
 * argument that is an empty string is skipped, so absent fields never reach Flurry. Several
 * overloads strip backslashes from some values and cut search_key to 50 characters, while
 * checkMatche only reports to Logcat whether a string contains a backslash.
 */
package com.obsafen.uae.globalsection

import android.util.Log
import com.flurry.android.FlurryAgent
import java.util.regex.Pattern

class SendAnalytics {
    /**
     * The Kotlin literal holds two backslash characters, which Pattern reads as a regex matching
     * one literal backslash; checkMatche compiles it again on every call.
     */
    internal var pattern = "\\\\"

    /**
     * Sends under the fixed event name "Notification" with up to two parameters; if both arguments
     * are empty, the event is still logged with an empty map.
     */
    constructor(info: String, notification_title: String) {
        val articleParams: MutableMap<String, String> = HashMap()
        // equals with ignoreCase against "" only tests for emptiness, so a value made of spaces is
        // still sent.
        if (!info.equals("", ignoreCase = true)) {
            articleParams["info"] = info
        }
        if (!notification_title.equals("", ignoreCase = true)) {
            articleParams["notification_title"] = notification_title
        }
        FlurryAgent.logEvent("Notification", articleParams)
    }

    /**
     * Also logs under "Notification", but uses the user_info and banner_info keys; only the
     * argument count separates it from the two-argument form.
     */
    constructor(info: String, userInfo: String, banner_info: String) {
        val articleParams: MutableMap<String, String> = HashMap()
        if (!info.equals("", ignoreCase = true)) {
            articleParams["info"] = info
        }
        if (!userInfo.equals("", ignoreCase = true)) {
            articleParams["user_info"] = userInfo
        }
        if (!banner_info.equals("", ignoreCase = true)) {
            articleParams["banner_info"] = banner_info
        }
        FlurryAgent.logEvent("Notification", articleParams)
    }

    /**
     * Uses the caller's event_name; only doctor_info is stripped of backslashes, so "Dr\Smith"
     * becomes "DrSmith", while patient_info and prescribed_drug are sent as given.
     */
    constructor(info: String, patient_info: String, doctor_info: String, prescribed_drug: String, event_name: String) {
        val articleParams: MutableMap<String, String> = HashMap()
        if (!info.equals("", ignoreCase = true)) {
            articleParams["info"] = info
        }
        if (!patient_info.equals("", ignoreCase = true)) {
            articleParams["patient_info"] = patient_info
        }
        if (!doctor_info.equals("", ignoreCase = true)) {
            articleParams["doctor_info"] = doctor_info.replace("\\", "")
        }
        if (!prescribed_drug.equals("", ignoreCase = true)) {
            articleParams["prescribed_drug"] = prescribed_drug
        }
        // These three lines print fixed text whether or not the fields were added to the map.
        Log.e("flurry", "\"patient_info\": passed")
        Log.e("flurry", "\"doctor_info\": passed")
        Log.e("flurry", "\"pescribed_drug\": passed")
        FlurryAgent.logEvent(event_name, articleParams)
    }

    /**
     * Search-style event: every non-empty field is added, with backslashes removed from
     * brand_info, user_info and info but not from generic_name.
     */
    constructor(info: String, generic_name: String, brand_info: String, user_info: String, search_key: String, event_name: String) {
        val articleParams: MutableMap<String, String> = HashMap()
        if (!generic_name.equals("", ignoreCase = true)) {
            articleParams["generic_name"] = generic_name
            Log.e("flurry", generic_name)
        }
        if (!brand_info.equals("", ignoreCase = true)) {
            articleParams["brand_info"] = brand_info.replace("\\", "")
            Log.e("flurry", brand_info)
        }
        if (!user_info.equals("", ignoreCase = true)) {
            articleParams["user_info"] = user_info.replace("\\", "")
        }
        if (!search_key.equals("", ignoreCase = true)) {
            var tempKey = search_key
            // search_key is cut to its first 50 characters, so a 72-character key is sent as
            // characters 0 to 49, while the log line below still prints the full key.
            if (search_key.length > 50) {
                tempKey = search_key.substring(0, 50)
            }
            articleParams["search_key"] = tempKey
            Log.e("flurry", search_key)
        }
        if (!info.equals("", ignoreCase = true)) {
            articleParams["info"] = info.replace("\\", "")
            Log.e("flurry", info)
        }
        // checkMatche is given the raw brand_info, so its log shows whether a backslash was there
        // before the strip above, not whether one remains in the map.
        checkMatche(brand_info)
        Log.e("flurry", "I am sending flurry info event name-> $event_name")
        Log.e("flurry", "\"generic_name\": \"$generic_name\"")
        Log.e("flurry", "\"brand_info\":$brand_info")
        Log.e("flurry", "\"user_info\" : passed")
        Log.e("flurry", "\"info\": $info")
        FlurryAgent.logEvent(event_name, articleParams)
    }

    //category track
    constructor(info: String, indication_key: String, indication_name: String, user_info: String, search_key: String, event_name: String, d: Int) {
        // Category event: the extra Int d only makes this signature different from the six-string
        // overload and is never read.
        val articleParams: MutableMap<String, String> = HashMap()
        // Unlike the other fields, this pair is stored without an emptiness check, so an empty
        // indication_key or indication_name is still sent, and the key comes from the caller
        // rather than being fixed.
        articleParams[indication_key] = indication_name
        if (!user_info.equals("", ignoreCase = true)) {
            articleParams["user_info"] = user_info.replace("\\", "")
        }
        if (!search_key.equals("", ignoreCase = true)) {
            var tempKey = search_key
            if (search_key.length > 50) {
                tempKey = search_key.substring(0, 50)
            }
            articleParams["search_key"] = tempKey
        }
        if (!info.equals("", ignoreCase = true)) {
            articleParams["info"] = info.replace("\\", "")
        }
        Log.e("flurry", "\"user_info\" : passed")
        Log.e("flurry", "\"info\": $info")
        FlurryAgent.logEvent(event_name, articleParams)
    }

    /**
     * Brand detail event with two extra detail fields; every value except generic_name has its
     * backslashes removed before it is stored.
     */
    constructor(info: String, generic_name: String, brand_info: String, user_info: String, brand_details1: String, brand_details2: String, event_name: String) {
        val articleParams: MutableMap<String, String> = HashMap()
        if (!generic_name.equals("", ignoreCase = true)) {
            articleParams["generic_name"] = generic_name
            Log.e("generic_name", "passed")
        }
        if (!brand_info.equals("", ignoreCase = true)) {
            articleParams["brand_info"] = brand_info.replace("\\", "")
            Log.e("brand_info", "passed")
        }
        if (!user_info.equals("", ignoreCase = true)) {
            articleParams["user_info"] = user_info.replace("\\", "")
            Log.e("user_info", "passed")
        }
        if (!brand_details1.equals("", ignoreCase = true)) {
            articleParams["brand_details1"] = brand_details1.replace("\\", "")
            Log.e("brand_details1", "passed")
        }
        if (!brand_details2.equals("", ignoreCase = true)) {
            articleParams["brand_details2"] = brand_details2.replace("\\", "")
            Log.e("brand_details2", "passed")
        }
        if (!info.equals("", ignoreCase = true)) {
            articleParams["info"] = info.replace("\\", "")
            Log.e("info", "passed")
        }
        Log.e("flurry", "\"generic_name\": \"$generic_name\"")
        Log.e("flurry", "\"brand_info\":$brand_info")
        Log.e("flurry", "\"user_info\" : passed")
        Log.e("flurry", "\"info\": $info")
        Log.e("flurry", "\"brand_details1\":$brand_details1")
        Log.e("flurry", "\"brand_details2\":$brand_details2")
        FlurryAgent.logEvent(event_name, articleParams)
    }

    //constructor for sponsored details

    constructor(info: String, generic_name: String, sponsored_details: String, user_info: String, click_info: String, event_name: String, brand_info: String, other_brand: String, d: Int) {
        // Sponsored event: the trailing Int d again only separates this overload; values are
        // stored as given, with no backslash removal or length cap, and click_info goes under the
        // key clicked_info.
        val articleParams: MutableMap<String, String> = HashMap()
        if (!info.equals("")) {
            articleParams["info"] = info
            Log.e("info", "passed")
        }
        if (!generic_name.equals("")) {
            articleParams["generic_name"] = generic_name
        }
        if (!sponsored_details.equals("")) {
            articleParams["sponsored_details"] = sponsored_details
            Log.e("sponsored_details", "passed")
        }
        if (!click_info.equals("")) {
            articleParams["clicked_info"] = click_info
            Log.e("clicked_info", "passed")
        }
        if (!user_info.equals("")) {
            articleParams["user_info"] = user_info
            Log.e("user_info", "passed")
        }
        if (!brand_info.equals("")) {
            articleParams["brand_info"] = brand_info
            Log.e("brand_info", "passed")
        }
        if (!other_brand.equals("")) {
            articleParams["other_brand"] = other_brand
        }
        FlurryAgent.logEvent(event_name, articleParams)
    }

    //constructor for banner
    constructor(info: String, banner_info: String, click_info: String, type: String, user_info: String, event_name: String, generic_name: String, brand_info: String, other_brand: String) {
        // Banner event taking nine strings; it differs from the sponsored overload by having no
        // Int, and it stores click_info under the key clicked rather than clicked_info, so reports
        // must read that key for banner events.
        val articleParams: MutableMap<String, String> = HashMap()
        if (!info.equals("")) {
            articleParams["info"] = info
            Log.e("info", "passed")
        }
        if (!banner_info.equals("")) {
            articleParams["banner_info"] = banner_info
            Log.e("banner_info", "passed")
        }
        if (!click_info.equals("")) {
            articleParams["clicked"] = click_info
            Log.e("clicke info", "passed")
        }
        if (!type.equals("")) {
            articleParams["type"] = type
            Log.e("type", "passed")
        }
        if (!user_info.equals("")) {
            articleParams["user_info"] = user_info
            Log.e("user info", "passed")
        }
        if (!generic_name.equals("")) {
            articleParams["generic_name"] = generic_name
            Log.e("generic_name", "passed")
        }
        if (!brand_info.equals("")) {
            articleParams["brand_info"] = brand_info
            Log.e("brand_info", "passed")
        }
        if (!other_brand.equals("")) {
            articleParams["other_brand"] = other_brand
        }
        FlurryAgent.logEvent(event_name, articleParams)
    }

    /**
     * Only writes a "found" or "not found" line to Logcat and returns nothing; a value holding one
     * backslash, such as "a\b", logs found, and an empty string logs not found.
     */
    fun checkMatche(value: String) {
        val p = Pattern.compile(pattern)
        val matcher = p.matcher(value)
        if (matcher.find()) {
            Log.e("val", "found")
        } else {
            Log.e("val", "not found")
        }
    }
}
