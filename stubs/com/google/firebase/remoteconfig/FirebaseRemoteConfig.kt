// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, old pre-v20 API), which no registry here serves.
// There is no Remote Config server: fetch() completes successfully with no new values, as for a project that
// published none, so the app reads the in-app defaults it set with setDefaults(R.xml.…), or what a test put in `published`.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, String>()

    /** Values published on the console (a test's own call, cleared by the test): they stand over the defaults. */
    val published = HashMap<String, String>()

    val info = FirebaseRemoteConfigInfo()

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        info.configSettings = settings
    }

    /** Reads a `<defaultsMap><entry><key/><value/></entry>…</defaultsMap>` XML resource. */
    fun setDefaults(resourceId: Int) {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") value = parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) defaults[key] = value ?: ""
                    if (parser.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
        }
        parser.close()
    }

    fun fetch(cacheExpirationSeconds: Long): Task<Void?> = Tasks.forResult(null)

    /** Makes the fetched values active: false, as a fetch brings none. */
    fun activateFetched(): Boolean = false

    fun getString(key: String): String = published[key] ?: defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).trim().lowercase() in listOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val shared = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigInfo {
    var configSettings = FirebaseRemoteConfigSettings.Builder().build()
        internal set
}

class FirebaseRemoteConfigSettings private constructor(val isDeveloperModeEnabled: Boolean) {

    class Builder {
        private var developerMode = false

        fun setDeveloperModeEnabled(enabled: Boolean): Builder {
            developerMode = enabled
            return this
        }

        fun build() = FirebaseRemoteConfigSettings(developerMode)
    }
}
