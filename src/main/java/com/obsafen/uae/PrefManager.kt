/*
 * Persists the app's settings and state as key/value pairs in two private SharedPreferences
 * stores: pref, opened from PREF_NAME, and pref2, opened from MIMS_PREF_NAME. The init block opens
 * both stores and takes one Editor from each, and every setter writes through those two shared
 * editors. Each accessor wraps a single key. The getter returns a fixed default when the key is
 * absent, and the setter puts the value and then calls commit() (synchronous) or apply()
 * (background write). The same init block loads the native library behind PAUTH, the BASE_URL
 * fallback and the external functions, so those only work on a constructed instance. The store a
 * key lives in matters: the same key name in pref and pref2 holds two independent values, while
 * two accessors using one key on one store share a single value.
 */
package com.obsafen.uae

import android.content.Context
import android.content.SharedPreferences
import com.obsafen.uae.api.ApiCall

/**
 * The Context is used only in init to open the stores by name. Two instances built from the same
 * app context therefore read and write the same data, but each instance holds its own pair of
 * Editor objects.
 */
class PrefManager(internal var _context: Context) {
    internal var PRIVATE_MODE = 0

    // pref is the "Farmaco" store, pref2 the "MIMS" store
    internal var pref: SharedPreferences
    /**
     * Like pref, this has no initializer and is assigned in init. None of the getters below has a
     * backing field, so nothing reads these stores while the object is still being constructed.
     */
    internal var pref2: SharedPreferences
    /**
     * One Editor serves every write to pref. Puts from different setters collect in it until the
     * next commit() or apply(), which then writes all of them together.
     */
    internal var editor: SharedPreferences.Editor
    /**
     * This is the pref2 counterpart of editor, shared by every pref2 setter in the same way.
     */
    internal var editor2: SharedPreferences.Editor

    /**
     * Each read calls the native pauth() again and nothing is cached. It depends on the library
     * that init loads.
     */
    val PAUTH: String
        get() = pauth()

    /**
     * This reads the same pref2 key, "regComplete", as IS_REG_COMPLETE further down. Either setter
     * therefore changes what both getters return, and logout() makes this read false.
     */
    val rEG_COMPLETE: Boolean
        get() = pref2.getBoolean("regComplete", false)

    /**
     * commit() writes before returning, so a read straight after the call sees the new value. The
     * setters further down that use apply() also update the in-memory value at once, but write to
     * disk in the background.
     */
    fun setREG_COMPLETE(value: Boolean) {
        editor2.putBoolean("regComplete", value).commit()
    }

    /**
     * When the key is absent, getString hands back the non-null default "", so the !! only
     * satisfies the nullable return type. If the key holds a non-String value, getString throws
     * ClassCastException instead.
     */
    val GCMID: String
        get() = pref2.getString("gcmID", "")!!

    fun setGCMID(value: String) {
        editor2.putString("gcmID", value).commit()
    }

    /**
     * The date is kept as plain text. Nothing in this class parses or checks its format; that is
     * left to callers.
     */
    val vERSION_CHECK_DATE: String
        get() = pref2.getString("version_update_date", "2018-11-01")!!

    fun setVERSION_CHECK_DATE(value: String) {
        editor2.putString("version_update_date", value).commit()
    }

    /**
     * The version is stored as a String with the default "6", not as an Int. Any numeric
     * comparison has to be done by the caller.
     */
    val vERSION: String
        get() = pref2.getString("version", "6")!!

    fun setVERSION(value: String) {
        editor2.putString("version", value).commit()
    }

    /**
     * The default is true, so a fresh install reads true until setUSER_SHOULD_SAVE(false) is
     * called.
     */
    val USER_SHOULD_SAVE:Boolean get()

    = pref2.getBoolean("need_to_save",true)

    fun setUSER_SHOULD_SAVE(value:Boolean)
    {
        editor2.putBoolean("need_to_save",value).commit()
    }

    /**
     * BRAND_NAME, GENERIC_NAME, STRENGTH, COMPANY and FORM follow one pattern: a String on pref2
     * that defaults to "" and is written with commit().
     */
    val BRAND_NAME: String
        get() = pref2.getString("brand_name", "")!!

    fun setBRAND_NAME(value: String) {
        editor2.putString("brand_name", value).commit()
    }

    val GENERIC_NAME: String
        get() = pref2.getString("generic_name", "")!!

    fun setGENERIC_NAME(value: String) {
        editor2.putString("generic_name", value).commit()
    }

    val STRENGTH: String
        get() = pref2.getString("strength", "")!!

    fun setSTRENGTH(value: String) {
        editor2.putString("strength", value).commit()
    }

    val COMPANY: String
        get() = pref2.getString("company", "")!!

    fun setCOMPANY(value: String) {
        editor2.putString("company", value).commit()
    }

    val FORM: String
        get() = pref2.getString("form", "")!!

    fun setFORM(value: String) {
        editor2.putString("form", value).commit()
    }

    val EMAIL_LAST_CHECKED_DATE: String
        get() = pref2.getString("email_last_day_check", "2020-02-02")!!

    fun setEMAIL_LAST_CHECKED_DATE(value: String) {
        editor2.putString("email_last_day_check", value).commit()
    }

    /**
     * The value is kept as text with the default "0", not as a number or a Boolean.
     */
    val SYNC_TEXT: String
        get() = pref2.getString("syncText", "0")!!

    fun setSYNC_TEXT(value: String) {
        editor2.putString("syncText", value).commit()
    }

    /**
     * This is another text flag with the default "0". Callers compare the strings themselves.
     */
    val rE_REGISTRATION: String
        get() = pref2.getString("reregistration", "0")!!

    fun setRE_REGISTRATION(value: String) {
        editor2.putString("reregistration", value).commit()
    }

    /**
     * This flag is on pref2 and defaults to false, so it reads false until something sets it.
     */
    val DRUG_ADD_STATUS: Boolean
        get() = pref2.getBoolean("drug_add_status", false)

    fun setDRUG_ADD_STATUS(value: Boolean) {
        editor2.putBoolean("drug_add_status", value).commit()

    }

    /**
     * This is text on pref2 with the default "0".
     */
    val lASTACCOUNTINFO_1: String
        get() = pref2.getString("lastaccountinfo1", "0")!!

    fun setLASTACCOUNTINFO_1(value: String) {
        editor2.putString("lastaccountinfo1", value).commit()
    }

    /**
     * The getter returns String? without !!. setINFO_UPDATE(null) removes the key, because
     * putString with null acts like remove(), and the getter then returns "0" again.
     */
    val iNFO_UPDATE: String?
        get() = pref2.getString("infoUpdate", "0")

    fun setINFO_UPDATE(value: String?) {
        editor2.putString("infoUpdate", value).commit()
    }

    /**
     * The value is stored under the key "infoUpdate_alart" exactly as written. Changing that
     * string would leave values already saved under the old key unread.
     */
    val iNFO_UPDATE_ALERT: String?
        get() = pref2.getString("infoUpdate_alart", "")

    fun setINFO_UPDATE_ALERT(value: String?) {
        editor2.putString("infoUpdate_alart", value).commit()
    }

    /**
     * This is a plain text field on pref2 with the default "".
     */
    val CORPORATE_EMAIL: String
        get() = pref2.getString("corporate_email", "")!!

