/*
 * Activity that only sets activity_int_guide_lines as its content view and adds no other behavior.
 */
package com.obsafen.uae.pdfdownloader

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obsafen.uae.R

class IntGuideLines : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_int_guide_lines)
    }
}
