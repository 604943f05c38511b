/*
 * Sets up app-wide analytics: Flurry is configured at launch, MultiDex is installed as the base
 * context attaches, and Google Analytics trackers are created on first request and cached per
 * TrackerName for reuse.
 */
package com.obsafen.uae

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.flurry.android.FlurryAgent
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

class MyApplication : Application() {

    internal var mTrackers = HashMap<TrackerName, Tracker>()

    enum class TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER
    }

    override fun onCreate() {
        super.onCreate()

        FlurryAgent.Builder()
                .withLogEnabled(true).withCaptureUncaughtExceptions(false)
                .build(this, "YOUR_FLURRY_API_KEY")
    }

   /**
    * MultiDex must be installed here, before onCreate, so classes in secondary dex files can load.
    */
   override  fun attachBaseContext(base: Context){
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Synchronized so two threads asking for the same name cannot each create and store a tracker.
     */
    @Synchronized
    fun getTracker(trackerId: TrackerName): Tracker? {
        if (!mTrackers.containsKey(trackerId)) {

            val analytics = GoogleAnalytics.getInstance(this)
            val t: Tracker
            // APP_TRACKER reads its settings from an XML resource, while GLOBAL_TRACKER uses the
            // property ID.
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker)
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID)
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker)
            }
            mTrackers[trackerId] = t
        }
        return mTrackers[trackerId]
    }

    companion object {

        private val PROPERTY_ID = "UA-XXXXXXXX-X"

        private val TAG = "Farmaco"
    }
}