    fun setCORPORATE_EMAIL(value: String) {
        editor2.putString("corporate_email", value).commit()
    }

    /**
     * DEPARTMENT and the department property both use the pref2 key "department".
     * setDEPARTMENT("x") makes department read "x" too.
     */
    val DEPARTMENT: String
        get() = pref2.getString("department", "")!!

    fun setDEPARTMENT(value: String) {
        editor2.putString("department", value).commit()
    }

    /**
     * The date is kept as text with a fixed default, and nothing here checks its format.
     */
    val ASK_DATE: String
        get() = pref2.getString("ask_date", "2020-01-01")!!

    fun setASK_DATE(value: String) {
        editor2.putString("ask_date", value).commit()
    }

    /**
     * This shares its key with DEPARTMENT, so it is a second way to read and write the same stored
     * value.
     */
    var department: String
        get() = pref2.getString("department", "")!!
        set(value) {
            editor2.putString("department", value).commit()
        }

    /**
     * The flag is on pref2, written with commit() and defaults to false.
     */
    var IS_QUESTION_ANSWERED: Boolean
        get() = pref2.getBoolean("is_ans", false)
        set(value) {
            editor2.putBoolean("is_ans", value).commit()
        }

    /**
     * The name is stored in pref2, but THANA_ID is stored in pref.
     */
    val THANA_NAME: String
        get() = pref2.getString("thana_name", "")!!

    fun setTHANA_NAME(value: String) {
        editor2.putString("thana_name", value).commit()
    }

    /**
     * The name is stored in pref2, but DISTRICT_ID is stored in pref.
     */
    val DISTRICT_NAME: String
        get() = pref2.getString("district_name", "")!!

    fun setDISTRICT_NAME(value: String) {
        editor2.putString("district_name", value).commit()
    }

    /**
     * The IDs live in pref and default to 0, while the matching names live in pref2. Each half is
     * written by its own setter and commit, and nothing in this class keeps an ID and its name in
     * step.
     */
    val DISTRICT_ID: Int
        get() = pref.getInt("district_id", 0)

    fun setDISTRICT_ID(value: Int) {
        editor.putInt("district_id", value).commit()
    }

    val THANA_ID: Int
        get() = pref.getInt("thana_id", 0)

    fun setTHANA_ID(value: Int) {
        editor.putInt("thana_id", value).commit()
    }

    /**
     * The key "lastAdUpdate1" is also used by cOMPANY_DATE on the same store. After
     * setCOMPANY_DATE("x"), this getter reads "x" as well. The two getters differ only in the
     * default they return while the key is absent.
     */
    val BRAND_LAST_DATE: String
        get() = pref2.getString("lastAdUpdate1", "2017-05-21")!!

    fun setBRAND_LAST_DATE(value: String) {
        editor2.putString("lastAdUpdate1", value).commit()
    }


    /**
     * oRGANIZATION_GARBAGE uses key "i_org" and nATIONAL_GARBAGE uses key "i_inv". Both are on
     * pref and default to false.
     */
    val oRGANIZATION_GARBAGE: Boolean
        get() = pref.getBoolean("i_org", false)

    fun setORGANIZATION_GARBAGE(value: Boolean) {
        editor.putBoolean("i_org", value).commit()
    }

    val nATIONAL_GARBAGE: Boolean
        get() = pref.getBoolean("i_inv", false)

    fun setNATIONAL_GARBAGE(value: Boolean) {
        editor.putBoolean("i_inv", value).commit()
    }

    /**
     * Once setNEWS_URL has been called, the stored text replaces the built-in default for every
     * later read. Nothing here checks that it is a well-formed URL.
     */
    val NEWS_URL: String
        get() = pref.getString("news_url", "http://www.newsfeed.example/news/?json=get_posts")!!

    fun setNEWS_URL(value: String) {
        editor.putString("news_url", value).commit()
    }

    /**
     * Both banner flags on pref default to true, so they read true on a fresh install until set to
     * false.
     */
    val pRES_BANNER_UPDATE_STATUS: Boolean
        get() = pref.getBoolean("pres_banner", true)

    fun setPRES_BANNER_UPDATE_STATUS(value: Boolean) {
        editor.putBoolean("pres_banner", value).commit()
    }

    val bANNER_DELL_STATUS: Boolean
        get() = pref.getBoolean("del_banner2", true)

    fun setBANNER_DELL_STATUS(value: Boolean) {
        editor.putBoolean("del_banner2", value).commit()
    }

    /**
     * The trial text is exposed as explicit get and set functions rather than a property. Its key
     * is "trial", which is separate from the "premium_trial" flag below.
     */
    fun getPREMIUM_TRIAL(): String = pref.getString("trial", "")!!

    fun setPREMIUM_TRIAL(value: String) {
        editor.putString("trial", value).commit()
    }

    /**
     * pREMIUM, iS_PREMIUM_TRIAL_OVER and iS_PREMIUM_TRIAL_ACTIVE each use their own key. Nothing
     * here keeps the three consistent; callers set each one separately.
     */
    val pREMIUM: Boolean
        get() = pref.getBoolean("premium", false)

    fun setPREMIUM(value: Boolean) {
        editor.putBoolean("premium", value).commit()
    }

    val iS_PREMIUM_TRIAL_OVER: Boolean
        get() = pref.getBoolean("premium_trial", false)

    fun setIS_PREMIUM_TRIAL_OVER(value: Boolean) {
        editor.putBoolean("premium_trial", value).commit()
    }

    val iS_PREMIUM_TRIAL_ACTIVE: Boolean
        get() = pref.getBoolean("prem_ac", false)

    fun setIS_PREMIUM_TRIAL_ACTIVE(value: Boolean) {
        editor.putBoolean("prem_ac", value).commit()
    }

    /**
     * The stored value overrides the built-in default on every later read. The text is returned as
     * stored.
     */
    val pDM_URL: String
        get() = pref.getString("pdm_url", "http://api.example/")!!

    fun setPDM_URL(value: String) {
        editor.putString("pdm_url", value).commit()
    }

    /**
     * Page counters such as this one and tOTAL_PAGE start at 1 rather than 0. Nothing here keeps
     * pAGE_NUMBER within tOTAL_PAGE.
     */
    val pAGE_NUMBER: Int
        get() = pref2.getInt("pnumber", 1)

    fun setPAGE_NUMBER(value: Int) {
        editor2.putInt("pnumber", value).commit()
    }

    val tOTAL_PAGE: Int
        get() = pref2.getInt("t_page", 1)

    fun setTOTAL_PAGE(value: Int) {
        editor2.putInt("t_page", value).commit()
    }

    /**
     * Like getPREMIUM_TRIAL, this is a get and set function pair on pref with the default "".
     */
    fun getFAVORITE_PREMIUM_SHOW(): String = pref.getString("fav_pre_show", "")!!

    fun setFAVORITE_PREMIUM_SHOW(value: String) {
        editor.putString("fav_pre_show", value).commit()
    }

    fun getPRESCRIPTION_PREMIUM_SHOW(): String = pref.getString("pres_prim_show", "")!!

    fun setPRESCRIPTION_PREMIUM_SHOW(value: String) {
        editor.putString("pres_prim_show", value).commit()
    }

