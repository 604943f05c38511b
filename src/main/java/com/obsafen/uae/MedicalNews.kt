/*
 * Fetches a JSON list of posts over HTTP on a background thread and shows them in a list. onCreate
 * locks smaller screens to portrait and builds the feed address from PrefManager. It then sets up
 * the toolbar and list, and either shows a no-connection dialog or starts NewsThread. NewsThread
 * turns each post into a News added to the shared newslist, then posts SUCCESS or FAILURE to
 * NewsThreadhandler. That handler runs on the main looper, binds the adapter and sets up tapping.
 * loadFlag is shared between the thread, the handler and the click listener, and gates the
 * thread's read loop.
 */
package com.obsafen.uae

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.adapter.AdapterPostList
import com.obsafen.uae.db.News
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

class MedicalNews constructor() : AppCompatActivity() {

    /**
     * NewsThread fills this list and the handler and click listener read it, so onCreate must
     * create it before the thread starts.
     */
    var newslist: ArrayList<News>? = null

    var listView: ListView? = null

    var adapterPostList: AdapterPostList? = null

    private var url1: String? = null
    lateinit var prefManager: PrefManager
    /**
     * This default is replaced in onCreate before NewsThread reads it.
     */
    private var newsURL: String = "http://www.medicalnews.example/news/?json=get_posts"
    internal lateinit var thread: Thread

