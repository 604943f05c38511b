/*
 * Plays a video named by the launching intent in a full-screen activity and keeps its close button
 * hidden for a short countdown. onCreate sets up the window, logs a screen event, starts the
 * counter thread, then creates prefManager before loadVideo reads it. The counter thread ticks
 * once a second and updates a text view and progress bar on the UI thread. Once the count passes 5
 * it shows the quit button and stops itself. Back presses do nothing.
 */
package com.obsafen.plus.dpactivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.obsafen.common.SendScreenEvent
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.plus.utils.changeBarColor
import com.obsafen.plus.utils.fullScreen
import com.obsafen.uae.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.io.File

public class VideoAdd : AppCompatActivity() {


    lateinit var prefManager: DPPrefManager
    internal var intent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this@VideoAdd)
        intent = getIntent()

        changeBarColor(this)
        setContentView(R.layout.activity_video_add)
        SendScreenEvent(Firebase.analytics, "Video Add Screen")
        runCount()
        // Must be assigned before loadVideo, which reads IS_PLUS; the counter thread never touches
        // it.
        prefManager = DPPrefManager(this@VideoAdd)
        findViewById<ImageView>(R.id.quit_image).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        loadVideo()

    }



    // Plays the locally stored copy of the video if present, otherwise streams media_url
    fun loadVideo(){
        // Folder under the external storage root; IS_PLUS selects its popup subfolder.
        var file_dir = ".farmacouae"
        if (prefManager.IS_PLUS){
            file_dir = ".farmacouae/popup"
        }
        Log.e("media_url", "online "+ intent!!.getStringExtra("media_url")+" and "+intent!!.getStringExtra("name")!!.replace(".mp4","")+".mp4")
        var videopath_local:String? = null
        val root = Environment.getExternalStorageDirectory().toString()
        // Every ".mp4" is removed from the name and one is appended, so "intro" and "intro.mp4"
        // both map to ".../intro.mp4"; a missing "name" extra throws here.
        val file = File(root + "/"+file_dir+"/" + intent!!.getStringExtra("name")!!.replace(".mp4","") + ".mp4")
        Log.e("is available", file.exists().toString())
        if (file.exists()){
            val root = Environment.getExternalStorageDirectory().toString()
            videopath_local = root + "/"+file_dir+"/" + intent!!.getStringExtra("name")!!.replace(".mp4","") + ".mp4"

        }else {
            // Streams from the media_url extra instead, which is null if the intent lacks it.
            videopath_local = intent!!.getStringExtra("media_url")
        }



        var videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setVideoPath(videopath_local)
        findViewById<VideoView>(R.id.videoView).setVisibility(View.VISIBLE)
        // The loading views are hidden as soon as the path is set, without waiting for playback to
        // begin.
        findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE)
        findViewById<TextView>(R.id.wait_text).setVisibility(View.GONE)
        findViewById<VideoView>(R.id.videoView).start()
    }

    var count = 0
    /**
     * Placeholder replaced by runCount; the loop and the UI callback both read this field, so
     * interrupting it stops the running counter.
     */
    var countThread = Thread()
    fun runCount(){

            countThread = object : Thread() {
                override fun run()   // method for the thread
                {
                    try {
                        while (!countThread.isInterrupted()) {
                            sleep(1000)
                            // Snapshot of count, so the posted Runnable shows this tick's value
                            // even after count++ below. Ticks show 0, 1, … 6; on the seventh tick,
                            // about seven seconds in, count is 6, which is greater than 5.
                            val shown = count
                            runOnUiThread(Runnable {
                            findViewById<TextView>(R.id.progress_count_text).text = shown.toString()


                            // The animated setProgress overload exists only from API 24.
                            if (Build.VERSION.SDK_INT>=24){
                                findViewById<ProgressBar>(R.id.count_progressbar).setProgress(shown, true);

                            }else {
                                findViewById<ProgressBar>(R.id.count_progressbar).setProgress(shown);
                            }
                            })
                            if (count > 5) {
                                runOnUiThread(Runnable {
                                    // UI code goes here
                                    findViewById<RelativeLayout>(R.id.progress_show).setVisibility(View.GONE)
                                    findViewById<ImageView>(R.id.quit_image).setVisibility(View.VISIBLE)
                                    // Runs on the UI thread; the worker then leaves the loop at
                                    // its check, or its sleep throws and lands in the catch.
                                    countThread.interrupt()
                                });
                            }
                            count++
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            };
            countThread.start()

    }

    // Back navigation is disabled while the ad is shown
    override fun onBackPressed() {
    }

}