    /**
     * The value is stored under the single-letter key "f" on pref2 as text, with the default "1".
     */
    val fIRST: String
        get() = pref2.getString("f", "1")!!

    fun setFIRST(value: String) {
        editor2.putString("f", value).commit()
    }

    /**
     * The value is stored under the key "GB" on pref and defaults to false.
     */
    val isGarbaseBanner: Boolean
        get() = pref.getBoolean("GB", false)

    fun setGarbaseBanner(value: Boolean) {
        editor.putBoolean("GB", value).commit()
    }

    /**
     * isForceEmailCheck and isBmdcRestriction read and write keys from the companion object and
     * default to false.
     */
    var isForceEmailCheck: Boolean
        get() = pref.getBoolean(IS_FORCE_EMAIL_CHECK, false)
        set(value) {
            editor.putBoolean(IS_FORCE_EMAIL_CHECK, value).commit()
        }

    var isBmdcRestriction: Boolean
        get() = pref.getBoolean(IS_BMDC_RESTRICTION, false)
        set(value) {
            editor.putBoolean(IS_BMDC_RESTRICTION, value).commit()
        }

    /**
     * This reads the key named IS_G_ANALYTICS_OFF with the default true. setGoogleAnalyticsStatus
     * writes the same key, so setGoogleAnalyticsStatus(false) makes this property read false.
     */
    val isAnalyticOn: Boolean
        get() = pref.getBoolean(IS_G_ANALYTICS_OFF, true)

    /**
     * The two tutorial flags use separate keys and default to false until set.
     */
    var isDdTutorial: Boolean
        get() = pref.getBoolean(DD_TUTORIAL, false)
        set(value) {
            editor.putBoolean(DD_TUTORIAL, value).commit()
        }

    var isDsTutorial: Boolean
        get() = pref.getBoolean(DS_TUTORIAL, false)
        set(value) {
            editor.putBoolean(DS_TUTORIAL, value).commit()
        }

    /**
     * isINV defaults to true and isCC defaults to false. The two flags are independent.
     */
    var isINV: Boolean
        get() = pref.getBoolean(INV, true)
        set(value) {
            editor.putBoolean(INV, value).commit()
        }

    var isCC: Boolean
        get() = pref.getBoolean(CC, false)
        set(value) {
            editor.putBoolean(CC, value).commit()
        }

    /**
     * The write uses apply(). The in-memory value changes at once, so an immediate read sees it,
     * while the disk write happens later in the background.
     */
    var IS_TOPIC: Boolean
        get() = pref.getBoolean("topic_subs", false)
        set(value) {
            editor.putBoolean("topic_subs", value).apply()
        }

    /**
     * The write uses apply() like IS_TOPIC, and the default is false.
     */
    var iS_JOB_VIEWED: Boolean
        get() = pref.getBoolean("job_viewed", false)
        set(value) {
            editor.putBoolean("job_viewed", value).apply()
        }

    /**
     * The sync date is kept as text on pref2 with a fixed default.
     */
    val LAST_SYNC_DATE: String
        get() = pref2.getString("last_sync", "2018-12-10")!!

    fun setLAST_SYNC_DATE(value: String) {
        editor2.putString("last_sync", value).commit()
    }

    /**
     * The bookmark page counter lives in pref2, while bOOKMARK_UPLOAD_DATE lives in pref.
     */
    val bOOKMARK_LIST_PAGE: Int
        get() = pref2.getInt("b_li_page", 1)

    fun setBOOKMARK_LIST_PAGE(value: Int) {
        editor2.putInt("b_li_page", value).commit()
    }

    val bOOKMARK_UPLOAD_DATE: String
        get() = pref.getString("bookmark_date", "2018-12-20")!!

    fun setBOOKMARK_UPLOAD_DATE(value: String) {
        editor.putString("bookmark_date", value).commit()
    }

    /**
     * The value is nullable like iNFO_UPDATE: writing null removes the key and the default text
     * comes back on the next read.
     */
    val sELECTED_RESTICTION: String?
        get() = pref2.getString("selectedrestrictions", "2018-12-20")

    fun setSELECTED_RESTICTION(value: String?) {
        editor2.putString("selectedrestrictions", value).commit()
    }

    /**
     * This page counter is on pref2 and starts at 1.
     */
    val sELECTED_RESTICTION_PAGE: Int
        get() = pref2.getInt("sr_page", 1)

    fun setSELECTED_RESTICTION_PAGE(value: Int) {
        editor2.putInt("sr_page", value).commit()
    }

    /**
     * The date is stored as String? on pref. Writing null removes the key, and the default text is
     * read again after that.
     */
    val iNDICATION_ID_DATE: String?
        get() = pref.getString("indication_date", "2018-08-19")

    fun setINDICATION_ID_DATE(value: String?) {
        editor.putString("indication_date", value).commit()
    }

    /**
     * The key "indication_page" is also used by iNDICATION_PAGE, but that one is on pref2. The two
     * stores are separate, so setINDICATION_ID_PAGE(5) leaves iNDICATION_PAGE unchanged.
     */
    val iNDICATION_ID_PAGE: Int
        get() = pref.getInt("indication_page", 1)

    fun setINDICATION_ID_PAGE(value: Int) {
        editor.putInt("indication_page", value).commit()
    }

    /**
     * The default is a fixed timestamp-shaped string, which has a different format from the plain
     * date defaults elsewhere in this class.
     */
    val iNDICATION_ARTICLE_DATE: String
        get() = pref.getString("indication_article", "-0000:00:00 00:00:00")!!

    fun setINDICATION_ARTICLE_DATE(value: String) {
        editor.putString("indication_article", value).commit()
    }

    /**
     * This article page counter is on pref and starts at 1.
     */
    val iNDICATION_ARTICLE_ID_PAGE: Int
        get() = pref.getInt("article_page", 1)

    fun setINDICATION_ARTICLE_ID_PAGE(value: Int) {
        editor.putInt("article_page", value).commit()
    }

    /**
     * The default is the same timestamp-shaped text as iNDICATION_ARTICLE_DATE, but the value is
     * stored under its own key.
     */
    val iNDICATION_ARTICLE_VALUE: String
        get() = pref.getString("indication_article_value", "-0000:00:00 00:00:00")!!


    fun setINDICATION_ARTICLE_VALUE(value: String) {
        editor.putString("indication_article_value", value).commit()
    }

    /**
     * This page counter pairs with iNDICATION_ARTICLE_VALUE, is stored under "article_v_page" and
     * starts at 1.
     */
    val iNDICATiON_ARTICLE_VALUE_PAGE: Int
        get() = pref.getInt("article_v_page", 1)

    fun setINDICATiON_ARTICLE_VALUE_PAGE(value: Int) {
        editor.putInt("article_v_page", value).commit()
    }

    /**
     * iNTERNATIONAL_GUIDELINE holds the date text, and iNTERATIONAL_GUIDELINE_PAGE just below
     * holds its page counter.
     */
    val iNTERNATIONAL_GUIDELINE: String
        get() = pref.getString("int_g_date", "2019-01-20")!!

    fun setINTERNATIONAL_GUIDELINE(value: String) {
        editor.putString("int_g_date", value).commit()
    }

    val iNTERATIONAL_GUIDELINE_PAGE: Int
        get() = pref.getInt("guide_page", 1)

