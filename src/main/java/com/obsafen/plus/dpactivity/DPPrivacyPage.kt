/*
 * Shows a privacy policy screen: onCreate inflates the layout, logs a screen event to Firebase
 * Analytics and recolors the bars, onStart creates the preferences helper, and onResume sets up
 * the toolbar.
 */
package com.obsafen.plus.dpactivity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.datamodels.OtherAppData
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.uae.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DPPrivacyPage : AppCompatActivity() {
    var isBottomSheetShowing = false
    var bottomSheet: BottomSheetBehavior<View>? = null
    lateinit var data: ArrayList<OtherAppData>
    lateinit var prefManager: DPPrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        SendScreenEvent(Firebase.analytics, "About Us Screen")
        changeBarColor(this)
    }

    override fun onStart() {
        super.onStart()
        // Because this is built in onStart, reading the lateinit prefManager earlier, in onCreate,
        // would throw.
        prefManager = DPPrefManager(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar is set up again whenever the activity returns to
        // the foreground.
        initToolbar()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The !! relies on the toolbar just installed serving as the support action bar.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Privacy Policy")
    }
}
