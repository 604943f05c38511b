/*
 * Reacts to a Spotlight tutorial ending by setting isDsTutorial in prefManager, toggling the soft
 * keyboard and opening History with a slide animation; starting does nothing.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import com.takusemba.spotlight.OnSpotlightStateChangedListener

class DrugBySearchSpotlightListener(private val outer: DrugBySearchHistorySpotlightRunnable): OnSpotlightStateChangedListener {
    override fun onEnded() {
        outer.outer.prefManager.isDsTutorial = true
        val imm = outer.outer.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips keyboard visibility, so the keyboard shows only if it was hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        val intent = Intent(outer.outer, History::class.java)
        // History receives "val" as 0.
        intent.putExtra("val", 0)
        outer.outer.startActivity(intent)
        // Called right after startActivity so this launch uses the right_in/right_out animations.
        outer.outer.overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onStarted() {
    }

}
