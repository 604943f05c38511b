/*
 * Wraps one private SharedPreferences file in typed getters and setters, one key per setting, so
 * callers read and write flags, dates, counters and identifiers without handling keys themselves.
 * The native library loaded at construction backs three values: the auth string, and the fallback
 * base URL and generic details link returned when nothing has been stored. All writes go through a
 * single shared Editor. Most setters commit synchronously, while a few use apply and return before
 * the disk write. logout() groups several setters to reset the account and subscription state.
 */
package com.obsafen.plus.utils

import android.content.Context
import android.content.SharedPreferences

class DPPrefManager(context: Context) {
    // Native library supplies the base URL, generic details URL and auth value
    init {
        // This runs before the property initializers below, because Kotlin executes init blocks
        // and initializers in declaration order. That binds the external functions before any
        // getter can call them. Loading an already loaded library again is ignored.
        System.loadLibrary("native-lib")
    }

    /**
     * Mode 0 is private mode, so only this app can open the file, and every instance that opens
     * the same name shares the same stored data.
     */
    internal var pref: SharedPreferences = context.getSharedPreferences("Farmaco_PLUS", 0);
    /**
     * One Editor is created per manager and reused by every setter. Each commit or apply writes
     * all puts that are pending on it at that moment.
     */
    internal var editor: SharedPreferences.Editor = pref.edit()

    private external fun pauth(): String

    /**
     * This calls into native code on every read, and the value is neither cached nor kept in
     * preferences.
     */
    val PAUTH: String get() = pauth()

    fun setFAV_POS(value: Int) {
        // commit blocks until the write finishes, and its Boolean success result is dropped, so
        // callers never see a failed write.
        editor.putInt("fav_pos", value).commit()
    }

    /**
     * Returns 1 until a position has been stored.
     */
    fun getFAV_POS() = pref.getInt("fav_pos", 1)

    fun setIS_MOVE_FROM(value: Boolean) {
        editor.putBoolean("move_from", value).commit()
    }

    val IS_MOVE_FROM: Boolean get() = pref.getBoolean("move_from", true)

    fun setPREMIUM_BANNER_CONDITION(value: Int) {
        editor.putInt("premium_banner_con", value).commit()
    }

    fun getPREMIUM_BANNER_CONDITION() = pref.getInt("premium_banner_con", 1)

    fun setNORMAL_BANNER_CONDITION(value: Int) {
        editor.putInt("normal_banner_con", value).commit()
    }

    fun getNORMAL_BANNER_CONDITION() = pref.getInt("normal_banner_con", 1)

    fun setCHAMBER_ID(value: String) {
        editor.putString("chamber_id", value).commit()
    }

    /**
     * Because the default is non-null, a missing key yields "0", and the !! assertion passes.
     */
    fun getCHAMBER_ID(): String = pref.getString("chamber_id", "0")!!

    fun setIS_CHAMBER_COLLECT(value: Boolean) {
        editor.putBoolean("is_chamber_collect", value).commit()
    }

    fun getIS_CHAMBER_COLLECT(): Boolean =  pref.getBoolean("is_chamber_collect", false)

    fun setVERSION_CHECK_LAST_DAY(value: String) {
        editor.putString("version_check_last_day", value).commit()
    }

    val VERSION_CHECK_LAST_DAY: String get() = pref.getString("version_check_last_day", "2020-02-16")!!

    fun setIS_VERSION_SAVE(value: Boolean) {
        editor.putBoolean("is_version_save", value).commit()
    }

    val IS_VERSION_SAVE: Boolean get() =  pref.getBoolean("is_version_save", false)

    fun setCHAMBER_NAME(value: String) {
        editor.putString("chamber_name", value).commit()
    }

    fun getCHAMBER_NAME(): String = pref.getString("chamber_name", "")!!

    fun setIS_LISTED_DEVICE_NEED_TO_REMOVED(value: Boolean) {
        editor.putBoolean("device_remove_status", value).commit()
    }

