/*
 * Closes the dialog it is attached to on any button; the dialog must be non-null.
 */
package com.obsafen.plus.models

import android.content.DialogInterface

internal object DPMenuModelCheckEmailCancelListener : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
       dialog!!.dismiss()
    }

}
