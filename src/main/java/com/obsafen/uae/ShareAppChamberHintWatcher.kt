package com.obsafen.uae

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

class ShareAppChamberHintWatcher internal constructor(private val alertLayout: View) : TextWatcher {

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val txt_chamber_hint = alertLayout.findViewById(R.id.chamber_hint) as TextView
        txt_chamber_hint.visibility = if (text == null || text.isBlank()) View.GONE else View.VISIBLE
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun afterTextChanged(p0: Editable?) {}
}
