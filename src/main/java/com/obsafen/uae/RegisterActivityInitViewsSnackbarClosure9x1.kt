package com.obsafen.uae

import android.view.View

internal object RegisterActivityInitViewsSnackbarClosure9x1 : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
