/*
 * Provides a prebuilt SQLite database to the app. On first use it copies a database bundled in the
 * APK assets into the app's databases directory, then opens it read-write. The file name comes
 * from the native method stringkeyurl, so the "native-lib" library, loaded when the companion
 * object initializes, must load before open() can run. The companion also holds table and column
 * name strings for queries.
 */
package com.obsafen.uae.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DatabaseOpenHelper(val myContext: Context) {
    companion object {
        init {
            // If this load fails, an UnsatisfiedLinkError is thrown and stringkeyurl cannot be
            // called.
            System.loadLibrary("native-lib")
        }

        val CHAMBER_INFO = "chamber_info"
        val SPECIALTY = "d_specialty"
        val T_COMPANY_NAME = "t_company_name"
        val T_DRUG_BRAND = "t_drug_brand"
        val T_DRUG_GENERIC = "t_drug_generic"
        val T_INDICATION = "t_indication"
        val T_INDICATION_GENERIC = "t_indication_generic_index"
        val T_PREGNANCY_CATEGORY = "t_pregnancy_category"
        val T_SYSTEMIC = "t_systemic"
        val T_THERAPITIC = "t_therapitic"
        val T_THERAPITIC_GENERIC = "t_therapitic_generic"
        val T_FAVOURITE_DRUGS = "t_favourite"
        val T_ADVIRTISEMENT = "t_addvertisement"
        val HERBAL_BRAND = "t_herbal_brand"
        val HERBAL_GENERIC = "t_herbal_generic"
        val ADVIRTISEMENT = "addvertisement"
        val T_SPONSORED_BRAND = "t_sponsored_brand"
        val T_EVENT = "event"
        val T_EVENT_DISCIPLINE = "event_discipline"
        val T_EVENT_MULTI_DESCIPLINE = "event_multi_discipline"
        val T_EVENT_MULTI_TYPE = "event_multi_type"
        val T_EVENT_TYPE = "event_type"

        val F_GENERIC_ID = "generic_id"
        val F_GENERIC_NAME = "generic_name"
        val F_COMPANY_NAME = "company_name"
        val F_BRAND_NAME = "brand_name"
        val F_FORM = "form"
        val F_STRENGTH = "strength"
        val F_PRICE = "price"
        val F_PACKSIZE = "packsize"
        val MODE_OF_ACTION = "mode_of_action"
        val COMPANY_ID = "company_id"
        val COMPANY_NAME = "company_name"
        val COMPANY_ORDER = "company_order"
        //table - t_drug_brand
        val BRAND_ID = "brand_id"
        /**
         * Several constants share one string because the column name repeats across tables:
         * GENERIC_ID, D_B_GENERIC_ID, I_G_I_GENERIC_ID, T_G_I_GENERIC_ID and F_GENERIC_ID are all
         * "generic_id".
         */
        val D_B_GENERIC_ID = "generic_id"
        val D_B_COMPANY_ID = "company_id"
        val BRAND_NAME = "brand_name"
        val FORM = "form"
        val STRENGTH = "strength"
        val PRICE = "price"
        val PACKSIZE = "packsize"
        //table - t_drug_generic
        val GENERIC_ID = "generic_id"
        val GENERIC_NAME = "generic_name"
        val PRECAUTION = "precaution"
        val INDICATION = "indication"
        val CONTRA_INDICATION = "contra_indication"
        val DOSE = "dose"
        val SIDE_EFFECT = "side_effect"
        val PREGNANCY_CATEGORY_ID = "pregnancy_category_id"
        val INTERACTION = "interaction"
        //table - t_indication
        val INDICATION_ID = "indication_id"
        val INDICATION_NAME = "indication_name"
        val I_G_I_GENERIC_ID = "generic_id"
        val I_G_I_INDICATION_ID = "indication_id"
        //table - t_pregnancy_category
        val PREGNANCY_ID = "pregnancy_id"
        val PREGNANCY_NAME = "pregnancy_name"
        val PREGNANCY_DESCRIPTION = "pregnancy_description"
        //table - t_systemic
        val SYSTEMIC_ID = "systemic_id"
        val SYSTEMIC_NAME = "systemic_name"
        val SYSTEMIC_PARENT_ID = "systemic_parent_id"
        //table - t_therapitic
        val THERAPITIC_ID = "therapitic_id"
        val THERAPITIC_NAME = "therapitic_name"
        val T_S_CLASS_ID = "therapitic_systemic_class_id"
        //table -t_therapitic_generic
        val T_G_I_GENERIC_ID = "generic_id"
        val T_G_I_THERAPITIC_ID = "therapitic_id"

    }

    /**
     * Implemented in native-lib. Its result names both the target database file and the source
     * asset, so every call must return the same value.
     */
    external fun stringkeyurl(): String

    fun open(): SQLiteDatabase {

        // The copy runs only when this file is absent, so an existing database is never
        // overwritten.
        var outFileName  =  myContext.getDatabasePath(stringkeyurl())
        if (!outFileName.exists()) {
            try {
                // Creating and closing an empty database makes sure the databases directory
                // exists, so FileOutputStream in copyDatabase can create the file. The copy then
                // overwrites this empty database.
                var db = myContext.openOrCreateDatabase(stringkeyurl(), Context.MODE_PRIVATE, null)
                db?.close()
                copyDatabase(outFileName)
            } catch (e: IOException) {
                e.printStackTrace()
                // Removing the partly written file means the next open() call sees no file and
                // tries the copy again.
                myContext.deleteDatabase(stringkeyurl())
            }
        }

        // Each call opens a new connection, which the caller must close.
        return SQLiteDatabase.openDatabase(outFileName.path, null, SQLiteDatabase.OPEN_READWRITE)
    }



    //variable to Hold the database instance
    private var myDataBase: SQLiteDatabase? = null

    @Throws(IOException::class)
    private fun copyDatabase(dbFile: File) {
        // The source is read from the "fonts/" folder inside the assets, under the same name as
        // the target database.
        val myInput: InputStream = myContext.assets.open("fonts/" + stringkeyurl())
        val myOutput = FileOutputStream(dbFile)
        val buffer = ByteArray(1024)
        var length: Int

        // With a 2500-byte asset, the reads return 1024, 1024 and 452 bytes. The next read returns
        // -1, which ends the loop.
        while (true) {
            length = myInput.read(buffer)
            if (length <= 0) break
            myOutput.write(buffer, 0, length)
            Log.e("DB", "Database writing>>")
        }

        // Flushing before closing makes sure every buffered byte reaches the file before it is
        // opened as a database.
        myOutput.flush()
        myOutput.close()
        myInput.close()

        Log.e("DB", "Copied successfully")
    }

    private val DB_PATH = "/data/data/" + "com.obsafen.uae" + "/databases/"


}