    fun setINTERATIONAL_GUIDELINE_PAGE(value: Int) {
        editor.putInt("guide_page", value).commit()
    }

    /**
     * The investigation, available and org groups each pair a date string with a page counter on
     * pref. Each uses its own keys and defaults.
     */
    val iNVESTIGATION: String
        get() = pref.getString("investigation", "2015-04-04")!!

    fun setINVESTIGATION(value: String) {
        editor.putString("investigation", value).commit()
    }

    val iNVESTIGATION_PAGE: Int
        get() = pref.getInt("inv_page", 1)

    fun setINVESTIGATION_PAGE(value: Int) {
        editor.putInt("inv_page", value).commit()
    }

    val iNVESTIGATION_AVAILABLE: String
        get() = pref.getString("inv_avai", "2017-05-01")!!

    fun setINVESTIGATION_AVAILABLE(value: String) {
        editor.putString("inv_avai", value).commit()
    }

    val iNVESTIGATION_AVAILABLE_PAGE: Int
        get() = pref.getInt("inv_avai_page", 1)

    fun setINVESTIGATION_AVAILABLE_PAGE(value: Int) {
        editor.putInt("inv_avai_page", value).commit()
    }

    val iNVESTIGATION_ORG: String
        get() = pref.getString("inv_org", "2015-04-04")!!

    fun setINVESTIGATION_ORG(value: String) {
        editor.putString("inv_org", value).commit()
    }

    val iNVESTIGATION_ORG_PAGE: Int
        get() = pref.getInt("inv_org_page", 1)

    fun setINVESTIGATION_ORG_PAGE(value: Int) {
        editor.putInt("inv_org_page", value).commit()
    }

    /**
     * The date is kept as text on pref with a fixed default.
     */
    val qUE_DATE: String
        get() = pref.getString("que_date", "2018-05-18")!!

    fun setQUE_DATE(value: String) {
        editor.putString("que_date", value).commit()
    }

    /**
     * From here to cOMPANY_PAGE, most categories pair a date stored under a "lastAdUpdateN" key
     * with a page counter that starts at 1, all on pref2. Each N must stay unique to one category,
     * because two accessors with the same N read and write one shared value.
     */
    val hERBAL_GENERIC_DATE: String?
        get() = pref2.getString("lastAdUpdate17", "2018-12-20")

    fun setHERBAL_GENERIC_DATE(value: String?) {
        editor2.putString("lastAdUpdate17", value).commit()
    }

    /**
     * The counter starts at 1 and is written with commit().
     */
    val hERBAL_GENERIC_PAGE: Int
        get() = pref2.getInt("herbal_gen_page", 1)

    fun setHERBAL_GENERIC_PAGE(value: Int) {
        editor2.putInt("herbal_gen_page", value).commit()
    }

    val hERBAL_BRAND_DATE: String?
        get() = pref2.getString("lastAdUpdate16", "2018-12-20")

    fun setHERBAL_BRAND_DATE(value: String?) {
        editor2.putString("lastAdUpdate16", value).commit()
    }

    val hERBAL_BRAND_PAGE: Int
        get() = pref2.getInt("herbal_page", 1)

    fun setHERBAL_BRAND_PAGE(value: Int) {
        editor2.putInt("herbal_page", value).commit()
    }

    val sPECIALTY_DATE: String?
        get() = pref2.getString("lastAdUpdate13", "2018-05-18")

    fun setSPECIALTY_DATE(value: String?) {
        editor2.putString("lastAdUpdate13", value).commit()
    }

    val sPECIALTY_PAGE: Int
        get() = pref2.getInt("specialty_page", 1)

    fun setSPECIALTY_PAGE(value: Int) {
        editor2.putInt("specialty_page", value).commit()
    }

    /**
     * The date uses "lastAdUpdate14". No page counter for it appears in this class.
     */
    val oCCUPATION_DATE: String?
        get() = pref2.getString("lastAdUpdate14", "2016-04-07")

    fun setOCCUPATION_DATE(value: String?) {
        editor2.putString("lastAdUpdate14", value).commit()
    }

    val jOB_CATEGORY_DATE: String?
        get() = pref2.getString("lastAdUpdate15", "2016-04-07")

    fun setJOB_CATEGORY_DATE(value: String?) {
        editor2.putString("lastAdUpdate15", value).commit()
    }

    /**
     * The counter starts at 1 and uses the key "job_cat_page".
     */
    val JOB_CATEGORY_PAGE: Int
        get() = pref2.getInt("job_cat_page", 1)

    fun setJOB_CATEGORY_PAGE(value: Int) {
        editor2.putInt("job_cat_page", value).commit()
    }

    val jOB_DATE: String?
        get() = pref2.getString("lastAdUpdate12", "2016-04-07")

    fun setJOB_DATE(value: String?) {
        editor2.putString("lastAdUpdate12", value).commit()
    }

    val jOB_PAGE: Int
        get() = pref2.getInt("job_page", 1)

    fun setJOB_PAGE(value: Int) {
        editor2.putInt("job_page", value).commit()
    }

    /**
     * The date uses "lastAdUpdate11", and its default differs from most of its neighbours.
     */
    val gENERIC_THE_DATE: String?
        get() = pref2.getString("lastAdUpdate11", "2020-09-27")

    fun setGENERIC_THE_DATE(value: String?) {
        editor2.putString("lastAdUpdate11", value).commit()
    }

    val gENERIC_THE_PAGE: Int
        get() = pref2.getInt("generic_the_page", 1)

    fun setGENERIC_THE_PAGE(value: Int) {
        editor2.putInt("generic_the_page", value).commit()
    }

    val gENERIC_IND_DATE: String?
        get() = pref2.getString("lastAdUpdate10", "2021-04-14")

    fun setGENERIC_IND_DATE(value: String?) {
        editor2.putString("lastAdUpdate10", value).commit()
    }

    /**
     * An Int is stored under the key "generic_ind_date". That key must never hold a String,
     * because getInt on a String value throws ClassCastException.
     */
    val gENERIC_IND_PAGE: Int
        get() = pref2.getInt("generic_ind_date", 1)

    fun setGENERIC_IND_PAGE(value: Int) {
        editor2.putInt("generic_ind_date", value).commit()
    }

    val aDVERTISEMENT_DATE: String?
        get() = pref2.getString("lastAdUpdate9", "2018-04-25")

    fun setADVERTISEMENT_DATE(value: String?) {
        editor2.putString("lastAdUpdate9", value).commit()
    }

    val aDVERTISEMENT_PAGE: Int
        get() = pref2.getInt("advertise_page", 1)

    fun setADVERTISEMENT_PAGE(value: Int) {
        editor2.putInt("advertise_page", value).commit()
    }

    /**
     * Unlike the surrounding date getters, this one is non-null and uses !!. It still returns its
     * default when the key is absent.
     */
    val pLUS_ADD_DATE: String
        get() = pref2.getString("plus_add", "2018-04-05")!!

    fun setPLUS_ADD_DATE(value: String) {
        editor2.putString("plus_add", value).commit()
    }

    val pLUS_ADD_PAGE: Int
        get() = pref2.getInt("plus_add_page", 1)

    fun setPLUS_ADD_PAGE(value: Int) {
        editor2.putInt("plus_add_page", value).commit()
    }

