package com.obsafen.uae

import android.os.Environment
import java.io.File
import java.io.IOException

class GarbaseAdvertisementInsertImageCopier(private val imageTempFile: File, private val imageName: String) : Runnable {
    override fun run() {
        if (imageTempFile.length() > 0) {
            val imageFile = File(Environment.getExternalStorageDirectory().toString() + "/.farmacouae/" + imageName + ".jpg")
            if (!imageFile.exists()) {
                try {
                    imageTempFile.copyTo(imageFile, true, 8192)
                    imageTempFile.delete()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else {
                try {
                    imageFile.delete()
                    imageTempFile.copyTo(imageFile, true, 8192)
                    imageTempFile.delete()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    }

}
