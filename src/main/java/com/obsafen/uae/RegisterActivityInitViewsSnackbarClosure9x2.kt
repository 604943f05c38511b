package com.obsafen.uae

import android.view.View

internal object RegisterActivityInitViewsSnackbarClosure9x2 : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
