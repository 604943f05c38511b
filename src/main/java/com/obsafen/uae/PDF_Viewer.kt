/*
 * Shows a guideline PDF for the record found by the "guide_id" extra. If the record's
 * download_status is "false" or empty, the file is fetched from download_link into a temp folder
 * under external storage. It is then copied to the hidden document folder as "<guid_name>.pdf",
 * the record is updated, and the PDF is displayed; any other status shows the stored copy
 * directly. isActivityRunning tracks whether the screen is in the foreground, and viewPDF parks a
 * file name in pendingPdf while it is not, for onResume to replay. The download runs on an
 * AsyncTask thread, so view work reaches the UI thread through runOnUiThread.
 */
package com.obsafen.uae

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsafen.common.SendScreenEvent
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.NationalDataHolder
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

class PDF_Viewer : AppCompatActivity() {

    internal var intent: Intent? = null
    lateinit var dbAdapter: DataAdapter
    var values: NationalDataHolder? = null
    var isActivityRunning = true
    /**
     * Written by viewPDF on the download thread and read in onResume on the main thread, hence
     * volatile; it holds one name, so a later deferral replaces an earlier one.
     */
    @Volatile private var pendingPdf: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf__viewer)
        SendScreenEvent(Firebase.analytics, "Guideline Details Screen")
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        intent = getIntent()
        dbAdapter = DataAdapter(this)
        supportActionBar!!.title = intent!!.getStringExtra("file_name")

        dbAdapter.open()
        // The database is opened only for this lookup and closed right after; a null result leaves
        // the screen with neither a PDF nor a download.
        values =
            dbAdapter.GET_NATIONAL_GUIDE_BY_ID(intent!!.getStringExtra("guide_id"))

        dbAdapter.close()
        if (values != null) {
            // Only these two status values start a download; any other value, such as "true",
            // loads "<guid_name>.pdf" from the document folder.
            if (values!!.download_status == "false" || values!!.download_status == "") {
                downloadPDF(values!!.download_link)
            } else {
                viewPDF(values!!.guid_name + ".pdf")
            }
        }


    }

    override fun onDestroy() {
        // Clearing the flag here and in onPause makes a viewPDF call arriving from the download
        // thread store the name instead of touching views.
        isActivityRunning = false
        super.onDestroy()
    }

    override fun onPause() {
        isActivityRunning = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isActivityRunning = true
        // The field is cleared before viewPDF runs, so a deferred file is shown once and is stored
        // again only if the screen has stopped running by then.
        pendingPdf?.let { pendingPdf = null; viewPDF(it) }
    }

    private fun showDownloadError() {
        runOnUiThread { Toast.makeText(applicationContext, "PDF download failed, please try again", Toast.LENGTH_LONG).show() }
    }


    /**
     * Safe to call from any thread, since the view work is posted with runOnUiThread; when the
     * screen is not running, only the name is kept and nothing is shown until onResume.
     */
    fun viewPDF(fileName: String?) {
        Log.e("pos", "I am showing pdf $fileName")
        if (isActivityRunning) {
            runOnUiThread(Runnable {
                val adb_pdf : LinearLayout = findViewById(R.id.progress_view)
                adb_pdf.setVisibility(View.VISIBLE);
                val tv_progress : TextView = findViewById(R.id.pdf_text)
                tv_progress.setText("PDF loading, please wait!!")
                val path =
                    File(Environment.getExternalStorageDirectory().toString() + "/.farmacouaeDoc/" + fileName)
                // Existence is only logged; loading is attempted either way.
                if (path.exists()) {
                    Log.e("v", "exist")
                } else {
                    Log.e("v", "n_exist")
                }
                Log.e("pdf_url", path.toString())
                val uri = Uri.fromFile(path)
                try {
                    val pdf : PDFView = findViewById(R.id.pdf_view)
                    pdf.fromFile(path)
                        .onLoad(object : OnLoadCompleteListener {
                            override fun loadComplete(nbPages: Int) {

                                // The progress overlay is hidden only by this callback, so it
                                // stays visible if loading does not complete.
                                findViewById<LinearLayout>(R.id.progress_view).setVisibility(View.GONE);
                            }
                        })
                        .load()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        } else {
            pendingPdf = fileName
        }
    }

    fun downloadPDF(url: String?) {
        Log.e("file_d", "I am creating file")
        val pdfUrl = values!!.download_link
        val pdfOriginalName: String = values!!.guid_name + ".pdf"
        val last_slashIndex = pdfUrl!!.lastIndexOf("/")
        val pdfName = pdfUrl.substring(last_slashIndex)
        val path = Environment.getExternalStorageDirectory().toString()
        val dir = File(path, ".farmacouaeDoc")
        // mkdir makes one level only, so the parent folder must be created before temp.
        dir.mkdir()
        val dir2 = File(path, ".farmacouaeDoc/temp")
        dir2.mkdir()
        val tempFile =
            File(Environment.getExternalStorageDirectory().toString() + "/.farmacouaeDoc/temp/" + pdfName)
        // A non-empty leftover temp file is copied to the final name and deleted; copyTo without
        // overwrite throws if the target exists, and that exception is printed. An empty leftover
        // is kept, and either way a fresh download follows.
        if (tempFile.exists()) {
            Log.e("length", java.lang.String.valueOf(tempFile.length()))
            if (tempFile.length() > 0) {
                val from =
                    File(Environment.getExternalStorageDirectory().toString() + "/.farmacouaeDoc/temp/" + pdfName)
                val to =
                     File(Environment.getExternalStorageDirectory().toString() + "/.farmacouaeDoc/" + pdfOriginalName)
                try {
                    from.copyTo(to)
                    from.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    tempFile.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            fileDownloadTask(pdfUrl, pdfOriginalName, pdfName, tempFile)
        } else {
            try {
                tempFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            fileDownloadTask(pdfUrl, pdfOriginalName, pdfName, tempFile)
        }
    }

    /**
     * Streams url into tempFileDirectory, then copies that file, found again by fileName under the
     * temp folder, to the document folder as orginalFileName. It displays the result and marks the
     * record through UPDATE_NATIONAL_GUIDLINE. FileNotFound, malformed URL and other IO errors
     * raise a toast.
     */
    fun fileDownloadTask(
        url: String,
        orginalFileName: String,
        fileName: String,
        tempFileDirectory: File?
    ) {
        object : AsyncTask<String?, Void?, Void?>() {


            override fun doInBackground(vararg params: String?): Void? {
                try {
                    Log.e("download", "I am downloading file")
                    Log.e("url", url)
                    val `is` = URL(url).openStream()
                    val fos =
                        FileOutputStream(tempFileDirectory)
                    val buffer =
                        ByteArray(1024*1024) // 1 MB read buffer
                    var count = `is`.read(buffer)
                    // read returns -1 at end of stream, which ends the loop; only count bytes of
                    // each chunk are written.
                    while (count > 0) {
                        fos.write(buffer, 0, count) // write only the bytes read
                        count = `is`.read(buffer)
                    }
                    // This is the same path downloadPDF built for tempFileDirectory, so its length
                    // reflects what was just written.
                    val tempF = File(Environment.getExternalStorageDirectory().toString() + "/.farmacouaeDoc/temp/" + fileName)
                    // An empty download skips the copy, the display and the database update alike.
                    if (tempF.length() > 0) {
                        val to = File(
                            Environment.getExternalStorageDirectory()
                                .toString() + "/.farmacouaeDoc/" + orginalFileName
                        )
                        if (to.exists()) {
                            try {
                                // Both branches copy with overwrite, delete the temp file, display
                                // the PDF and update the record; this one removes the old target
                                // first.
                                to.delete()
                                tempF.copyTo(to, true, DEFAULT_BUFFER_SIZE)
                                tempF.delete()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Called on the background thread; viewPDF posts to the UI thread or
                            // defers to pendingPdf if the screen has been left.
                            viewPDF(orginalFileName)
                            dbAdapter.open()
                            dbAdapter.UPDATE_NATIONAL_GUIDLINE(intent!!.getStringExtra("guide_id"))
                            dbAdapter.close()
                        } else {
                            try {
                                tempF.copyTo(to, true, DEFAULT_BUFFER_SIZE)
                                tempF.delete()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            viewPDF(orginalFileName)
                            dbAdapter.open()
                            dbAdapter.UPDATE_NATIONAL_GUIDLINE(intent!!.getStringExtra("guide_id"))
                            dbAdapter.close()
                        }
                    }
                    fos.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    showDownloadError()
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    showDownloadError()
                } catch (e: IOException) {
                    e.printStackTrace()
                    showDownloadError()
                }
                return null
            }
        }.execute(url)
    }
    fun download(){
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item, including the toolbar's up arrow, closes the screen; the flag is cleared
        // first so a running download does not try to load into views.
        isActivityRunning = false
        finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The flag is cleared for the same reason before the screen finishes.
        isActivityRunning = false
        finish()
        super.onBackPressed()
    }
}
