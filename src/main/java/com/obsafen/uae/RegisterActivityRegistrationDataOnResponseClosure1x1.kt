package com.obsafen.uae

import android.view.View
import com.muslimit.boom_boom_alert.BoomBoomAlert

internal object RegisterActivityRegistrationDataOnResponseClosure1x1 : View.OnClickListener {
    override fun onClick(v: View?) {
        BoomBoomAlert.messageDialog.dismiss()
    }
}
