package com.obsafen.uae

import android.view.View

internal object RegisterActivityOccupationRetryListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
