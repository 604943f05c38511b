/*
 * Forwards a pay-now click to activePremium with the stored activity, view, pauth and from. The
 * dialog reference must be filled before the click, or !! throws.
 */
package com.obsafen.plus.models

import android.app.Activity
import android.app.Dialog
import android.view.View
import java.util.concurrent.atomic.AtomicReference

internal class DPMenuModelPayNowClickListener(private val activity: Activity, private val dialogView: View, private val pauth: String, private val from: Int, private val premiumDialog: AtomicReference<Dialog?>) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        activePremium(activity, dialogView, pauth, from, premiumDialog.get()!!)
    }

}
