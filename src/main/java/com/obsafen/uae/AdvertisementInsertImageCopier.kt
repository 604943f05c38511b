/*
 * Moves a non-empty downloaded temp file to a named .jpg or .mp4 in the .farmacouae folder of
 * external storage, running as a Runnable. run builds the target from the value's name and type,
 * returns early for any path whose canonical form falls outside that folder, and logs the target.
 * It then copies straight in, or uses replaceWithCopy when a file is already there. The temp file
 * is deleted only after its copy is in place, and replaceWithCopy also serves the other copiers in
 * this package.
 */
package com.obsafen.uae

import android.os.Environment
import android.util.Log

import com.obsafen.uae.retrofit.models.AdvertisementDataInsertArrayValue

import java.io.File
import java.io.IOException

class AdvertisementInsertImageCopier(
    private val imageTempFile: File,
    private val value: AdvertisementDataInsertArrayValue
) :
    Runnable {
    override fun run() {
        // An empty temp file does nothing: no target is built and the temp file is kept.
        if (imageTempFile.length() > 0) {
            // Types 1 to 4 get .jpg and every other type gets .mp4, so name "a" with type 2 gives
            // .farmacouae/a.jpg, while type 7 gives .farmacouae/a.mp4.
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
            Log.e(
                "ad_image_name",
                value.name!!
            )
            Log.e(
                "destination",
                "${Environment.getExternalStorageDirectory()}" +
                        "/.farmacouae/${value.name}" + "." + "${if (value.type == 1 || value.type == 2 || value.type == 3 || value.type == 4) {
                    "jpg"
                } else {
                    "mp4"
                }}"
            )
            Log.e(
                "add_ex",
                file.exists().toString()
            )

            // With nothing at the target, no staging is needed; the temp file is deleted only if
            // copyTo returns without throwing.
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
            // Both sides are canonical and the separator is appended, so a name with ../ or a
            // sibling such as .farmacouaeX fails the check.
            file.canonicalPath.startsWith(base + File.separator)
        } catch (e: IOException) {
            false
        }
    }
}

/** Puts a copy of [temp] in place of [file] through a staged file, so a failed copy leaves the old [file] as it was; [temp] is deleted once its copy is in place. */
internal fun replaceWithCopy(temp: File, file: File) {
    // Staging beside the target keeps the rename inside one folder, so ad.jpg is staged as
    // ad.jpg.part.
    val staged = File(file.parentFile, file.name + ".part")
    try {
        temp.copyTo(staged, true)
        if (staged.renameTo(file)) temp.delete() else staged.delete()
    } catch (e: IOException) {
        staged.delete()
        e.printStackTrace()
    }
}
