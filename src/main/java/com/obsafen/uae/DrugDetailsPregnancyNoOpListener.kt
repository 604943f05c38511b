package com.obsafen.uae

import android.view.View

object DrugDetailsPregnancyNoOpListener : View.OnClickListener {
    override fun onClick(view: View) { /* no-op */ }
}