    fun getIS_LISTED_DEVICE_NEED_TO_REMOVED() = pref.getBoolean("device_remove_status", false)

    var IS_LOGOUT: Boolean
        get() = pref.getBoolean("is_logout", false)
        set(value) {
            editor.putBoolean("is_logout", value).commit()
        }

    var SAVED_DEVICE_ID: String
        get() = pref.getString("saved_device_id", "0")!!
        set(value) {
            editor.putString("saved_device_id", value).commit()
        }

    var IS_DEVICE_SAVED: Boolean
        get() = pref.getBoolean("is_device_check", false)
        set(value) {
            editor.putBoolean("is_device_check", value).commit()
        }

    fun setPOPUP_COUNT(value: Int) {
        editor.putInt("popup_count", value).commit()
    }

    val POPUP_COUNT: Int get() = pref.getInt("popup_count", 1)

    fun setIS_THERAPEUTIC_SHOWN(value: Boolean) {
        editor.putBoolean("is_therap_shown", value).commit()
    }

    val IS_THERAPEUTIC_SHOWN: Boolean get() = pref.getBoolean("is_therap_shown", false)


    fun setIS_INDICATION_SHOWN(value: Boolean) {
        editor.putBoolean("is_indication_shown", value).commit()
    }

    fun getIS_INDICATION_SHOWN(): Boolean = pref.getBoolean("is_indication_shown", false)


    fun setPREMIUM_POPUP_SHOW_DATE(value: String) {
        editor.putString("premium_popup_date", value).commit()
    }

    fun getPREMIUM_POPUP_SHOW_DATE(): String = pref.getString("premium_popup_date", "2020-02-16")!!


    fun setTRIAL_POPUP_SHOW_DATE(value: String) {
        editor.putString("trial_popup_date", value).commit()
    }

    fun getTRIAL_POPUP_SHOW_DATE(): String = pref.getString("trial_popup_date", "2020-02-16")!!

    fun setTRIAL_SHOW_STATUS(value: Boolean) {
        editor.putBoolean("trial_show", value).commit()
    }

    fun getTRIAL_SHOW_STATUS(): Boolean = pref.getBoolean("trial_show", false)

    var IS_PREMIUM_ACTIVE: Boolean
        get() = pref.getBoolean("is_premium", false)
        set(value) {
            editor.putBoolean("is_premium", value).commit()
        }

    fun setPREMIUM_ACTIVE_DATE(value: String) {
        editor.putString("premium_date", value).commit()
    }

    val PREMIUM_ACTIVE_DATE: String get() = pref.getString("premium_date", "2020-02-16")!!

    fun setPREMIUM_END_DATE(value: String) {
        editor.putString("premium_end_date", value).commit()
    }

    val PREMIUM_END_DATE: String get() = pref.getString("premium_end_date", "2020-03-16")!!

    fun setPREMIUM_PACKAGE(value: Int) {
        editor.putInt("premium_package", value).commit()
    }

    fun getPREMIUM_PACKAGE(): Int = pref.getInt("premium_package", 1)

    fun setTRIAL_DAYS(value: Int) {
        editor.putInt("trial_days", value).commit()
    }

    fun getTRIAL_DAYS(): Int = pref.getInt("trial_days", 30)

    var IS_PLUS: Boolean
        get() = pref.getBoolean("is_plus", true)
        set(value) {
            // Unlike most setters, this uses apply. Reads see the new value at once, but it
            // reaches disk asynchronously.
            editor.putBoolean("is_plus", value).apply()
        }

    fun setDP_BASEURL(value: String) {
        editor.putString("dp_base_url", value).commit()
    }

    /**
     * The native baseurl() runs on every read, even when a URL is stored, because the default
     * argument is evaluated before getString is called. For example, after setDP_BASEURL("x") this
     * returns "x" and the native result is discarded.
     */
    val DP_BASEURL get() = pref.getString("dp_base_url", baseurl() )!!

