package com.obsafen.plus.models

import android.content.DialogInterface

internal object DPMenuModelVarifyEmailAddressClosure2 : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        dialog!!.dismiss()
    }

}
