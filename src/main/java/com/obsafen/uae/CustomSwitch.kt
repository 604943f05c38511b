package com.obsafen.uae

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** The on/off switch of the prescription settings popup (settings_popup). */
class CustomSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs)