    /**
     * The read loop in NewsThread runs only while this is true. The thread clears it on the first
     * line, FAILURE sets it back to true, and a list tap sets it to false.
     */
    var loadFlag = true
    val SUCCESS=1
    private val FAILURE=0
    /**
     * This handler is created with the activity on the main thread, so list and adapter changes
     * happen on the UI thread. Any message other than SUCCESS is treated as a failure.
     */
    var NewsThreadhandler: Handler =
            object : Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.what == SUCCESS) {
                        adapterPostList = AdapterPostList(this@MedicalNews, newslist!!)
                        listView!!.setAdapter(adapterPostList)
                        Log.e("con", "connected")
                        // Passes the tapped post's four fields to ActivityPostDetails, then
                        // finishes this screen, so going back from the details does not return
                        // here.
                        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                            val i = Intent(this@MedicalNews,
                                    ActivityPostDetails::class.java)
                            i.putExtra("title", newslist!![position].title)
                            i.putExtra("short_content", newslist!![position].short_content)
                            i.putExtra("date", newslist!![position].date)
                            i.putExtra("image_link", newslist!![position].image_link)
                            startActivity(i)
                            overridePendingTransition(R.anim.right_in, R.anim.right_out)
                            finish()
                            loadFlag = false

                        }
                    } else {
                        loadFlag = true
                        Log.e("con", "connection dismiss")
                    }
                }
            }

    /**
     * An active network counts only if it reports both available and connected. A null active
     * network means offline.
     */
    private val isNetworkAvaailable: Boolean
        get() {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return (networkInfo != null && (networkInfo.isAvailable && networkInfo.isConnected))
        }


    override


    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_news)
        SendScreenEvent(Firebase.analytics,"Medical News Screen")
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        // For example, 1080 px at 420 xdpi is about 2.57 in and 2340 px at 420 ydpi is about 5.57
        // in. That gives a diagonal of sqrt(6.61 + 31.04) ≈ 6.14, which is under 6.5, so the
        // screen is locked to portrait.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        if (diagonalInches >= 6.5) {
            //6.5inch device or bigger
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        prefManager = PrefManager(this)
        Log.e("news", prefManager.NEWS_URL)
        // NEWS_URL is resolved relative to BASE_URL: a relative path is joined to the base, while
        // an absolute address replaces it.
        newsURL = URL(URL(prefManager.BASE_URL), prefManager.NEWS_URL).toString()
       // Google Analytics implementation
        if (prefManager.isAnalyticOn) {
            // Any failure while getting or using the tracker, including a null tracker hitting !!,
            // is caught and printed, so analytics cannot stop the screen from loading.
            try {
                // Get tracker.
                val t = (application as MyApplication).getTracker(
                        MyApplication.TrackerName.APP_TRACKER)

                // Set screen name.
                t!!.setScreenName("Medical News")

                // Send a screen view.
                t.send(HitBuilders.AppViewBuilder().build())
            }catch (e: Exception) {
                e.printStackTrace()
            }

        }

        val myToolbar = findViewById<Toolbar>(R.id.toolbarPost)

        setSupportActionBar(myToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("Medical News")

        listView = findViewById(R.id.listView1) as ListView


        newslist = ArrayList()



        // When offline the feed is not fetched at all. Coming back from Settings does not retry,
        // because the thread is started only here.
        if (!isNetworkAvaailable) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("No Internet Connection")
            builder.setMessage("Please Connect to INTERNET ")
            builder.setNegativeButton("Cancel") { dialog, which ->
                dialog.dismiss()

            }

            builder.setPositiveButton("Settings") { dialog, which ->
                startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
            }




            builder.show()


        } else {
            NewsThread().start()
        }



    }



    /**
     * This is an inner class so run() can read newsURL and write newslist, url1 and loadFlag on
     * the activity.
     */
    inner class NewsThread : Thread() {

        override fun run() {
            var connection:HttpURLConnection?=null
            var reader:BufferedReader?=null
            val url_1 = newsURL
            Log.d("value333", "run: "+ url_1)
            try  {
                val url = URL(url_1)
                Log.e("value333", "run: "+ url_1)
                connection = url.openConnection() as HttpURLConnection
                val status = connection.responseCode
                Log.e("value3333", "run: "+ status+connection)
                // Any status other than 200 goes straight to FAILURE without reading the body.
                if(status==200) {
                    Log.e("I", "calling")
                    reader = BufferedReader(InputStreamReader(connection.inputStream))
                    var line = reader.readLine()
                    // Only the first line is parsed; loadFlag is cleared so the loop runs once
                    while (line != null&&loadFlag) {

                        Log.e("f", loadFlag.toString())
                        loadFlag=false
                        Log.e("f", loadFlag.toString())
                        // The "ok" status is matched as a substring of the raw line before
                        // parsing, so the whole JSON response must sit on that first line.
                        if (line.contains("\"status\":\"ok\"")) {
                            val jsonObject = JSONObject(line)
                            Log.e("value", "run: " + jsonObject)

                            val transactions = jsonObject.getJSONArray("posts")
                            val jsonLength = transactions.length()


                            if (jsonLength > 0) {
                                for (i in 0 until jsonLength) {
                                    val json_data = transactions.getJSONObject(i)
                                    val title = json_data.getString("title")
                                    val content = json_data.getString("content")
                                    val date = json_data.getString("date")
                                    // The thumbnail URL is empty when thumbnail_images is missing,
                                    // null or not an object. Otherwise the "full" value is read as
                                    // a string, parsed again as JSON, and its "url" is taken.
                                    if (json_data.isNull("thumbnail_images")){
                                        url1=""
                                    }else{
                                        val jsonObject1 = json_data.optJSONObject("thumbnail_images")
                                        if(jsonObject1 != null){
                                            val jsonObject3 = jsonObject1
                                            val string3 = jsonObject3.getString("full")
                                            val jsonObject2 = JSONObject(string3)
                                            url1 = jsonObject2.getString("url")
                                        } else{
                                            url1 = ""
                                        }

                                    }

                                    // url1 is a field reused across posts, so every branch above
                                    // sets it to stop one post's image leaking into the next.
                                    val news = News(title, content, date, url1)
                                    newslist!!.add(news)
                                }
                            }
                            // SUCCESS is sent even when the posts array is empty, which leaves an
                            // empty list.
                            NewsThreadhandler.sendEmptyMessage(SUCCESS)
                        } else{
                            NewsThreadhandler.sendEmptyMessage(FAILURE)
                        }
                    }
                }
                else {
                    NewsThreadhandler.sendEmptyMessage(FAILURE)
                }

            }catch (e:MalformedURLException) {
                // Each caught exception sends FAILURE. A JSONException partway through the loop
                // leaves the posts added so far in newslist, but they are not shown.
                NewsThreadhandler.sendEmptyMessage(FAILURE)
                e.printStackTrace()
            } catch (e:IOException) {
                NewsThreadhandler.sendEmptyMessage(FAILURE)
                e.printStackTrace()
            } catch (e:JSONException) {
                NewsThreadhandler.sendEmptyMessage(FAILURE)
                e.printStackTrace()
            }finally {
                //close the connection, reader
                connection?.disconnect()
                // Closing the reader has its own try so a close error is only printed after the
                // connection is released.
                try {
                    reader?.close()
                } catch (e:IOException) {
                    e.printStackTrace()
                }
            }
        }
    }




    /**
     * Back finishes this screen directly and consumes the key, so the default back handling never
     * runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()

            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar up arrow just finishes the screen instead of navigating to a parent.
        if (id == android.R.id.home) {

            finish()

            return false
        }

        return super.onOptionsItemSelected(item)
    }








}
