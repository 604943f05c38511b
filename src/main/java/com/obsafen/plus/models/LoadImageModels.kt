/*
 * Moves locally stored ad media into per-type folders and copies the ad records from one database
 * into another, behind a progress dialog that cannot be cancelled. All records are read from db,
 * and db is closed before da is opened, so the two adapters are never open together. Each record
 * that is not type "3" may have its file moved, and is then inserted into da. A fixed demo banner
 * row follows. The preference flag is then cleared, the dialog is dismissed, and the home screen
 * opens 500 ms later on the main thread.
 */
package com.obsafen.plus.models

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.forWard
import com.obsafen.uae.R
import com.obsafen.uae.db.Advirtise
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.utilities.createDir
import java.io.File

/**
 * Must be called on the main thread, because it inflates and shows the dialog and calls
 * AsyncTask.execute().
 */
fun LoadImageModels(activity:Activity){

    // db is only read from, and da only receives inserts.
    val db = DatabaseAdapter(activity)
    val da = DataAdapter(activity)

    val view = LayoutInflater.from(activity).inflate(R.layout.dp_file_copying_alert,null,false)
    val builder = AlertDialog.Builder(activity)
    builder.setView(view)

    val dialog = builder.create()

    builder.setCancelable(false)
    // The dialog's own flag is the one that stops back presses from closing it while the move
    // runs.
    dialog.setCancelable(false)

    // The transparent window background leaves only the inflated layout visible.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()


    object : AsyncTask<String, Void, Void>() {
        override fun doInBackground(vararg params: String?): Void? {


            createDir()
            db.open()
            // The whole list is loaded first so that db can be closed before da opens.
            val getAllData: MutableList<Advirtise> = db.getGetAllAdd()
            db.close()

            da.open()
            // With an empty list the range is 0..-1, so the loop is skipped and only the demo row
            // is inserted.
            for (i in 0..getAllData.size - 1) {
                // Type "3" records are skipped entirely: they are neither moved nor inserted.
                if (getAllData.get(i).type != "3") {

                    // A record with a null or empty xhdpi skips the move but is still inserted at
                    // the call below.
                    if (!getAllData.get(i).xhdpi.isNullOrEmpty()) {
                        var url = getAllData.get(i).xhdpi
                        // Entries already stored under "advertisement" are not moved
                        if (url?.startsWith("advertisement") != true) {
                            // The source is the flat folder. Every ".jpg" and ".mp4" is stripped
                            // from the name, then an extension is added by type: "1" to "4" give
                            // jpg, and any other type gives mp4. For example, name "offer.mp4"
                            // with type "5" gives ".farmacouae/offer.mp4".
                            val file =
                                File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/"+ getAllData.get(i).name!!.replace(".jpg","").replace(".mp4","") + "." + when (getAllData.get(i).type) {
                                    "1" -> {
                                        "jpg"
                                    }
                                    "2" -> {
                                        "jpg"
                                    }
                                    "3" -> {
                                        "jpg"
                                    }
                                    "4" -> {
                                        "jpg"
                                    }
                                    else -> {
                                        "mp4"
                                    }
                                })

                            // The destination subfolder comes from the numeric type: 1 is popup, 2
                            // is bottombanner, 3 is banner, and anything else is default. Name
                            // "offer.jpg" with type "2" gives
                            // ".farmacouae/bottombanner/offer.jpg". A non-numeric type throws
                            // NumberFormatException here, outside the try.
                            val file1 = File(
                                Environment.getExternalStorageDirectory().toString() + "/"+ when (getAllData.get(i).type!!.toInt()) {
                                    1 -> {
                                        ".farmacouae/popup"
                                    }
                                    2 -> {
                                        ".farmacouae/bottombanner"
                                    }
                                    3 -> {
                                        ".farmacouae/banner"
                                    }
                                    else ->{
                                        ".farmacouae/default"
                                    }
                                } +"/" + getAllData.get(i).name!!.replace(".jpg","").replace(".mp4","")  + "." + when (getAllData.get(i).type) {
                                    "1" -> {
                                        "jpg"
                                    }
                                    "2" -> {
                                        "jpg"
                                    }
                                    "3" -> {
                                        "jpg"
                                    }
                                    "4" -> {
                                        "jpg"
                                    }
                                    else -> {
                                        "mp4"
                                    }
                                })

                            // The logged source name comes from xhdpi, taking the text between its
                            // last '/' and last '.', rather than from the name used for the real
                            // copy.
                            Log.e("from file","from file-> " + Environment.getExternalStorageDirectory().toString() + "/.farmacouae/"+getAllData.get(i).xhdpi!!.substring(getAllData.get(i).xhdpi!!.lastIndexOf('/') + 1,getAllData.get(i).xhdpi!!.lastIndexOf('.')) + "." + when (getAllData.get(i).type) {
                                "1" -> {
                                    "jpg"
                                }
                                "2" -> {
                                    "jpg"
                                }
                                "3" -> {
                                    "jpg"
                                }
                                "4" -> {
                                    "jpg"
                                }
                                else -> {
                                    "mp4"
                                }
                            })
                            Log.e("to file","to file -> " + Environment.getExternalStorageDirectory().toString() + "/"+ when (getAllData.get(i).type!!.toInt()) {
                                1 -> {
                                    ".farmacouae/popup"
                                }
                                2 -> {
                                    ".farmacouae/bottombanner"
                                }
                                3 -> {
                                    ".farmacouae/banner"
                                }
                                else ->{
                                    ".farmacouae/default"
                                }
                            } +"/" + getAllData.get(i).name!!.replace(".jpg","").replace(".mp4","") + "." + when (getAllData.get(i).type) {
                                "1" -> {
                                    "jpg"
                                }
                                "2" -> {
                                    "jpg"
                                }
                                "3" -> {
                                    "jpg"
                                }
                                "4" -> {
                                    "jpg"
                                }
                                else -> {
                                    "mp4"
                                }
                            })
                            try {
                                // Overwrites any existing destination, creates missing parent
                                // folders, and copies with an 8 KiB buffer. A missing source
                                // throws and is swallowed, so that record stays unmoved but is
                                // still inserted.
                                file.copyTo(file1, true, 8 * 1024)
                                // The delete happens only after a successful copy, so the source
                                // survives a failed copy.
                                file.delete()
                            } catch (io: Exception) {

                            }
                        }

                    }
                    // An empty or null company_id or generic_id becomes 0, while ads_id and type
                    // must parse as Int. A null name, xhdpi or url is stored as the text "null".
                    da.InsertPlusAdd(
                        getAllData.get(i).ads_id!!.toInt(),
                        if (getAllData.get(i).company_id.isNullOrEmpty()) 0 else getAllData.get(
                            i
                        ).company_id!!.toInt(),
                        if (getAllData.get(i).generic_id.isNullOrEmpty()) 0 else getAllData.get(
                            i
                        ).generic_id!!.toInt(),
                        getAllData.get(i).name.toString(),
                        getAllData.get(i).type!!.toInt(),
                        getAllData.get(i).xhdpi.toString(),
                        getAllData.get(i).url.toString()
                    )

                }

            }

            // Always added after the loop with id 1000 and type 3, so it is the only type-3 row
            // this routine writes.
            da.InsertPlusAdd(
                1000, 0, 0, "demo", 3, "banner/default_home_banner.jpg",""
            )

            da.close()
            // Reached only if the loop and close finished without throwing, so an exception leaves
            // the flag unchanged.
            DPPrefManager(activity).setIS_MOVE_FROM(false)
            dialog.dismiss()

            // doInBackground runs off the main thread, so the navigation is posted to the main
            // looper with a 500 ms delay.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    activity.forWard(DPHomeActivity(),null,true)
                }
            },500)
            return null
        }
    }.execute()
}
