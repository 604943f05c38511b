/*
 * Defines and migrates the app's local SQLite database. A SQLiteOpenHelper subclass builds every
 * table in one pass on a fresh install, and on a version bump it replays numbered schema steps up
 * to the target version. The companion object holds the public table and column names and the
 * CREATE statements built from them, and both paths share them. Every create uses IF NOT EXISTS
 * and each ADD COLUMN is gated by a column check, so a step can run against a schema that already
 * has its changes.
 */
package com.obsafen.uae.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.sql.SQLException

/**
 * SQLiteOpenHelper calls onCreate when the Fa_Drug database has no schema yet, and onUpgrade when
 * the stored version is lower than DATABASE_VERSION. Both methods only run SQL strings from the
 * companion object.
 */
class DataHelper(internal var context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Builds the complete current schema at once, so a fresh install never passes through
     * onUpgrade. Any table added in a new upgrade step must also be added here, or fresh installs
     * will lack it.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(FAVOURITE_TEBLE_SQL)
        db.execSQL(Prescription_Sql)
        db.execSQL(Prescription_Drug_Sql)
        db.execSQL(HISTORY_TABLE_SQL)
        db.execSQL(C_NEW_JOB)
        db.execSQL(CREATE_INDICATION_TABLE)
        db.execSQL(CREATE_INDICATION_ARTICLE)
        db.execSQL(CREATE_INDICATION_ARTICLE_VALUE)
        db.execSQL(CREATE_RATING_COLLECTOR)
        db.execSQL(CREATE_FAVORITE_QUE_TABLE)
        db.execSQL(CREATE_INTERNATIONAL_GUIDE_LINE_TABLE)
        db.execSQL(CREATE_INVESTIGATION_ORGANIZATION)
        db.execSQL(CREATE_INVESTIGATION)
        db.execSQL(CREATE_INVESTIGATION_AVAIBALITY)
        db.execSQL(CREATE_BMDC_RESTICTION)
        db.execSQL(CREATE_FAVORITE_NATIONAL)
        db.execSQL(CREATE_DP_ADD)
        db.execSQL(CREATE_FAVORITE_INVESTIGATION)
        db.execSQL(CREATE_GENERIC_DETAILS)
        // garbage_drug has the same columns as prescription_drug. It is created last here, and by
        // step 11 in onUpgrade.
        db.execSQL(Prescription_Drug_Garbage)
    }

    /**
     * Example: a device at version 5 opening a build at version 11 runs steps 5, 6, 7, 8, 9, 10
     * and 11 in that order, then returns.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.e("version_name", "$oldVersion and $newVersion")
        // When oldVersion is above newVersion, nothing runs and the schema is left as it is.
        if (oldVersion <= newVersion) {

            // Run every version's migration step in turn, from oldVersion up to newVersion
            var version = oldVersion
            // The loop starts at oldVersion itself, not the next number, so the step of the stored
            // version runs again. Rerunning it changes nothing because every step uses IF NOT
            // EXISTS or a column check.
            while (true) {
                // Branches match by value, so their order here does not matter. A version with no
                // branch, such as 1, just falls through to the version check.
                when (version) {
                    // Adds the prescription, prescription_drug and history tables. prescription is
                    // created already holding patient_investigation and patient_cc, so step 3's
                    // column checks find them and skip their ALTERs.
                    2 -> {
                        Log.e("db-v", "version -2")
                        db.execSQL(Prescription_Sql)
                        db.execSQL(Prescription_Drug_Sql)
                        db.execSQL(HISTORY_TABLE_SQL)
                    }

                    // Step 6 repeats the bodies of steps 3, 4 and 5 in that order. Since every
                    // part is idempotent, a database that already ran those steps gains nothing
                    // here.
                    6 ->
                    {
                        Log.i("mydatavasenewtable","hello"+Prescription_Sql)

                        Log.e("db-v", "version -3")
                        db.execSQL(C_NEW_JOB)
                        // Each ALTER has its own try, so one failing column does not stop the rest
                        // of the step. The failure is swallowed or only printed.
                        try {
                            // SQLite has no ADD COLUMN IF NOT EXISTS, so this check is what keeps
                            // a rerun from failing with a duplicate column error.
                            if (!columnExistCheck(db, "prescription", "patient_investigation")) {
                                db.execSQL("ALTER TABLE prescription ADD COLUMN patient_investigation TEXT DEFAULT NULL;")
                            }

                        } catch (ex: Exception) {

                        }
                        try {
                            if (!columnExistCheck(db, "prescription", "patient_cc")) {
                                db.execSQL("ALTER TABLE prescription ADD COLUMN patient_cc TEXT DEFAULT NULL;")
                            }

                        } catch (ex: Exception) {

                            ex.printStackTrace()
                        }


                        try {
                            if (!columnExistCheck(db, "prescription_drug", BRAND_ID)) {
                                db.execSQL("ALTER TABLE prescription_drug ADD COLUMN " + BRAND_ID + " TEXT DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        // The indication and rating tables must be created before the two ALTERs
                        // below, which check columns on those same tables.
                        db.execSQL(CREATE_INDICATION_TABLE)
                        db.execSQL(CREATE_INDICATION_ARTICLE)
                        db.execSQL(CREATE_INDICATION_ARTICLE_VALUE)
                        db.execSQL(CREATE_RATING_COLLECTOR)


                        Log.e("version", "$oldVersion and $newVersion")
                        try {
                            // On a table just created above, the check finds article_id already
                            // present and skips the ALTER. The ALTER only acts on an older
                            // t_indication_article without that column, and it adds the column
                            // with no declared type.
                            if (!columnExistCheck(db, INDICATION_ARTICLE, ARTICLE_ID.toString())) {
                                db.execSQL("ALTER TABLE " + INDICATION_ARTICLE + " ADD COLUMN " + ARTICLE_ID + " DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        try {
                            // CREATE_INDICATION_ARTICLE_VALUE already declares order_id, so this
                            // ALTER likewise only acts on a table that lacks the column.
                            if (!columnExistCheck(db, INDICATION_ARTICLE_VALUE.toString(), ORDER_ID.toString())) {
                                db.execSQL("ALTER TABLE " + INDICATION_ARTICLE_VALUE + " ADD COLUMN " + ORDER_ID + " DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }


                        Log.e("version", "$oldVersion and $newVersion")

                        db.execSQL(CREATE_FAVORITE_QUE_TABLE)
                        try {
                            // Existing favourite rows receive '1' as their type, the default the
                            // ALTER declares.
                            if (!columnExistCheck(db, FAVOURITE_DRUGS, "type")) {
                                db.execSQL("ALTER TABLE " + FAVOURITE_DRUGS + " ADD COLUMN type TEXT DEFAULT '1';")
                            }

                        } catch (ignored: Exception) {
                        }

                    }

                    // Creates new_job, adds patient_investigation and patient_cc to prescription
                    // and brand_id to prescription_drug, then creates the indication and rating
                    // tables. The body is identical to the first part of step 6.
                    3 ->
                    {
                        Log.i("mydatavasenewtable","hello"+Prescription_Sql)

                        Log.e("db-v", "version -3")
                        db.execSQL(C_NEW_JOB)
                        try {
                            if (!columnExistCheck(db, "prescription", "patient_investigation")) {
                                db.execSQL("ALTER TABLE prescription ADD COLUMN patient_investigation TEXT DEFAULT NULL;")
                            }

                        } catch (ex: Exception) {

                        }
                        try {
                            if (!columnExistCheck(db, "prescription", "patient_cc")) {
                                db.execSQL("ALTER TABLE prescription ADD COLUMN patient_cc TEXT DEFAULT NULL;")
                            }

                        } catch (ex: Exception) {

                            ex.printStackTrace()
                        }


                        try {
                            if (!columnExistCheck(db, "prescription_drug", BRAND_ID)) {
                                db.execSQL("ALTER TABLE prescription_drug ADD COLUMN " + BRAND_ID + " TEXT DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        db.execSQL(CREATE_INDICATION_TABLE)
                        db.execSQL(CREATE_INDICATION_ARTICLE)
                        db.execSQL(CREATE_INDICATION_ARTICLE_VALUE)
                        db.execSQL(CREATE_RATING_COLLECTOR)
                    }

                    // Adds article_id to t_indication_article and order_id to
                    // t_indication_article_value when missing. Both tables already exist from step
                    // 3 or from onCreate, so the checks have a table to read.
                    4 -> {
                        Log.e("version", "$oldVersion and $newVersion")
                        try {
                            if (!columnExistCheck(db, INDICATION_ARTICLE, ARTICLE_ID.toString())) {
                                db.execSQL("ALTER TABLE " + INDICATION_ARTICLE + " ADD COLUMN " + ARTICLE_ID + " DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        try {
                            if (!columnExistCheck(db, INDICATION_ARTICLE_VALUE.toString(), ORDER_ID.toString())) {
                                db.execSQL("ALTER TABLE " + INDICATION_ARTICLE_VALUE + " ADD COLUMN " + ORDER_ID + " DEFAULT NULL")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }


                    }
                    // Creates favorite_que and gives the favourite table a type column. The catch
                    // ignores any failure, so the loop continues to step 6.
                    5 -> {

                        Log.e("version", "$oldVersion and $newVersion")

                        db.execSQL(CREATE_FAVORITE_QUE_TABLE)
                        try {
                            if (!columnExistCheck(db, FAVOURITE_DRUGS, "type")) {
                                db.execSQL("ALTER TABLE " + FAVOURITE_DRUGS + " ADD COLUMN type TEXT DEFAULT '1';")
                            }

                        } catch (ignored: Exception) {
                        }
                    }
                    // Steps 7 to 11 only create tables with IF NOT EXISTS, so rerunning any of
                    // them changes nothing and none needs a column check.
                    7 -> {
                        db.execSQL(CREATE_INTERNATIONAL_GUIDE_LINE_TABLE)
                        db.execSQL(CREATE_INVESTIGATION_ORGANIZATION)
                        db.execSQL(CREATE_INVESTIGATION)
                        db.execSQL(CREATE_INVESTIGATION_AVAIBALITY)
                    }

                    8 -> {
                        db.execSQL(CREATE_BMDC_RESTICTION)
                    }
                    9 -> {
                        db.execSQL(CREATE_FAVORITE_NATIONAL)
                        db.execSQL(CREATE_DP_ADD)
                        db.execSQL(CREATE_FAVORITE_INVESTIGATION)
                    }
                    10 -> {
                        db.execSQL(CREATE_GENERIC_DETAILS)
                    }
                    11->{
                        db.execSQL(Prescription_Drug_Garbage)
                    }
                }
                // The check sits after the when, so the step for newVersion itself runs before
                // returning. With newVersion 11, step 11 creates garbage_drug and then the method
                // returns.
                if (version == newVersion) {
                    return
                }

                version++
            }
        }
    }

    // Reads zero rows only to learn the table's column names
    private fun columnExistCheck(db: SQLiteDatabase, tableName: String, columnName: String): Boolean {
        try {
            val tableInfo = db.rawQuery("select * from $tableName limit 0", null)
            // getColumnIndex gives -1 for a name absent from the cursor's columns, which becomes
            // false. A column found at any index becomes true.
            return tableInfo.getColumnIndex(columnName) != -1
        } catch (ex: SQLException) {
            return false
        }
    }


    companion object {

        /**
         * File name of the database that SQLiteOpenHelper opens or creates.
         */
        private val DATABASE_NAME = "Fa_Drug"
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. A new
         * value needs a matching branch in onUpgrade and its table in onCreate, or that version
         * does nothing.
         */
        private val DATABASE_VERSION = 11
        const val T_BMDC_RESTICTION = "t_bmdc_restiction"
        val NEW_JOB = "new_job"
        val FAVORITE_QUE = "favorite_que"
        val T_DP_FAV = "t_dp_favorite"
        val ID = "id"
        val COUNT = "count"
        val BRAND_ID = "brand_id"
        val BRAND_NAME = "brand_name"
        val COMPANY_ID = "company_id"
        val COMPANY_NAME = "company_name"
        /**
         * Name of the table that FAVOURITE_TEBLE_SQL creates. Step 5 uses it when adding the type
         * column.
         */
        val FAVOURITE_DRUGS = "favourite"
        val CHAMBER_INFO = "chamber_info"
        val INDICATION_NAME = "indication_name"
        val ARTICLE_ID = "article_id"
        val KEY_VALUE = "article_value"
        val INDICATION = "t_indication"
        val ARTICLE_NAME = "article_name"
        val INDICATION_KEY_NAME = "indiation_key"
        val INDICATION_ARTICLE = "t_indication_article"
        val INDICATION_ARTICLE_VALUE = "t_indication_article_value"
        val RATING_COLLECTOR = "rating_collector"
        val USER_ID = "user_id"
        val RATING = "rating"
        val STATUS = "status"
        val NOTE = "note"
        val ORDER_ID = "order_id"
        val TYPE = "type"
        val NAME = "name"
        val PHONE = "phone"
        val ADDRESS = "address"
        val INTERNATIONAL_GUIDE = "int_guide"
        val INVESTIGATION_ORGANIZATION = "i_organization"
        val INVESTIGATION_AVAIBALITY = "i_available"
        val INVESTIGATION = "i_investigation"
        val GUID_ID = "guid_id"
        val GUID_NAME = "guide_name"
        val DOWNLOAD_LINK = "download_link"
        /**
         * STATUS and DOWNLOAD_STATUS hold the same column name, status.
         */
        val DOWNLOAD_STATUS = "status"
        val INVESTIGATION_ID = "inves_id"
        val ORGANIZATION_ID = "org_id"
        val FORM = "form"
        val GENERIC_ID = "generic_id"
        val GENERIC_NAME = "generic_name"
        val PACKSIZE = "packsize"
        val PRICE = "price"
        val STRENGTH = "strength"
        val NATIONAL_ID = "national_id"
        val T_NATIONAL_FAVORITE = "t_national_favorite"
        val T_INVESTIGATION_FAVORITE = "t_investigation_favorite"
        val DP_ADD = "plus_add"
        val ADS_ID = "ads_id"
        val MEDIA_URL = "media_url"
        val URL = "url"
        val T_GEN_D = "t_generic_details"
        val GARBAGE_DRUG = "garbage_drug"


        /**
         * onCreate and onUpgrade share the CREATE strings below, so editing one changes both the
         * fresh schema and what an upgrade step creates. Because of IF NOT EXISTS, however, an
         * edit never alters a table that already exists.
         */
        val FAVOURITE_TEBLE_SQL = "CREATE TABLE IF NOT EXISTS favourite (id INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL, brand_id TEXT, type text);"
        /**
         * prescription, prescription_drug, history and favourite are named by literals, and the
         * ALTERs in onUpgrade use the same literals, so renaming one of these tables means
         * changing both places.
         */
        val Prescription_Sql = "CREATE TABLE IF NOT EXISTS prescription (id INTEGER PRIMARY KEY , patient_name TEXT,patient_age TEXT,patient_sex TEXT,patient_date TEXT,patient_investigation TEXT,patient_cc TEXT);"
        val Prescription_Drug_Sql = "CREATE TABLE IF NOT EXISTS prescription_drug (id INTEGER PRIMARY KEY  AUTOINCREMENT,brand_id TEXT, brand_name TEXT,generic_name TEXT,form TEXT,strength TEXT,dose TEXT,duration TEXT,notes TEXT,patient_id INTEGER);"
        val Prescription_Drug_Garbage="create table if not exists $GARBAGE_DRUG (id INTEGER PRIMARY KEY  AUTOINCREMENT,brand_id TEXT, brand_name TEXT,generic_name TEXT,form TEXT,strength TEXT,dose TEXT,duration TEXT,notes TEXT,patient_id INTEGER);"
        val HISTORY_TABLE_SQL = "create table if not exists history (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, search_id INTEGER, type INTEGER);"
        /**
         * Built by string templates from the name constants, so changing a constant changes the
         * table or column these statements create.
         */
        val C_NEW_JOB = "create table if not exists $NEW_JOB ($ID integer primary key autoincrement not null, $COUNT integer);"
        val CREATE_INDICATION_TABLE = "create table if not exists $INDICATION ($ID integer primary key autoincrement, $INDICATION_NAME text, $ARTICLE_ID text);"
        val CREATE_INDICATION_ARTICLE = "create table if not exists $INDICATION_ARTICLE ($ID integer primary key autoincrement, $ARTICLE_NAME text, $ARTICLE_ID text);"
        val CREATE_INDICATION_ARTICLE_VALUE =
                "create table if not exists $INDICATION_ARTICLE_VALUE ($ID integer primary key autoincrement, $ARTICLE_ID text, $INDICATION_KEY_NAME text, $KEY_VALUE text, order_id text);"
        val CREATE_RATING_COLLECTOR =
                "CREATE TABLE IF NOT EXISTS $RATING_COLLECTOR ($ID INTEGER PRIMARY KEY AUTOINCREMENT, $USER_ID INTEGER," +
                        "" + ARTICLE_ID + " text, " + RATING + " INTEGER," + STATUS + " INTEGER," + NOTE + " TEXT);"
        val CREATE_FAVORITE_QUE_TABLE = "create table if not exists $FAVORITE_QUE ($ID integer primary key autoincrement, $BRAND_ID text, $TYPE text, $STATUS text);"
        /**
         * The literals guide_name, download_link and status equal GUID_NAME, DOWNLOAD_LINK and
         * DOWNLOAD_STATUS, but they are written out, so renaming those constants leaves this table
         * unchanged.
         */
        val CREATE_INTERNATIONAL_GUIDE_LINE_TABLE =
                "create table if not exists " + INTERNATIONAL_GUIDE + "(" + ID + " integer primary key autoincrement, " + GUID_ID + " text, " + "guide_name text, download_link text, status text)"
        val CREATE_INVESTIGATION_ORGANIZATION =
                "create table if not exists " + INVESTIGATION_ORGANIZATION + "(" + ID + " integer primary key autoincrement," + NAME + " text, " + PHONE + " text, " + ADDRESS + " text);"
        val CREATE_INVESTIGATION = "create table if not exists " + INVESTIGATION + "(" + ID + " integer primary key autoincrement, " + NAME + " text);"
        val CREATE_INVESTIGATION_AVAIBALITY =
                "create table if not exists " + INVESTIGATION_AVAIBALITY + "(" + ID + " integer primary key autoincrement, " + INVESTIGATION_ID + " text, " + ORGANIZATION_ID + " text);"
        val CREATE_BMDC_RESTICTION = "create table if not exists $T_BMDC_RESTICTION($ID integer primary key autoincrement, $GENERIC_ID text)"
        val CREATE_FAVORITE_NATIONAL = "create table if not exists $T_NATIONAL_FAVORITE ($ID integer primary key autoincrement, $NATIONAL_ID text)"
        /**
         * Stores its key in the national_id column, the same column name the national favourite
         * table uses.
         */
        val CREATE_FAVORITE_INVESTIGATION = "create table if not exists $T_INVESTIGATION_FAVORITE ($ID integer primary key autoincrement, $NATIONAL_ID text)"

        /**
         * Unlike the other tables, plus_add uses ads_id rather than id as its primary key.
         */
        val CREATE_DP_ADD = "create table if not exists $DP_ADD ($ADS_ID integer primary key autoincrement, $COMPANY_ID integer, $GENERIC_ID integer, $NAME text,$TYPE integer, $MEDIA_URL text, $URL text);"

        /**
         * Column names here are written as literals. generic_id matches GENERIC_ID, so the
         * constant can be used to query this table.
         */
        val CREATE_GENERIC_DETAILS = "create table if not exists $T_GEN_D (id integer primary key autoincrement, generic_id int, title text, content text, button text, link text);"
    }
}
