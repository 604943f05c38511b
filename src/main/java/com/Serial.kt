package com

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Calendar

class Serial {

    fun getSerial() : String{

        val cal: Calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("ddMMyyhhmmss")
        val serial  = sdf.format(cal.time)

        Log.e("time", serial);

        return serial
    }

}
