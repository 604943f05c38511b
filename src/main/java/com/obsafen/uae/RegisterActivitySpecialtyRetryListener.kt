package com.obsafen.uae

import android.view.View

internal object RegisterActivitySpecialtyRetryListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
