// Stand-in for BubbleNavigationChangeListener (com.gauravk.bubblenavigation), which no registry here serves.
package com.gauravk.bubblenavigation.listener

import android.view.View

fun interface BubbleNavigationChangeListener {
    fun onNavigationChanged(view: View, position: Int)
}
