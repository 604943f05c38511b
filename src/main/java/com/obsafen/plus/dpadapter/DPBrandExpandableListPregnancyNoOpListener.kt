/*
 * A shared click listener whose onClick does nothing.
 */
package com.obsafen.plus.dpadapter

import android.view.View

object DPBrandExpandableListPregnancyNoOpListener :
    View.OnClickListener {
    override fun onClick(v: View?) {}
}
