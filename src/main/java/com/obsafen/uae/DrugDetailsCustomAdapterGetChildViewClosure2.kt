package com.obsafen.uae

import android.view.View

object DrugDetailsCustomAdapterGetChildViewClosure2 : View.OnClickListener {
    override fun onClick(view: View) { /* no-op */ }
}