    val sPONSORED_DATE: String?
        get() = pref2.getString("lastAdUpdate8", "2016-04-07")

    fun setSPONSORED_DATE(value: String?) {
        editor2.putString("lastAdUpdate8", value).commit()
    }

    val sPONSORED_PAGE: Int
        get() = pref2.getInt("sponsored_page", 1)

    fun setSPONSORED_PAGE(value: Int) {
        editor2.putInt("sponsored_page", value).commit()
    }

    /**
     * The date uses "lastAdUpdate7" and the counter uses "therapitic_page". Both key spellings
     * must stay as written so saved values remain readable.
     */
    val tHERAPITIC_DATE: String?
        get() = pref2.getString("lastAdUpdate7", "2018-04-25")

    fun setTHERAPITIC_DATE(value: String?) {
        editor2.putString("lastAdUpdate7", value).commit()
    }

    val tHERAPITIC_PAGE: Int
        get() = pref2.getInt("therapitic_page", 1)

    fun setTHERAPITIC_PAGE(value: Int) {
        editor2.putInt("therapitic_page", value).commit()
    }

    val sYSTEM_DATE: String?
        get() = pref2.getString("lastAdUpdate6", "2018-04-25")

    fun setSYSTEM_DATE(value: String?) {
        editor2.putString("lastAdUpdate6", value).commit()
    }

    val sYSTEM_PAGE: Int
        get() = pref2.getInt("system_page", 1)

    fun setSYSTEM_PAGE(value: Int) {
        editor2.putInt("system_page", value).commit()
    }

    val pREGNANCY_DATE: String?
        get() = pref2.getString("lastAdUpdate5", "2018-04-25")

    fun setPREGNANCY_DATE(value: String?) {
        editor2.putString("lastAdUpdate5", value).commit()
    }

    val pREGNANCY_PAGE: Int
        get() = pref2.getInt("preg_page", 1)

    fun setPREGNANCY_PAGE(value: Int) {
        editor2.putInt("preg_page", value).commit()
    }

    val iNDICATION_DATE: String?
        get() = pref2.getString("lastAdUpdate4", "2018-04-25")

    fun setINDICATION_DATE(value: String?) {
        editor2.putString("lastAdUpdate4", value).commit()
    }

    /**
     * The key "indication_page" matches iNDICATION_ID_PAGE, but this one reads pref2, so the two
     * values never affect each other.
     */
    val iNDICATION_PAGE: Int
        get() = pref2.getInt("indication_page", 1)

    fun setINDICATION_PAGE(value: Int) {
        editor2.putInt("indication_page", value).commit()
    }

    val gENERIC_DATE: String?
        get() = pref2.getString("lastAdUpdate3", "2016-04-07")

    fun setGENERIC_DATE(value: String?) {
        editor2.putString("lastAdUpdate3", value).commit()
    }

    val gENERIC_PAGE: Int
        get() = pref2.getInt("generic_page", 1)

    fun setGENERIC_PAGE(value: Int) {
        editor2.putInt("generic_page", value).commit()
    }

    val bRAND_DATE: String?
        get() = pref2.getString("lastAdUpdate2", "2021-04-10")

    fun setBRAND_DATE(value: String?) {
        editor2.putString("lastAdUpdate2", value).commit()
    }

    val bRAND_PAGE: Int
        get() = pref2.getInt("brand_page", 1)

    fun setBRAND_PAGE(value: Int) {
        editor2.putInt("brand_page", value).commit()
    }

    /**
     * The key "lastAdUpdate1" is shared with BRAND_LAST_DATE, so writing either one changes what
     * both return.
     */
    val cOMPANY_DATE: String?
        get() = pref2.getString("lastAdUpdate1", "2021-04-10")

    fun setCOMPANY_DATE(value: String?) {
        editor2.putString("lastAdUpdate1", value).commit()
    }

    /**
     * The company page counter starts at 1 like the other page counters.
     */
    val cOMPANY_PAGE: Int
        get() = pref2.getInt("company_page", 1)

    fun setCOMPANY_PAGE(value: Int) {
        editor2.putInt("company_page", value).commit()
    }

    /**
     * The size is kept as text with the default "4.0". Any parse to a number happens in callers,
     * so non-numeric text fails only where it is parsed.
     */
    fun getDiagonalInchies(): String? {
        return pref2.getString(DIAGONAL_INCHIES, "4.0")
    }

    fun setDiagonalInchies(diagonalInchies: String?) {
        editor2.putString(DIAGONAL_INCHIES, diagonalInchies).commit()
    }


    /**
     * The specialty show and update flags are on pref and default to false.
     */
    var isSpecialtyShowStatus: Boolean
        get() = pref.getBoolean(SPECIALTY_SHOW_STATUS, false)
        set(status) {
            editor.putBoolean(SPECIALTY_SHOW_STATUS, status).commit()
        }


    var isSpecialtyUpdateStatus: Boolean
        get() = pref.getBoolean(SPECIALTY_UPDATE_STATUS, false)
        set(status) {
            editor.putBoolean(SPECIALTY_UPDATE_STATUS, status).commit()
        }

    /**
     * Assigning null removes the key, and the fixed default text is then read again.
     */
    var syncButtonPressedDate: String?
        get() = pref.getString(SYNC_BUTTON_PRESSED_DATE, "2019-04-10")
        set(value) {
            editor.putString(SYNC_BUTTON_PRESSED_DATE, value).commit()
        }

    /**
     * The flag defaults to true, so it reads true until something assigns false.
     */
    var notificationInsertStatus: Boolean
        get() = pref.getBoolean(NOTIFICATION_INSERT_STATUS, true)
        set(status) {
            editor.putBoolean(NOTIFICATION_INSERT_STATUS, status).commit()
        }

    /**
     * The value is stored under the key "history_tab" with the default 0, not the 1 that the page
     * counters use.
     */
    var fAB_TAB: Int
        get() = pref.getInt("history_tab", 0)
        set(value) {
            editor.putInt("history_tab", value).commit()
        }

    /**
     * The profile fields name through specialty are nullable Strings on pref2 with the default "".
     * Assigning null removes the key, and the next read returns "".
     */
    var name: String?
        get() = pref2.getString(NAME, "")
        set(value) {
            editor2.putString(NAME, value).commit()
        }

    var organization: String?
        get() = pref2.getString(ORGANIZATION, "")
        set(value) {
            editor2.putString(ORGANIZATION, value).commit()
        }

    var qualification: String?
        get() = pref2.getString(QUALIFICATION, "")
        set(value) {
            editor2.putString(QUALIFICATION, value).commit()
        }

    var designation: String?
        get() = pref2.getString(DESIGNATION, "")
        set(value) {
            editor2.putString(DESIGNATION, value).commit()
        }

    var phone: String?
        get() = pref2.getString(PHONE, "")
        set(value) {
            editor2.putString(PHONE, value).commit()
        }

    var specialty: String?
        get() = pref2.getString(SPECIALTY, "")
        set(value) {
            editor2.putString(SPECIALTY, value).commit()
        }

