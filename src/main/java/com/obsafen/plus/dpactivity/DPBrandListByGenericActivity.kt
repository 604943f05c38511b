/*
 * An activity that only inflates its layout when created, with no logic of its own.
 */
package com.obsafen.plus.dpactivity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obsafen.uae.R

class DPBrandListByGenericActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set after the superclass call, so AppCompat's setup finishes first.
        setContentView(R.layout.activity_dpbrand_list_by_generic)
    }
}