    private external fun baseurl():String

    var IS_TRIAL_ACTIVE: Boolean
        get() = pref.getBoolean("dp_trial", false)
        set(value) {
            editor.putBoolean("dp_trial", value).commit()
        }

    fun setTRIAL_ACTIVE_DATE(value: String) {
        editor.putString("dp_trial_date", value).commit()
    }

    val TRIAL_ACTIVE_DATE: String get() = pref.getString("dp_trial_date", "2020-02-16")!!

    fun setTRIAL_END_DATE(value: String) {
        editor.putString("dp_trial_end", value).commit()
    }

    val TRIAL_END_DATE: String get() = pref.getString("dp_trial_end", "2020-02-16")!!

    fun setIS_BMDC_VERIFIED(value: Boolean) {
        editor.putBoolean("dp_bmdc_status", value).commit()
    }

    fun getIS_BMDC_VERIFIED(): Boolean = pref.getBoolean("dp_bmdc_status", false)

    fun setSEARCH_TAB_POSITION(value: Int) {
        editor.putInt("search_tab", value).commit()
    }

    fun getSEARCH_TAB_POSITION() = pref.getInt("search_tab", 1)

    /**
     * This defaults to 0, while the other position settings here default to 1.
     */
    var TAB_POS: Int
        get() = pref.getInt("dp_tab_pos", 0)
        set(value) {
            editor.putInt("dp_tab_pos", value).commit()
        }

    fun setNAME(value: String?) {
        // Passing null removes the key, so getNAME then falls back to the empty string instead of
        // returning null; setBMDC behaves the same way.
        editor.putString("dp_name", value).commit()
    }

    fun getNAME(): String? = pref.getString("dp_name", "")

    fun setBMDC(value: String?) {
        editor.putString("dp_bmdc", value).commit()
    }

    fun getBMDC(): String? = pref.getString("dp_bmdc", "")

    private external fun genUrl(): String

    fun setGENERIC_DETAILS_LINK(value: String?) {
        editor.putString("generic_details_link", value).apply()
    }

    /**
     * As with DP_BASEURL, genUrl() runs on every call. Its result is returned only while no link
     * is stored, including after a null was set, since null removes the key.
     */
    fun getGENERIC_DETAILS_LINK(): String? = pref.getString("generic_details_link", genUrl())

    fun setGEN_CALL_DATE(value: String?) {
        editor.putString("gen_call_date", value).apply()
    }

    val GEN_CALL_DATE: String? get() = pref.getString("gen_call_date", "2020-01-01")

    fun setOTHER_APPS(value: String?) {
        editor.putString("other_app", value).apply()
    }

    /**
     * Defaults to the text "[]", an empty array literal, when nothing has been saved.
     */
    fun getOTHER_APPS(): String = pref.getString("other_app", "[]")!!

    fun setRAN_ADD_COUNT(value: Int) {
        // This uses apply, so a read right after it sees the new count even before the write has
        // reached disk.
        editor.putInt("random_add", value).apply()
    }

    fun getRAN_ADD_COUNT(): Int = pref.getInt("random_add", 1)

    var IS_PREMIUM_LOGGED_IN: Boolean
        get() = pref.getBoolean("is_premium_logged_in", false)
        set(value) {
            editor.putBoolean("is_premium_logged_in", value).commit()
        }

    // the same resets as the other logout paths (DPMenuModelLogoutConfirmListener, showLogoutAlert)
    fun logout() {
        // Each assignment goes through its property setter and is persisted on its own, so if the
        // method stops partway, the earlier keys are already written. This first write uses apply,
        // and the rest commit.
        IS_PLUS = false
        // Restores the same "0" that the SAVED_DEVICE_ID getter returns when the key is absent.
        SAVED_DEVICE_ID = "0"
        IS_DEVICE_SAVED = false
        IS_PREMIUM_ACTIVE = false
        IS_TRIAL_ACTIVE = false
        IS_LOGOUT = false
    }
}
