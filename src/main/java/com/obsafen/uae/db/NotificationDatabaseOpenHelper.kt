/*
 * Opens a read-write SQLite database whose file name comes from the native stringkeyurl call. On
 * first use it seeds the database by copying a bundled asset into the app's database path. open
 * checks whether the file exists, creates it through the Context, then fills it with the asset
 * bytes. The companion loads the native library and holds the notification table and column names.
 */
package com.obsafen.uae.db

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class NotificationDatabaseOpenHelper(val myContext: Context) {

    @SuppressLint("SdCardPath")
    private val DB_PATH = "/data/data/com.obsafen.uae/databases/"

    fun open(): SQLiteDatabase {
        val databasePath = myContext.getDatabasePath(stringkeyurl())
        if (!databasePath.exists()) {
            try {
                // Creating and closing the database first makes the databases directory and file
                // exist, so the FileOutputStream in copyDatabase has a place to write.
                val checkDB = myContext.openOrCreateDatabase(stringkeyurl(), Context.MODE_PRIVATE, null)
                checkDB?.close()
                copyDatabase(databasePath)
            } catch (e: IOException) {
                e.printStackTrace()
                // If the copy fails, the database file is deleted, so the next call to open finds
                // no file and copies again.
                myContext.deleteDatabase(stringkeyurl())
            }

        }
        // The database is opened by path with read-write access; the caller keeps the returned
        // handle and is responsible for closing it.
        val sqlitedb = SQLiteDatabase.openDatabase(databasePath.path, null, SQLiteDatabase.OPEN_READWRITE)
        return sqlitedb
    }

    //Copy the database from assets
    @Throws(IOException::class)
    private fun copyDatabase(db_file: File) {
        val myInput = myContext.assets.open("fonts/" + stringkeyurl())
        val myOutput = FileOutputStream(db_file)
        val buffer = ByteArray(1024)
        // read returns -1 at end of stream, which ends the loop; each write is at most 1024 bytes.
        var length = myInput.read(buffer)
        while (length > 0) {
            myOutput.write(buffer, 0, length)
            Log.e("NDB", "Notification database copying")
            length = myInput.read(buffer)
        }

        myOutput.flush()
        myOutput.close()
        myInput.close()
        Log.e("NDB", "Notification database copied successfully")
    }

    external fun stringkeyurl(): String

    companion object {

        /**
         * Runs during the class's static initialization, so native-lib is loaded before any
         * instance can call stringkeyurl.
         */
        init {
            System.loadLibrary("native-lib")
        }

        /**
         * Table and column names for queries against the copied notification database.
         */
        val TABLE_NAME = "notification_db"
        val MESSAGE = "message"
        val READ_STATUS = "read_status"
        val WRITE_STATUS = "write_status"
        val IMAGE = "image"
        val NOTIFICATION_DATE = "notification_date"
        val SHOW_STATUS = "show_status"
        val SERIAL_ID = "serial_id"
        val BUTTON_STRING = "button_string"
        val LINK = "link"
    }


}