    /**
     * Because the flag is persisted, a true value outlives the process. It only returns to false
     * when something assigns false.
     */
    var isSyncRunningStatus: Boolean
        get() = pref.getBoolean(SYNC_RUNNING_STATUS, false)
        set(status) {
            editor.putBoolean(SYNC_RUNNING_STATUS, status).commit()
        }

    var isSyncButtonPress: Boolean
        get() = pref.getBoolean(SYNC_BUTTON_PRESS, false)
        set(status) {
            editor.putBoolean(SYNC_BUTTON_PRESS, status).commit()
        }

    /**
     * The value is text with the default "1" and is stored on pref2.
     */
    var sync: String?
        get() = pref2.getString(SYNC, "1")
        set(sync) {
            editor2.putString(SYNC, sync).commit()
        }

    var isAlertShowStatus: Boolean
        get() = pref.getBoolean(ALERT_SHOW_STATUS, false)
        set(status) {
            editor.putBoolean(ALERT_SHOW_STATUS, status).commit()
        }

    /**
     * The error date and the isDatabaseSyncError flag are stored under separate keys. Setting one
     * does not change the other.
     */
    var databaseSyncErrorDate: String?
        get() = pref.getString(DATABASE_SYNC_ERROR_DATE, "2016-04-07")
        set(date) {
            editor.putString(DATABASE_SYNC_ERROR_DATE, date).commit()
        }

    var isDatabaseSyncError: Boolean
        get() = pref.getBoolean(DATABASE_SYNC_ERROR, false)
        set(status) {
            editor.putBoolean(DATABASE_SYNC_ERROR, status).commit()
        }

    /**
     * The banner and update flags from here to notificationUpdateStatus all default to true.
     */
    var isBannerUpdate2: Boolean
        get() = pref.getBoolean(BANNER_UPDATE_2, true)
        set(status) {
            editor.putBoolean(BANNER_UPDATE_2, status).commit()
        }

    var userIdUpdateStatus: Boolean
        get() = pref.getBoolean(USER_ID_UPDATE_STATUS, true)
        set(status) {
            editor.putBoolean(USER_ID_UPDATE_STATUS, status).commit()
        }


    var bannerUpdate: Boolean
        get() = pref.getBoolean(BANNER_UPDATE, true)
        set(bannerUpdate) {
            editor.putBoolean(BANNER_UPDATE, bannerUpdate).commit()
        }

    var notificationUpdateStatus: Boolean
        get() = pref.getBoolean(NOTIFICATION_UPDATE_STATUS, true)
        set(notificationUpdateStatus) {
            editor.putBoolean(NOTIFICATION_UPDATE_STATUS, notificationUpdateStatus).commit()
        }

    /**
     * The flag is on pref and defaults to false, which is separate from REGISTER and "regComplete"
     * on pref2.
     */
    var regToServer: Boolean
        get() = pref.getBoolean(REG_TO_SERVER, false)
        set(regToServer) {
            editor.putBoolean(REG_TO_SERVER, regToServer).commit()
        }

    /**
     * The key "first_time_update3" carries a numeric suffix, as do several companion keys.
     * Changing such a suffix makes every install read the default again, because old values stay
     * under the old key.
     */
    var firstTimeUpdate: Boolean
        get() = pref2.getBoolean(FIRS_TIME_UPDATE, true)
        set(firstTimeUpdate) {
            editor2.putBoolean(FIRS_TIME_UPDATE, firstTimeUpdate).commit()
        }

    /**
     * This property is read-only. Its value is written by setSyncDeviceSupport.
     */
    val isDeviceSupport: Boolean
        get() = pref2.getBoolean(SYNC_DEVICE_SUPPORT, false)

    /**
     * The list is kept as one comma-separated string. Splitting it and matching entries are left
     * to callers.
     */
    var firebaseSyncableDevice: String?
        get() = pref2.getString(FIREBASE_SYNCABLE_DEVICE, "1.7.8,1.7.9,1.8.0")
        set(firebaseSyncableDevice) {
            editor2.putString(FIREBASE_SYNCABLE_DEVICE, firebaseSyncableDevice).commit()
        }

    var isFirebaseSyncStatus: Boolean
        get() = pref2.getBoolean(FIREBASE_SYNC_STATUS, true)
        set(firebaseSyncStatus) {
            // A separate put followed by commit() has the same effect as the chained form used
            // elsewhere, since both go through the shared editor2.
            editor2.putBoolean(FIREBASE_SYNC_STATUS, firebaseSyncStatus)
            editor2.commit()
        }

    var isFirebaseBmdcCheckStatus: Boolean
        get() = pref2.getBoolean(FIREBASE_BMDC_CHECK_STATUS, true)
        set(firebaseBmdcCheckStatus) {
            editor2.putBoolean(FIREBASE_BMDC_CHECK_STATUS, firebaseBmdcCheckStatus)
            editor2.commit()
        }

    var isFirebaseEmailCheckStatus: Boolean
        get() = pref2.getBoolean(FIREBASE_EMAIL_CHECK_STATUS, true)
        set(firebaseEmailCheckStatus) {
            editor2.putBoolean(FIREBASE_EMAIL_CHECK_STATUS, firebaseEmailCheckStatus)
            editor2.commit()
        }

    var occupationType: String?
        get() = pref2.getString(OCCUPATION_TYPE, "0")
        set(value) {
            editor2.putString(OCCUPATION_TYPE, value).commit()
        }

    var bmdc: String?
        get() = pref2.getString(BMDC_NUMBER, "0")
        set(value) {
            editor2.putString(BMDC_NUMBER, value).commit()
        }

    /**
     * The status is text with the default "0", exposed as a get and set function pair.
     */
    fun getEmailUpdateStatus(): String? = pref2.getString(EMAIL_UPDATE_STATUS, "0")

    fun setEmailUpdateStatus(emailUpdateStatus: String?) {
        editor2.putString(EMAIL_UPDATE_STATUS, emailUpdateStatus)
        editor2.commit()
    }

    /**
     * The verified status is text with the default "0" on pref2.
     */
    fun getBmdcVerifiedStatus(): String? = pref2.getString(BMDC_VERIFIED_STATUS, "0")

    fun setBmdcVerifiedStatus(bmdcVerifiedStatus: String?) {
        editor2.putString(BMDC_VERIFIED_STATUS, bmdcVerifiedStatus).commit()
    }

    /**
     * The write uses apply(), unlike most profile setters, so the disk write happens in the
     * background.
     */
    var occupation: String?
        get() = pref2.getString(OCCUPATION, "")
        set(value) {
            editor2.putString(OCCUPATION, value).apply()
        }

    var emailUpdateShowingStatus: Boolean
        get() = pref2.getBoolean(EMAIL_UPDATE_SHOWING_STATUS, true)
        set(status) {
            editor2.putBoolean(EMAIL_UPDATE_SHOWING_STATUS, status)
            editor2.commit()
        }

    /**
     * The date is stored as text. Assigning null removes the key and brings back the default.
     */
    var emailUpdateShow: String?
        get() = pref2.getString(EMAIL_UPDATE_SHOW, "2018-12-19")
        set(date) {
            editor2.putString(EMAIL_UPDATE_SHOW, date)
            editor2.commit()
        }

    /**
     * The default is "", so a missing ID reads as an empty string rather than null.
     */
    var userId: String?
        get() = pref2.getString(USER_ID, "")
        set(userId) {
            editor2.putString(USER_ID, userId)
            editor2.commit()
        }

