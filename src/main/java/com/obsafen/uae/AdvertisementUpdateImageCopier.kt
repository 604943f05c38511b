/*
 * Places a non-empty downloaded temp file for an update value at .farmacouae/<name> in external
 * storage, with .jpg for types 1 to 4 and .mp4 for any other type. A target that resolves outside
 * that folder is skipped. A new target is copied directly, while an existing one goes through
 * replaceWithCopy, so a failed copy keeps the old file.
 */
package com.obsafen.uae

import android.os.Environment

import com.obsafen.uae.retrofit.models.AdvertisementDataUpdateArrayValue

import java.io.File
import java.io.IOException

class AdvertisementUpdateImageCopier(
    private val imageTempFile: File,
    private val value: AdvertisementDataUpdateArrayValue
) :
    Runnable {
    override fun run() {
        if (imageTempFile.length() > 0) {
            val file = File(
                "${Environment.getExternalStorageDirectory()}" +
                        "/.farmacouae/${value.name}" + "." + "${if (value.type == 1 || value.type == 2 || value.type == 3 || value.type == 4) {
                    "jpg"
                } else {
                    "mp4"
                }}"
            )
            if (!isInsideAppFolder(file)) {
                return
            }

            if (!file.exists()) {
                try {
                    imageTempFile.copyTo(file, true)
                    imageTempFile.delete()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                replaceWithCopy(imageTempFile, file)
            }
        }
    }

    private fun isInsideAppFolder(file: File): Boolean {
        return try {
            val base = File("${Environment.getExternalStorageDirectory()}/.farmacouae").canonicalPath
            // Canonical paths plus the trailing separator stop ../ in the name, or a sibling
            // folder sharing the prefix, from passing.
            file.canonicalPath.startsWith(base + File.separator)
        } catch (e: IOException) {
            false
        }
    }
}
