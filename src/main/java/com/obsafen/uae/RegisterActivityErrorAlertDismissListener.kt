package com.obsafen.uae

import android.view.View
import com.muslimit.boom_boom_alert.BoomBoomAlert

internal object RegisterActivityErrorAlertDismissListener : View.OnClickListener {
    override fun onClick(v: View?) {
        BoomBoomAlert.messageDialog.dismiss()
    }
}
