package com.obsafen.uae

import android.view.View

internal object RegisterActivityPrivacyRetryListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