    var email: String?
        get() = pref2.getString(EMAIL, "")
        set(value) {
            editor2.putString(EMAIL, value).commit()
        }

    /**
     * The page number is on pref and starts at 1.
     */
    var homePageNo: Int
        get() = pref.getInt(HOME_PAGE_NO, 1)
        set(homePageNo) {
            editor.putInt(HOME_PAGE_NO, homePageNo)
            editor.commit()
        }

    /**
     * The token is kept on pref with the default "".
     */
    var firebaseToken: String?
        get() = pref.getString(FIREBASE_TOKEN, "")
        set(firebaseToken) {
            editor.putString(FIREBASE_TOKEN, firebaseToken)
            editor.commit()
        }

    /**
     * This property is read-only. Its value is written by setNotifyTutorial.
     */
    val notifyTutoral: Boolean
        get() = pref.getBoolean(NOTIFY_TUTORIAL, false)

    var dbUpdateStatus: Boolean
        get() = pref2.getBoolean(DB_UPDATE, true)
        set(status) {
            editor2.putBoolean(DB_UPDATE, status)
            editor2.commit()
        }

    /**
     * isFirstTimeLaunch and isFirstTimeLaunch_tw use different keys, so each must be cleared on
     * its own.
     */
    var isFirstTimeLaunch: Boolean
        get() = pref.getBoolean(IS_FIRST_TIME_LAUNCH, true)
        set(isFirstTime) {
            editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime)
            editor.commit()
        }



    /**
     * This property is read-only. Its value is written by setFirstTimeLaunch2.
     */
    val isFirstTimeLaunch_tw: Boolean
        get() = pref.getBoolean(IS_FIRST_TIME_LAUNCH2, true)

    var isGrabageCopied: Boolean
        get() = pref.getBoolean("gar", false)
        set(value) {
            editor.putBoolean("gar", value).commit()
        }

    /**
     * The value is stored under "firstInstall" on pref2 and defaults to false.
     */
    var IS_FIRST_INSTALL: Boolean
        get() = pref2.getBoolean("firstInstall", false)
        set(value) {
            editor2.putBoolean("firstInstall", value).commit()
        }

    //setter
    fun setGoogleAnalyticsStatus(status: Boolean) {
        // This writes the key that isAnalyticOn reads.
        editor.putBoolean(IS_G_ANALYTICS_OFF, status).commit()
    }

    //sync
    fun setSyncDeviceSupport(syncDeviceSupport: Boolean) {
        // This writes the key that isDeviceSupport reads.
        editor2.putBoolean(SYNC_DEVICE_SUPPORT, syncDeviceSupport).commit()
    }

    fun setNotifyTutorial(value: Boolean) {
        // This is the only writer for notifyTutoral.
        editor.putBoolean(NOTIFY_TUTORIAL, value)
        editor.commit()
    }

    fun setFirstTimeLaunch2(isFirstTime: Boolean) {
        // This is the only writer for isFirstTimeLaunch_tw.
        editor.putBoolean(IS_FIRST_TIME_LAUNCH2, isFirstTime)
        editor.commit()
    }



    /**
     * The flag is on pref under "token_save" and defaults to false.
     */
    var IS_FIREBASE_TOKEN_SAVE: Boolean
        get() = pref.getBoolean("token_save", false)
        set(value) {
            editor.putBoolean("token_save", value).commit()
        }



    var isFileDelete: Boolean
        get() = pref.getBoolean(IS_FILE_DELETE, false)
        set(value) {
            editor.putBoolean(IS_FILE_DELETE, value).commit()
        }

    // falls back to the base URL supplied by the native library
    var BASE_URL: String
        get() = pref.getString("base_url", baseurl().toString())!!
        set(value) {
            // After a value is written, reads return it and the native default no longer shows.
            // baseurl() is still called on every read, because Kotlin evaluates getString's
            // default argument before the call.
            editor.putString("base_url", value).commit()
        }

    /**
     * The date is kept as text on pref with a fixed default.
     */
    var LAST_BMDC_CHEKED: String
        get() = pref.getString("last_bmdc_checked", "2020-01-10")!!
        set(value) {
            editor.putString("last_bmdc_checked", value).commit()
        }

    var BMDC_GEN_RES: Boolean
        get() = pref.getBoolean("gen_res", false)
        set(value) {
            editor.putBoolean("gen_res", value).commit()
        }

    var iNCEPTA_SHOW: Boolean
        get() = pref.getBoolean("incepta_show", false)
        set(value) {
            editor.putBoolean("incepta_show", value).commit()
        }

    /**
     * An absent key reads as the four-letter text "null", not a null reference, and the property
     * type is non-null String.
     */
    var lastMessageData: String
        get() = pref.getString("ld", "null")!!
        set(value) {
            editor.putString("ld", value).commit()
        }

    /**
     * The flag defaults to true, so it reads true before anything writes it.
     */
    var iS_APP_RUNNING: Boolean
        get() = pref.getBoolean("is_app_running", true)
        set(value) {
            editor.putBoolean("is_app_running", value).commit()
        }

    /**
     * This flag is one of the two that logout() resets.
     */
    var REGISTER: Boolean
        get() = pref2.getBoolean("register", false)
        set(value) {
            editor2.putBoolean("register", value).commit()
        }

    /**
     * The key "regComplete" is also read by rEG_COMPLETE and written by setREG_COMPLETE, so all
     * three see one value.
     */
    var IS_REG_COMPLETE: Boolean
        get() = pref2.getBoolean("regComplete", false)
        set(value) {
            editor2.putBoolean("regComplete", value).commit()
        }

    /**
     * The version is stored as an Int with the default 0.
     */
    var iN_DB_VERSION: Int
        get() = pref2.getInt("in_db_version", 0)
        set(value) {
            editor2.putInt("in_db_version", value).commit()
        }

    /**
     * The caption falls back to a fixed sharing text and is written with apply().
     */
    var pRES_SHARE_MESS: String?
        get() = pref2.getString("pres_share_mess", "Sent from Medilink")
        set(value) {
            editor2.putString("pres_share_mess", value).apply()
        }

    /**
     * toString() replaces !!. It would turn null into "null", but getString returns the non-null
     * default when the key is absent.
     */
    var INSTALLATION_DATE: String
        get() = pref2.getString("installation_date", "2020-02-02").toString()
        set(value) {
            editor2.putString("installation_date", value).apply()
        }

    var IS_SHOWD_FIRST: Boolean
        get() = pref2.getBoolean("is_showd_first", false)
        set(value) {
            editor2.putBoolean("is_showd_first", value).apply()
        }

    /**
     * The counter starts at 0. Its getter and setter are separate calls, so an increment is a read
     * followed by an apply() write.
     */
    var aDD_COUNT: Int
        get() = pref2.getInt("addCounter", 0)
        set(value) {
            editor2.putInt("addCounter", value).apply()
        }

    /**
     * The student fields are non-null via toString() with the default "" and are written with
     * apply().
     */
    var STUDENT_COLLEGE_NAME: String
        get() = pref2.getString("college_name", "").toString()
        set(value) {
            editor2.putString("college_name", value).apply()
        }

    var STUDENT_REG: String
        get() = pref2.getString("student_reg", "").toString()
        set(value) {
            editor2.putString("student_reg", value).apply()
        }

    var STUDENT_SESSION: String
        get() = pref2.getString("student_session", "").toString()
        set(value) {
            editor2.putString("student_session", value).apply()
        }

    var iS_PROFILE_SAVE: Boolean
        get() = pref2.getBoolean("profile_saved", true)
        set(value) {
            editor2.putBoolean("profile_saved", value).apply()
        }

    /**
     * The default is JSON text holding a "banners" array with one entry. A setter call replaces
     * the whole text, and no JSON check is done here.
     */
    var dEFAULT_BANNER: String
        get() = pref2.getString("default_banner", "{\"banners\":[{\"banner_name\":\"Medilink banner\",\"image\":\"/image/advertisement_default-Firebase.jpg\",\"url\":\"https://play.google.com/store/apps/details?id=com.obsafen.uae\"}]}").toString()
        set(value) {
            editor2.putString("default_banner", value).apply()
        }

    /**
     * This is empty text until set, and it is written with apply().
     */
    var nOTIFICATION_SYNC_BAN: String
        get() = pref2.getString("sync_banner", "").toString()
        set(value) {
            editor2.putString("sync_banner", value).apply()
        }

    var UPDATE_BAN_IMAGE: String
        get() = pref2.getString("update_ban_url", "").toString()
        set(value) {
            editor2.putString("update_ban_url", value).apply()
        }

    /**
     * The URL is empty text until set. Nothing here checks it.
     */
    var oNLINE_DOCTOR_URL: String
        get() = pref2.getString("online_doc_url", "").toString()
        set(value) {
            editor2.putString("online_doc_url", value).apply()
        }

    /**
     * ON_TEST is an Int with the default 1, and ON_TEST_STATUS is a separate Boolean with the
     * default true.
     */
    var ON_TEST: Int
        get() = pref2.getInt("on_test", 1)
        set(value) {
            editor2.putInt("on_test", value).apply()
        }

    var ON_TEST_STATUS: Boolean
        get() = pref2.getBoolean("on_test_status", true)
        set(value) {
            editor2.putBoolean("on_test_status", value).apply()
        }

    // the same resets as the other logout paths (DPMenuModelLogoutConfirmListener, showLogoutAlert)
    fun logout() {
        // Only the two registration flags are cleared. Profile fields, tokens and every other key
        // keep their values. Because IS_REG_COMPLETE writes "regComplete", rEG_COMPLETE also reads
        // false afterwards.
        REGISTER = false
        IS_REG_COMPLETE = false
    }

    fun getTOKEN_P(): String {
        // This delegates to ApiCall.stringFromJNI, which is separate from this class's own
        // stringFromJNI declared below.
        return ApiCall.stringFromJNI()
    }

    /**
     * The bodies come from the native library loaded in init. Calling one with no matching native
     * symbol throws UnsatisfiedLinkError.
     */
    external fun stringFromJNI(): String
    /**
     * This function is private and is reached only through the PAUTH getter.
     */
    private external fun pauth(): String

    /**
     * The BASE_URL getter calls this as its fallback value on every read.
     */
    external fun baseurl(): String

    /**
     * These strings are key names, not stored values. Changing one points its accessor at a new
     * key, and values saved under the old key are then no longer read.
     */
    companion object {
        private val NOTIFY_TUTORIAL = "notify_tutorial"
        private val DB_UPDATE_STATUS = "DB_UPDATE_STATUS"
        private val DB_UPDATE = "DB_UPDATING"
        /**
         * These two values name the preference files that init opens.
         */
        private val PREF_NAME = "Farmaco"
        private val MIMS_PREF_NAME = "MIMS"
        private val IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
        private val IS_FIRST_TIME_LAUNCH2 = "IsFirstTimeLaunch2"
        private val FIREBASE_TOKEN = "FirebaseToken"
        private val HOME_PAGE_NO = "home_page_no"
        private val EMAIL = "email"
        private val USER_ID = "userId"
        private val EMAIL_UPDATE_SHOW = "email_update_view"
        private val EMAIL_UPDATE_SHOWING_STATUS = "email_update_showing_status"
        private val OCCUPATION = "occupation"
        private val BMDC_VERIFIED_STATUS = "bmdc_verified"
        private val EMAIL_UPDATE_STATUS = "email_update_status"
        private val BMDC_NUMBER = "bmdc"
        private val OCCUPATION_TYPE = "occupation_type"
        private val FIREBASE_BMDC_CHECK_STATUS = "firebase_bmdc_check_status"
        private val FIREBASE_EMAIL_CHECK_STATUS = "firebase_email_check_status"
        private val FIREBASE_SYNC_STATUS = "firebase_sync_status"
        private val FIREBASE_SYNCABLE_DEVICE = "firebase_syncable_device"
        private val SYNC_DEVICE_SUPPORT = "sync_device_support"
        private val FIRS_TIME_UPDATE = "first_time_update3"
        private val REG_TO_SERVER = "regToServer"
        private val NOTIFICATION_UPDATE_STATUS = "notification_update_status_4"
        private val BANNER_UPDATE = "banner_update_4"
        private val USER_ID_UPDATE_STATUS = "user_id_update_status"
        private val BANNER_UPDATE_2 = "banner_update_re"
        private val DATABASE_SYNC_ERROR = "db_sync_error"
        private val DATABASE_SYNC_ERROR_DATE = "database_sysnc_error_date"
        private val ALERT_SHOW_STATUS = "alert_show_status"
        private val SYNC_BUTTON_PRESS = "sync_button_press"
        private val SYNC_RUNNING_STATUS = "sync_running_status_2"
        private val SPECIALTY = "speciality"
        private val NAME = "name"
        private val ORGANIZATION = "organization"
        private val QUALIFICATION = "qualification"
        private val DESIGNATION = "designation"
        private val PHONE = "phone"
        private val SYNC = "sync"
        private val NOTIFICATION_INSERT_STATUS = "notification_insert_status"
        private val SYNC_BUTTON_PRESSED_DATE = "sync_button_pressed_date"
        private val SPECIALTY_UPDATE_STATUS = "specialty_update_status"
        private val SPECIALTY_SHOW_STATUS = "specialty_show_status"
        private val DIAGONAL_INCHIES = "diagonalInches"
        private val INV = "pres_inv"
        private val CC = "pres_cc"
        private val DD_TUTORIAL = "dd_tutorial"
        private val DS_TUTORIAL = "ds_tutorial"
        private val IS_G_ANALYTICS_OFF = "is_g_analytics_off"
        private val IS_FORCE_EMAIL_CHECK = "force_email"
        private val IS_BMDC_RESTRICTION = "bmdc_restriction"
        private val IS_FILE_DELETE = "is_file_delete"

    }


    init {
        // With MODE_PRIVATE, both files are readable only by this app. The stores must be opened
        // before edit() is called on them.
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        pref2 = _context.getSharedPreferences(MIMS_PREF_NAME, Context.MODE_PRIVATE)
        editor = pref.edit()
        editor2 = pref2.edit()
        // The library must be loaded before any external function here runs. Loading it in init
        // makes those functions available as soon as the constructor finishes.
        System.loadLibrary("native-lib")
            System.loadLibrary("native-lib")
    }
}
