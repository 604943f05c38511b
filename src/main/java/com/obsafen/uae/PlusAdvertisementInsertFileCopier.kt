/*
 * Moves a non-empty temp file for a Plus ad into a subfolder of .farmacouae in external storage,
 * choosing the subfolder from the value's type. Every placement goes through replaceWithCopy, so
 * an existing file is swapped only after a full staged copy has been made. The name is value.name
 * plus .jpg for types 1 to 4, or .mp4 for any other type. A target whose canonical path leaves
 * .farmacouae is skipped.
 */
package com.obsafen.uae

import android.os.Environment

import com.obsafen.uae.retrofit.models.PlusAddDataInsertArrayValue

import java.io.File
import java.io.IOException

class PlusAdvertisementInsertFileCopier(
    private val tempFile: File,
    private val value: PlusAddDataInsertArrayValue
) :
    Runnable {
    override fun run() {
        if (tempFile.length() > 0) {
            // Types 1 and 5 both map to popup, 2 to bottombanner, 3 to banner and any other type
            // to default, so type 5 lands at popup/<name>.mp4 and type 4 at default/<name>.jpg.
            val file = File(
                "${Environment.getExternalStorageDirectory()}/${
                    when (value.type) {
                        1 -> {
                            ".farmacouae/popup"
                        }
                        2 -> {
                            ".farmacouae/bottombanner"
                        }
                        3 -> {
                            ".farmacouae/banner"
                        }
                        5 -> {
                            ".farmacouae/popup"
                        }
                        else -> {
                            ".farmacouae/default"
                        }
                    }
                }/${value.name}" + "." + "${if (value.type == 1 || value.type == 2 || value.type == 3 || value.type == 4) {
                    "jpg"
                } else {
                    "mp4"
                }}"
            )
            if (!isInsideAppFolder(file)) {
                return
            }
            // Kotlin's copyTo creates missing parent folders, so the type subfolder is made on
            // first use.
            replaceWithCopy(tempFile, file)


        }
    }

    private fun isInsideAppFolder(file: File): Boolean {
        return try {
            val base = File("${Environment.getExternalStorageDirectory()}/.farmacouae").canonicalPath
            file.canonicalPath.startsWith(base + File.separator)
        } catch (e: IOException) {
            false
        }
    }
}
