// Stand-in for Google Analytics v4 (com.google.android.gms:play-services-analytics-impl), which no registry here serves.
// Hits are built as the real parameter maps and kept on their Tracker (Tracker.sentHits) instead of being uploaded.
package com.google.android.gms.analytics

import android.content.Context
import android.util.Log
import org.xmlpull.v1.XmlPullParser

class GoogleAnalytics private constructor(private val context: Context) {

    fun newTracker(trackingId: String) = Tracker(trackingId)

    /** A tracker configured by an XML resource: its `<string name="ga_trackingId">` gives the tracking id. */
    fun newTracker(configResId: Int): Tracker {
        val parser = context.resources.getXml(configResId)
        var trackingId = ""
        var inTrackingId = false
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> inTrackingId = parser.getAttributeValue(null, "name") == "ga_trackingId"
                XmlPullParser.TEXT -> if (inTrackingId) trackingId = parser.text.trim()
                XmlPullParser.END_TAG -> inTrackingId = false
            }
        }
        parser.close()
        return Tracker(trackingId)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = GoogleAnalytics(context.applicationContext)
    }
}

class Tracker internal constructor(private val trackingId: String) {

    /** The screen ("&cd") of the hits sent from now on. */
    @set:JvmName("setScreenNameProperty")
    var screenName: String? = null

    val sentHits = ArrayList<Map<String, String>>()

    fun setScreenName(name: String?) {
        screenName = name
    }

    fun send(params: Map<String, String>) {
        val hit = HashMap<String, String>()
        hit["&tid"] = trackingId
        screenName?.let { hit["&cd"] = it }
        hit.putAll(params)
        sentHits.add(hit)
        Log.d("GAv4", "hit $hit")
    }
}

class HitBuilders {

    class AppViewBuilder {
        fun build(): Map<String, String> = mapOf("&t" to "screenview")
    }

    class EventBuilder {
        private val hit = hashMapOf("&t" to "event")

        fun setCategory(category: String?) = set("&ec", category)

        fun setAction(action: String?) = set("&ea", action)

        fun setLabel(label: String?) = set("&el", label)

        fun setValue(value: Long) = set("&ev", value.toString())

        fun build(): Map<String, String> = HashMap(hit)

        private fun set(key: String, value: String?): EventBuilder {
            if (value != null) hit[key] = value
            return this
        }
    }
}
