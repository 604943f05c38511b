package com.obsafen.uae

import android.os.AsyncTask
import android.os.Environment
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.net.URL

class HomeFragmentIconDownloadTask internal constructor(private val imageUrl: String, private val name: String) : AsyncTask<String, Void, Void>() {

    override fun doInBackground(vararg params: String): Void? {
        try {
            Log.e("value", "url-> $imageUrl and name -> $name")
            val rootDir = File(Environment.getExternalStorageDirectory(), "/.farmacouae/icon")
            rootDir.mkdirs()

            val dir = File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/icon/" + name + ".jpg")
            Log.e("dir->", Environment.getExternalStorageDirectory().toString() + "/.farmacouae/icon2/" + name + ".jpg")
            if (dir.exists()) {
                dir.delete()
            }
            val url = URL(imageUrl)

            val `is` = url.openStream()
            val os = FileOutputStream(File(File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/icon"), "$name.jpg"))

            try {
                val data = ByteArray(1024)
                var count: Int
                count = `is`.read(data, 0, data.size)
                while (count >= 0) {
                    os.write(data, 0, count)
                    count = `is`.read(data, 0, data.size)
                }
            } finally {
                os.close()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
