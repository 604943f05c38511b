package com.obsafen.plus.dpadapter

import android.view.View

object DPBrandExpandableListGetChildViewClosure2 :
    View.OnClickListener {
    override fun onClick(v: View?) {}
}
