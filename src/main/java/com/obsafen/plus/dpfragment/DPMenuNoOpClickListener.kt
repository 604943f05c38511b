/*
 * Click listener whose onClick ignores the view and does nothing.
 */
package com.obsafen.plus.dpfragment

import android.view.View

internal object DPMenuNoOpClickListener : View.OnClickListener {
  override fun onClick(view: View?) = Unit
}
