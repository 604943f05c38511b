package com.obsafen.uae.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.util.Log
import java.io.File

/**
 * Builds one DataHelper from the given context, but no database handle exists until open() is
 * called.
 */
class DataAdapter(context: Context) {
    /**
     * Source of the database handle; open() asks it for writableDatabase each time it is called.
     */
    internal var dbHelper: DataHelper
    /**
     * Log tag used only by the prescription list, insert and update methods; other methods pass
     * their own literal tags.
     */
    internal var TAG = "DataAdapter"
    /**
     * Shared handle used by every query. Because it is lateinit, calling any method that reads
     * `data` before the first open() throws UninitializedPropertyAccessException. After close()
     * the field still points at the closed database, so calls fail until open() runs again.
     */
    lateinit var data: SQLiteDatabase

    init {
        dbHelper = DataHelper(context)
    }


    /**
     * Assigns the helper's writable database to `data`. SQLiteOpenHelper hands back its cached
     * instance while that instance is still open, and it creates or upgrades the schema on first
     * use.
     */
    fun open() {
        data = dbHelper.writableDatabase
    }

    /**
     * Closes the shared handle. Every method that does not call open() itself needs another open()
     * after this.
     */
    fun close() {
        data.close()
    }

    /**
     * Returns every prescription row, highest id first, as a list of seven-field Prescription
     * objects. An empty table gives an empty list.
     */
    fun getPrescription(): ArrayList<Prescription> {
        val presData = ArrayList<Prescription>()
        val cursor = data.rawQuery("select * from prescription order by id desc", arrayOf())

        if (cursor.getCount() > 0) {
            cursor.moveToFirst()
            // Logs the row count at error level on each call that finds rows.
            Log.e(TAG, cursor.getCount().toString() + "<- cursor count")
            for (i in 0 until cursor.getCount()) {
                val id = cursor.getString(cursor.getColumnIndex("id"))
                val patient_name = cursor.getString(cursor.getColumnIndex("patient_name"))
                val patient_age = cursor.getString(cursor.getColumnIndex("patient_age"))
                val patient_sex = cursor.getString(cursor.getColumnIndex("patient_sex"))
                val patient_date = cursor.getString(cursor.getColumnIndex("patient_date"))
                // Prefixing with "" turns a NULL column into the text "null", because Kotlin
                // string concatenation renders null that way. Only investigation and cc get this
                // treatment.
                val patient_investigation = "" + cursor.getString(cursor.getColumnIndex("patient_investigation"))
                val patient_cc = "" + cursor.getString(cursor.getColumnIndex("patient_cc"))

                // The constructor receives cc before investigation, the reverse of the order in
                // which the columns were read. Keep this argument order if either side changes.
                presData.add(Prescription(id, patient_name, patient_age, patient_sex, patient_date, patient_cc, patient_investigation))
                cursor.moveToNext()
            }
        }

        cursor.close()

        return presData
    }

    /**
     * Looks up one prescription by id and returns its columns as a map keyed by column name. The
     * map is empty when no row matches. If several rows share the id, each pass overwrites the
     * same keys, so the last row read wins.
     */
    fun get_prescription(patient_id: String): HashMap<String, String> {
        val prescription = HashMap<String, String>()
        val q = "select * from prescription where id = ?"
        val cursor = data.rawQuery(q, arrayOf(patient_id))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                // Each value is declared as non-null String. A NULL in any of these columns
                // therefore fails the Kotlin null check when it is assigned, so callers need rows
                // with every column filled.
                val id: String = cursor.getString(cursor.getColumnIndex("id"))
                prescription.put("id", id)
                val patient_name: String = cursor.getString(cursor.getColumnIndex("patient_name"))
                prescription.put("patient_name", patient_name)
                val patient_age: String = cursor.getString(cursor.getColumnIndex("patient_age"))
                prescription.put("patient_age", patient_age)
                val patient_sex: String = cursor.getString(cursor.getColumnIndex("patient_sex"))
                prescription.put("patient_sex", patient_sex)
                val patient_date: String = cursor.getString(cursor.getColumnIndex("patient_date"))
                prescription.put("patient_date", patient_date)
                val investigation: String = cursor.getString(cursor.getColumnIndex("patient_investigation"))
                prescription.put("patient_investigation", investigation)
                val cc: String = cursor.getString(cursor.getColumnIndex("patient_cc"))
                prescription.put("patient_cc", cc)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return prescription
    }

    /**
     * Inserts a prescription with an id chosen by the caller. It returns the new row id, or -1
     * when SQLiteDatabase.insert fails, for example on a constraint violation.
     */
    fun Insert_Prescription(id: String, patient_name: String, patient_age: String, patient_sex: String, patient_date: String, investigation: String, cc: String): Long {
        val initalValues: ContentValues
        Log.e(TAG, "Adding prescription")

        initalValues = ContentValues()
        initalValues.put("id", id)
        initalValues.put("patient_name", patient_name)
        initalValues.put("patient_age", patient_age)
        initalValues.put("patient_sex", patient_sex)
        initalValues.put("patient_date", patient_date)
        initalValues.put("patient_investigation", investigation)
        initalValues.put("patient_cc", cc)

        return data.insert("prescription", null, initalValues)
    }

    /**
     * Overwrites every column of the row whose id equals `id`, including writing the same id back.
     * It returns the number of rows changed as a Long, which is 0 when no row has that id.
     */
    fun Update_Prescription(id: String, patient_name: String, patient_age: String, patient_sex: String, patient_date: String, investigation: String, cc: String): Long {
        val initalValues: ContentValues
        Log.e(TAG, "Updating predcription")
        initalValues = ContentValues()
        initalValues.put("id", id)
        initalValues.put("patient_name", patient_name)
        initalValues.put("patient_age", patient_age)
        initalValues.put("patient_sex", patient_sex)
        initalValues.put("patient_date", patient_date)
        initalValues.put("patient_investigation", investigation)
        initalValues.put("patient_cc", cc)

        // The update matches on the same id that is written into the values, so the key of a
        // prescription cannot be changed through this method.
        return data.update("prescription", initalValues, "id=?", arrayOf(id)).toLong()
    }

    /**
     * Adds one drug line that points to its prescription through patient_id. It returns the new
     * row id, or -1 on failure.
     */
    fun Insert_Prescription_drug(brand_id: String, brand_name: String, generic_name: String, form: String, strength: String, dose: String, duration: String, notes: String, patient_id: String): Long {
        val initalValues: ContentValues
        initalValues = ContentValues()
        initalValues.put("brand_id", brand_id)
        initalValues.put("brand_name", brand_name)
        initalValues.put("generic_name", generic_name)
        initalValues.put("form", form)
        initalValues.put("strength", strength)
        initalValues.put("dose", dose)
        initalValues.put("duration", duration)
        initalValues.put("notes", notes)
        initalValues.put("patient_id", patient_id)
        return data.insert("prescription_drug", null, initalValues)
    }

    /**
     * Changes only dose, duration and notes of one prescription_drug row. A null id becomes the
     * string "null" through toString(), so only a row whose id is literally that text would match.
     */
    fun UPDATE_PRES_DRUG(id: String?, dose: String?, duration: String?, notes: String?) {
        val values = ContentValues()
        values.put("dose", dose)
        values.put("duration", duration)
        values.put("notes", notes)
        data.update("prescription_drug", values, " id = ?", arrayOf(id.toString()))
    }

    /**
     * Deletes one prescription_drug row by its own id. It returns true when at least one row was
     * removed.
     */
    fun DeleteBrand(id: String?): Boolean {
        return data.delete("prescription_drug", "id=?", arrayOf(id)) > 0
    }

    /**
     * Removes only the prescription row. Its prescription_drug lines stay in the table until
     * FLUSH_ALL_PRESCRIPTION is called with the same id.
     */
    fun DeletePatient(id: String?): Boolean {
        return data.delete("prescription", "id=?", arrayOf(id)) > 0
    }

    /**
     * Returns all drug lines of one prescription as ten-field Prescription objects. The query has
     * no ORDER BY, so the list follows whatever order SQLite returns.
     */
    fun getPrescriptionDrug(key: String?): ArrayList<Prescription> {
        var q = "select * from prescription_drug"
        q = q + " where patient_id=?"
        val presData = ArrayList<Prescription>()
        val cursor = data.rawQuery(q, arrayOf(key.toString()))

        if (cursor.count > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.count) {
                val id = cursor.getString(cursor.getColumnIndex("id"))
                val brand_name = cursor.getString(cursor.getColumnIndex("brand_name"))
                // Logs every brand name at error level while the rows are read.
                Log.e("brand_name", brand_name)
                val generic_name = cursor.getString(cursor.getColumnIndex("generic_name"))
                val form = cursor.getString(cursor.getColumnIndex("form"))
                val strength = cursor.getString(cursor.getColumnIndex("strength"))
                val dose = cursor.getString(cursor.getColumnIndex("dose"))
                val duration = cursor.getString(cursor.getColumnIndex("duration"))
                val notes = cursor.getString(cursor.getColumnIndex("notes"))
                val pdata = cursor.getString(cursor.getColumnIndex("patient_id"))
                val brand_id = cursor.getString(cursor.getColumnIndex("brand_id"))
                presData.add(Prescription(id, brand_name, generic_name, form, strength, dose, duration, notes, pdata, brand_id))
                cursor.moveToNext()
            }
        }

        cursor.close()

        return presData
    }

    /**
     * Builds one string from every brand_id prescribed under patientId, each wrapped in double
     * quotes with nothing between them. For example, ids 12 and 40 give "12""40". If the
     * prescription has no drugs, the result is an empty string.
     */
    fun getPrescribedDrugId(patientId: String): String {
        var q = "select brand_id from prescription_drug";
        q += " where patient_id=?"

        var brand_id = ""

        val cursor = data.rawQuery(q, arrayOf(patientId))
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                // The string grows by concatenation on each row. The result has no separators, so
                // a caller that splits it must cut on the quote characters.
                brand_id = brand_id + "\"" + cursor.getString(cursor.getColumnIndex("brand_id")) + "\""
                cursor.moveToNext()
            }
        }
        cursor.close()
        return brand_id
    }

    /**
     * Deletes every prescription_drug row whose patient_id equals serial. The prescription row
     * itself is left in place.
     */
    fun FLUSH_ALL_PRESCRIPTION(serial: String) {
        data.delete("prescription_drug", " patient_id = ? ", arrayOf(serial))
    }

    /**
     * Opens the database, reads every garbage_drug row into ten-field Prescription objects, then
     * closes it. `data` is therefore closed when this returns.
     */
    fun getGetGarbageDrug(): ArrayList<Prescription> {
        open()
        val pres = ArrayList<Prescription>()
        val q = "select * from garbage_drug";
        val cursor = data.rawQuery(q, null)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                val id = cursor.getString(cursor.getColumnIndex("id"));
                val brand_name = cursor.getString(cursor.getColumnIndex("brand_name"));
                val generic_name = cursor.getString(cursor.getColumnIndex("generic_name"));
                val form = cursor.getString(cursor.getColumnIndex("form"));
                val strength = cursor.getString(cursor.getColumnIndex("strength"));
                val dose = cursor.getString(cursor.getColumnIndex("dose"));
                val duration = cursor.getString(cursor.getColumnIndex("duration"));
                val notes = cursor.getString(cursor.getColumnIndex("notes"));
                val pdata = cursor.getString(cursor.getColumnIndex("patient_id"));
                val brand_id = cursor.getString(cursor.getColumnIndex("brand_id"));
                pres.add(Prescription(id, brand_name, generic_name, form, strength, dose, duration, notes, pdata, brand_id));
                cursor.moveToNext();
            }
        }

        cursor.close()
        close()
        return pres;
    }

    /**
     * Inserts into garbage_drug with the same nine columns that Insert_Prescription_drug writes to
     * prescription_drug. It opens and closes the database around the insert and does not return
     * the row id.
     */
    fun insertGarbagePrescriptionDrug(brand_id: String, brand_name: String, generic_name: String, form: String, strength: String, dose: String, duration: String, notes: String, patient_id: String) {
        open()
        val initalValues: ContentValues;
        initalValues = ContentValues();
        initalValues.put("brand_id", brand_id)
        initalValues.put("brand_name", brand_name)
        initalValues.put("generic_name", generic_name)
        initalValues.put("form", form)
        initalValues.put("strength", strength)
        initalValues.put("dose", dose)
        initalValues.put("duration", duration)
        initalValues.put("notes", notes)
        initalValues.put("patient_id", patient_id)
        data.insert("garbage_drug", null, initalValues)
        close()
    }


    /**
     * Returns true when any garbage_drug row has this brand_id. It calls open() but never close(),
     * so `data` stays open afterwards.
     */
    fun checkGarbagePrescription(brand_id: String): Boolean {
        open()
        val q = "select * from garbage_drug where brand_id = ? "
        val cursor = data.rawQuery(q, arrayOf(brand_id))
        return cursor.count > 0
    }

    /**
     * Removes every garbage_drug row for the brand and leaves the database closed.
     */
    fun deleteGarbagePresDrugByBrand(brand_id: String) {
        open();
        data.delete("garbage_drug", " brand_id = ? ", arrayOf(brand_id));
        close()
    }

    /**
     * Changes only dose, duration and notes of one garbage_drug row, matched by row id, and then
     * closes the database.
     */
    fun updateGarbagePrescriptionDrug(id: String?, dose: String?, duration: String?, notes: String?) {
        open();
        val values = ContentValues()
        values.put("dose", dose)
        values.put("duration", duration)
        values.put("notes", notes)
        data.update("garbage_drug", values, " id = ?", arrayOf(id.toString()))
        close();
    }

    /**
     * Deletes one garbage_drug row by its id. A null id becomes "null" through toString().
     */
    fun deleteGarbageDrugs(id: String?) {
        open()
        data.delete("garbage_drug", " id = ? ", arrayOf(id.toString()));
        close();
    }

    /**
     * The where clause " 1 " is true for every row, so this empties garbage_drug and then closes
     * the database.
     */
    fun flushGarbageDrugs() {
        open()
        data.delete("garbage_drug", " 1 ", null);
        close();
    }


    /**
     * Opens the database, returns the brand ids of favourite rows with type '1', newest id first,
     * wrapped as Drugs objects, and then closes the database.
     */
    fun getFevouriteDrugs(): ArrayList<Drugs> {
        open()
        val drugsList = ArrayList<Drugs>()
        val query = "select * from favourite where type = '1' order by id desc"
        val cursor = data.rawQuery(query, arrayOf())

        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {

                // Only the brand id column is read, so each Drugs object carries nothing else from
                // the row.
                val id = cursor.getString(cursor.getColumnIndex(DataHelper.BRAND_ID))
                drugsList.add(Drugs(id))
                cursor.moveToNext()
            }
        }
        cursor.close()
        close()
        return drugsList
    }

    /**
     * Adds a favourite only when no row with the same brand_id and type exists, so each pair is
     * stored once. When the pair already exists it only logs.
     */
    fun Update_T_FAVOURITE_DRUGS(brand_id: String, type: String?) {
        var query = "select brand_id from ${DataHelper.FAVOURITE_DRUGS} where brand_id = ? and type = ?"

        // type.toString() turns a null type into the text "null" for this lookup.
        val cursor = data.rawQuery(query, arrayOf(brand_id, type.toString()))
        if (cursor.getCount() > 0) {
            Log.e("favorite", "brand id already exists")
        } else {
            Log.e("favorite", "inserting value")
            val initalValues = ContentValues()
            initalValues.put("brand_id", brand_id)
            initalValues.put("type", type)
            data.insert(DataHelper.FAVOURITE_DRUGS, null, initalValues)
        }

    }

    /**
     * Deletes every favourite row for the brand, whatever its type. It returns true when at least
     * one row was removed.
     */
    fun DeleteFavourite(brand_id: String): Boolean {
        return data.delete(DataHelper.FAVOURITE_DRUGS, DataHelper.BRAND_ID + "=?", arrayOf(brand_id)) > 0
    }

    /**
     * True when a favourite row matches both brand_id and type.
     */
    fun isFavourite(brand_id: String?, type: String): Boolean {
        val cursor: Cursor

        val q = "SELECT * FROM favourite WHERE brand_id=? and type = ? "

        cursor = data.rawQuery(q, arrayOf(brand_id, type))

        return !(cursor == null || cursor.getCount() == 0)

    }


    /*Adds an entry to the favourite queue*/
    fun INSERT_FAVORITE_QUE(brand_id: String?, type: String?, status: String?) {

        Log.e("value", "the status is $status")

        // Appends one queue row with no duplicate check, so repeated calls for the same brand add
        // more rows. DELETE_FAVORITE_QUE removes all of them at once.
        val initalValues = ContentValues()
        initalValues.put(DataHelper.BRAND_ID, brand_id)
        initalValues.put(DataHelper.TYPE, type)
        initalValues.put(DataHelper.STATUS, status)
        data.insert(DataHelper.FAVORITE_QUE, null, initalValues)
    }

    /**
     * Removes every queue row for the brand id. A null id becomes "null" through toString().
     */
    fun DELETE_FAVORITE_QUE(brand_id: String?) {
        data.delete(DataHelper.FAVORITE_QUE, " " + DataHelper.BRAND_ID + " = ?", arrayOf(brand_id.toString()))
    }

    /**
     * Because of LIMIT 1, the returned list holds at most one entry: whichever queue row SQLite
     * returns first, since there is no ORDER BY. Deleting that entry's brand with
     * DELETE_FAVORITE_QUE lets the next call return another row.
     */
    fun GET_FAVORITE_QUE(): ArrayList<FavoriteQueClass> {
        val favoritelm = ArrayList<FavoriteQueClass>()

        val query = "select * from " + DataHelper.FAVORITE_QUE + " limit 1"
        val cursor = data.rawQuery(query, null)

        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {
                val id = cursor.getString(cursor.getColumnIndex(DataHelper.ID))
                // These values are declared as non-null String, so a NULL brand id or type in the
                // queue fails the null check when it is assigned.
                val brun_id: String = cursor.getString(cursor.getColumnIndex(DataHelper.BRAND_ID))
                val type: String = cursor.getString(cursor.getColumnIndex(DataHelper.TYPE))
                val status = cursor.getString(cursor.getColumnIndex(DataHelper.STATUS))
                favoritelm.add(FavoriteQueClass(id, brun_id, type, status))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return favoritelm

    }


    /**
     * Same as getFevouriteDrugs but for type '2'. It does not open or close the database itself,
     * so the caller must have opened it.
     */
    fun getFevHerbalDrugs(): ArrayList<Drugs> {

        val drugsList = ArrayList<Drugs>()
        val query = "select * from favourite where type = '2' order by id desc"
        val cursor = data.rawQuery(query, arrayOf())

        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {

                val id = cursor.getString(cursor.getColumnIndex(DataHelper.BRAND_ID))
                drugsList.add(Drugs(id))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return drugsList
    }


    /*Search History Section*/
    fun deleteHistoryByType(type: Int?) {
        // The type is written into the SQL inside quotes instead of being bound. A null type
        // becomes 'null' and matches nothing. Every history row of that type is removed.
        data.delete("history", " type = '${type}'", null);
    }

    /**
     * Returns up to `limit` history entries of one type. GROUP BY search_id collapses repeated
     * searches into one entry each, and the results are ordered by id, newest first.
     */
    fun selectFromHistoryByLimit(type: Int?, limit: Int?): ArrayList<HistoryDbHelper> {
        val history = ArrayList<HistoryDbHelper>();
        val q = "select * from history where type = '${type}' group by search_id order by id desc limit $limit"
        Log.e("history", "History query-> select * from history where type = $type order by id desc limit $limit")

        val values = ArrayList<Any>()

        val cursor = data.rawQuery(q, null)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                // Both values are read as Int and passed to HistoryDbHelper as (searchId, id).
                val searchId = cursor.getInt(cursor.getColumnIndex("search_id"))
                val id = cursor.getInt(cursor.getColumnIndex("id"))
                history.add(HistoryDbHelper(searchId, id))
                cursor.moveToNext()
            }
        }
        Log.e("vsize", "${values.size}<-value size");
        cursor.close();
        return history;
    }

    /**
     * Inserts a (search_id, type) pair only when that pair is not already present, so each search
     * appears at most once per type. Values are written into the lookup SQL directly.
     */
    fun insertHistory(search_id: Int?, type: Int?) {
        var q = "select search_id from history where search_id = ${search_id} and type = ${type} order by search_id desc limit 1"
        var cursor = data.rawQuery(q, null);

        if (cursor.count > 0) {
            Log.e("history", "already exist")
        } else {
            Log.e("history", "Inserting history")
            val initalValues = ContentValues()
            initalValues.put("search_id", search_id)
            initalValues.put("type", type)
            data.insert("history", null, initalValues)
        }
    }

    /**
     * Deletes the history rows for one search_id and type through execSQL, which returns no count.
     */
    fun deleteHistory(id: Int?, type: Int?) {
        Log.e("d", "deleting")
        var q = "delete from history where search_id = $id and type = $type";
        data.execSQL(q)
    }

    /**
     * Keeps only the ten newest rows of the type, by id, and deletes the rest of that type. For
     * example, with ids 1 to 13 of one type, ids 1, 2 and 3 are removed. LIKE with a bare number
     * and no wildcard matches only that value. The inner derived table needs an alias, here foo.
     */
    fun deleteHistoryAfter10(type: Int?) {
        var q = "delete from history where id not in (select id from (select id from history where type like $type order by id desc limit 10) foo ) and type like $type"
        data.execSQL(q);
    }

    /**
     * Appends a count row without clearing the table. NEWJOB_COUNT reads only the first row
     * returned, so call DELETE_NEW_JOB_COUNT before inserting if the new value must be the one
     * read back.
     */
    fun INSERT_NEWJOB_COUNT(count: String?) {

        val initalValues = ContentValues()
        initalValues.put(DataHelper.COUNT, count)
        data.insert(DataHelper.NEW_JOB, null, initalValues)

    }

    fun DELETE_NEW_JOB_COUNT() {
        // The where clause " 1 " matches every row, so this clears the table.
        data.delete(DataHelper.NEW_JOB, " 1 ", null)
    }


    /**
     * Returns the COUNT column of the first row the query yields, with no ORDER BY, or 0 when the
     * table is empty.
     */
    fun NEWJOB_COUNT(): Int {
        val query = "select * from " + DataHelper.NEW_JOB
        val cursor = data.rawQuery(query, null)
        var count = 0
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()
            count = cursor.getInt(cursor.getColumnIndex(DataHelper.COUNT))
        }
        cursor.close()
        return count

    }

    //Indication Database
    fun INSERT_INDICATION(id: String?, indication_name: String?, article_id: String?) {

        // Inserts an indication only when no row has the same id. An existing row is left
        // unchanged, and updates must go through UPDATE_INDICATION.
        val query = "select * from " + DataHelper.INDICATION + " where " + DataHelper.ID + " = ?"

        val cursor = data.rawQuery(query, arrayOf(id.toString()))

        if (cursor.getCount() > 0) {
            cursor.moveToFirst()
            Log.e("indication", "Already exist $indication_name")
        } else {

            val initalValues = ContentValues()
            initalValues.put(DataHelper.ID, id)
            initalValues.put(DataHelper.INDICATION_NAME, indication_name)
            initalValues.put(DataHelper.ARTICLE_ID, article_id)
            data.insert(DataHelper.INDICATION, null, initalValues)

        }

    }

    /**
     * Rewrites the name and article id of the indication with this id. The id itself is not
     * changed.
     */
    fun UPDATE_INDICATION(id: String?, indication_name: String?, article_id: String?) {
        val values = ContentValues()

        values.put(DataHelper.INDICATION_NAME, indication_name)
        values.put(DataHelper.ARTICLE_ID, article_id)

        data.update(DataHelper.INDICATION, values, " " + DataHelper.ID + " = ? ", arrayOf(id.toString()))

    }

    fun DELETE_INDICATION(id: String?) {
        // Deletes the indication row with this id. A null id becomes "null" through toString().
        data.delete(DataHelper.INDICATION, DataHelper.ID + " = ?", arrayOf(id.toString()))
    }

    /*END INDICATION*/
    /*Start Indication Article*/
    fun INSERT_INDICATION_ARTICLE(article_name: String?, article_id: String?) {

        // Articles are keyed by ARTICLE_ID. A second insert with the same article id is skipped,
        // even when the name differs.
        val query = "select * from " + DataHelper.INDICATION_ARTICLE + " where " + DataHelper.ARTICLE_ID + " = ?"

        val cursor = data.rawQuery(query, arrayOf(article_id.toString()))
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()
            Log.e("article-val", "already exist $article_name")
        } else {
            Log.e("article value", "I am inserting article name = $article_name")
            val initalValues = ContentValues()
            initalValues.put(DataHelper.ARTICLE_ID, article_id)
            initalValues.put(DataHelper.ARTICLE_NAME, article_name)
            data.insert(DataHelper.INDICATION_ARTICLE, null, initalValues)

        }
        cursor.close()
    }

    /**
     * Changes only the article name, matched by article id. The log call writes an empty message.
     */
    fun UPDATE_INDICATION_ARTICLE(article_name: String?, article_id: String?) {
        Log.e("article", "")

        val values = ContentValues()
        values.put(DataHelper.ARTICLE_NAME, article_name)
        data.update(DataHelper.INDICATION_ARTICLE, values, DataHelper.ARTICLE_ID + " = ?", arrayOf(article_id.toString()))
    }

    fun DELETE_INDICATION_ARTICLE(id: String?) {
        // The parameter is named id but is compared with the ARTICLE_ID column, so callers must
        // pass an article id.
        data.delete(DataHelper.INDICATION_ARTICLE, DataHelper.ARTICLE_ID + " = ?", arrayOf(id.toString()))
    }

    /*END INDICATION ARTICLE*/

    fun GET_INDICATION_ARTICLE_ID(ind_name: String?): String {

        // Finds the article id of an indication by name using LIKE with the caller's text as
        // given. With no wildcard added, the whole name must match, ignoring case for ASCII
        // letters, unless the text itself contains % or _.
        val query = "select " + DataHelper.ARTICLE_ID + " from " + DataHelper.INDICATION + " where " + DataHelper.INDICATION_NAME + " like ?"

        Log.e("ind-q", "select " + DataHelper.ARTICLE_ID + " from " + DataHelper.INDICATION + " where " + DataHelper.INDICATION_NAME + " like '" + ind_name + "'")

        var value = ""

        // Only the first matching row is read, and "" is returned when nothing matches.
        val cursor = data.rawQuery(query, arrayOf(ind_name.toString()))

        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            value = cursor.getString(cursor.getColumnIndex(DataHelper.ARTICLE_ID))
        }

        cursor.close()

        return value

    }

    fun INSERT_INDICATION_ARTICLE_VALUE(id: String?, article_id: String?, key: String?, key_value: String?, order_id: String?) {

        // Article value rows are keyed by their own id. A row with an existing id is not inserted
        // again and not changed.
        val query = "select * from " + DataHelper.INDICATION_ARTICLE_VALUE + " where " + DataHelper.ID + " = ?"

        val cursor = data.rawQuery(query, arrayOf(id.toString()))
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()
            Log.e("indication_val", "already exist $key")
        } else {

            val initalValues = ContentValues()
            initalValues.put(DataHelper.ID, id)
            initalValues.put(DataHelper.ARTICLE_ID, article_id)
            initalValues.put(DataHelper.INDICATION_KEY_NAME, key)
            initalValues.put(DataHelper.KEY_VALUE, key_value)
            initalValues.put(DataHelper.ORDER_ID, order_id)
            Log.e("in-insert", "$key_value and disease if = $article_id")
            data.insert(DataHelper.INDICATION_ARTICLE_VALUE, null, initalValues)

        }

    }

    /**
     * Rewrites article id, key name, value and order id of the row with this id. The id column
     * stays the same.
     */
    fun UPDATE_INDICATION_ARTICLE_VALUE(id: String?, article_id: String?, key: String?, key_value: String?, order_id: String?) {

        val values = ContentValues()
        values.put(DataHelper.ARTICLE_ID, article_id)
        values.put(DataHelper.INDICATION_KEY_NAME, key)
        values.put(DataHelper.KEY_VALUE, key_value)
        values.put(DataHelper.ORDER_ID, order_id)
        Log.e("Disease", "Updating id-> $article_id")

        data.update(DataHelper.INDICATION_ARTICLE_VALUE, values, " " + DataHelper.ID + " = ? ", arrayOf(id.toString()))

    }

    /**
     * Logs the id and then deletes that article value row.
     */
    fun DELETE_INDICATION_ARTICLE_VALUE(id: String?) {

        Log.e("delete", "deleting id-> $id")

        data.delete(DataHelper.INDICATION_ARTICLE_VALUE, " " + DataHelper.ID + " = ? ", arrayOf(id.toString()))

    }

    /**
     * Returns every value row of one article, each paired with the article's name. The LEFT JOIN
     * keeps value rows that have no matching article; for those rows ARTICLE_NAME is read as null.
     */
    fun GET_INDICATION_ARTICLE(art_id: String?): ArrayList<IndicationHolder> {

        val indication_data = ArrayList<IndicationHolder>()

        // The select takes value.* plus only the article name, so ID and ARTICLE_ID in the result
        // come from the value table. getColumnIndex therefore finds a single column for each name.
        val query = "select " + DataHelper.INDICATION_ARTICLE_VALUE + ".*, " + DataHelper.INDICATION_ARTICLE + "." + DataHelper.ARTICLE_NAME + " from " + DataHelper.INDICATION_ARTICLE_VALUE + "  left join " + DataHelper.INDICATION_ARTICLE + " on " + DataHelper.INDICATION_ARTICLE + "." + DataHelper.ARTICLE_ID + " = " + DataHelper.INDICATION_ARTICLE_VALUE + "." + DataHelper.ARTICLE_ID + "  where " + DataHelper.INDICATION_ARTICLE_VALUE + "." + DataHelper.ARTICLE_ID + " = ?";

        Log.e("ind-query", "select " + DataHelper.INDICATION_ARTICLE_VALUE + ".*, " + DataHelper.INDICATION_ARTICLE + "." + DataHelper.ARTICLE_NAME + " from " + DataHelper.INDICATION_ARTICLE_VALUE + "  inner join " + DataHelper.INDICATION_ARTICLE + " on " + DataHelper.INDICATION_ARTICLE + "." + DataHelper.ID + " = " + DataHelper.INDICATION_ARTICLE_VALUE + "." + DataHelper.ARTICLE_ID + "  where " + DataHelper.INDICATION_ARTICLE_VALUE + "." + DataHelper.ARTICLE_ID + " = '" + art_id + "'")

        val cursor = data.rawQuery(query, arrayOf(art_id.toString()))
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {
                val ind_id = cursor.getString(cursor.getColumnIndex(DataHelper.ID))
                val article_name = cursor.getString(cursor.getColumnIndex(DataHelper.ARTICLE_NAME))
                val article_id = cursor.getString(cursor.getColumnIndex(DataHelper.ARTICLE_ID))
                val ind_key_name = cursor.getString(cursor.getColumnIndex(DataHelper.INDICATION_KEY_NAME))
                val ind_val = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_VALUE))
                Log.e("key_val", "" + ind_val)
                val ihold = IndicationHolder(ind_id, article_id, article_name, ind_key_name, ind_val)

                indication_data.add(ihold)

                cursor.moveToNext()
            }

        }

        cursor.close()

        return indication_data

    }

    /**
     * Same join as GET_INDICATION_ARTICLE, but LIMIT 1 returns at most one row and long values are
     * shortened for a preview.
     */
    fun GET_INDICATION_ARTICLE2(art_id: String?): ArrayList<IndicationHolder> {

        val indication_data = ArrayList<IndicationHolder>()

        val query = ("select " + DataHelper.INDICATION_ARTICLE_VALUE + ".*, " + DataHelper.INDICATION_ARTICLE + "." + DataHelper.ARTICLE_NAME
                + " from " + DataHelper.INDICATION_ARTICLE_VALUE + "  left join " + DataHelper.INDICATION_ARTICLE
                + " on " + DataHelper.INDICATION_ARTICLE + "." + DataHelper.ARTICLE_ID + " = " + DataHelper.INDICATION_ARTICLE_VALUE
                + "." + DataHelper.ARTICLE_ID + "  where " + DataHelper.INDICATION_ARTICLE_VALUE + "." + DataHelper.ARTICLE_ID + " = ? limit 1")

        Log.e("ind-query", "select " + DataHelper.INDICATION_ARTICLE_VALUE + ".*, " + DataHelper.INDICATION_ARTICLE + "." + DataHelper.ARTICLE_NAME + " from " + DataHelper.INDICATION_ARTICLE_VALUE + "  left join " + DataHelper.INDICATION_ARTICLE + " on " + DataHelper.INDICATION_ARTICLE + "." + DataHelper.ID + " = " + DataHelper.INDICATION_ARTICLE_VALUE + "." + DataHelper.ARTICLE_ID + "  where " + DataHelper.INDICATION_ARTICLE_VALUE + "." + DataHelper.ARTICLE_ID + " = '" + art_id + "'")

        val cursor = data.rawQuery(query, arrayOf(art_id.toString()))
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {
                val ind_id = cursor.getString(cursor.getColumnIndex(DataHelper.ID))
                val article_name = cursor.getString(cursor.getColumnIndex(DataHelper.ARTICLE_NAME))
                val article_id = cursor.getString(cursor.getColumnIndex(DataHelper.ARTICLE_ID))
                val ind_key_name = cursor.getString(cursor.getColumnIndex(DataHelper.INDICATION_KEY_NAME))
                var ind_val = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_VALUE))
                // long values are shortened to a 500 character preview
                if (ind_val != null && ind_val.length > 500) {
                    // For example, a 620 character value keeps its first 500 characters and gains
                    // "....." at the end, giving 505 characters. Null values and values of 500
                    // characters or fewer pass through unchanged.
                    ind_val = ind_val.substring(0, 500)
                    ind_val += "....."
                }

                Log.e("key_val", "" + ind_val)
                val ihold = IndicationHolder(ind_id, article_id, article_name, ind_key_name, ind_val)

                indication_data.add(ihold)

                cursor.moveToNext()
            }

        }

        cursor.close()

        return indication_data

    }

    /**
     * True when an indication whose name matches by LIKE has at least one article value row,
     * joined through article_id. The INNER JOIN drops indications that have no values.
     */
    fun IS_INDICATION_AVAILABLE(indication_name: String?): Boolean {

        Log.e("ind_name", indication_name.toString())

        var query = "select t_indication_article_value.indiation_key"

        query += " from t_indication INNER JOIN t_indication_article_value on t_indication.article_id=t_indication_article_value.article_id"

        query += " where t_indication.indication_name like ?"

        Log.e("q", query)

        val cursor = data.rawQuery(query, arrayOf(indication_name.toString()))
        val exist = cursor.getCount() > 0

        cursor.close()

        return exist

    }

    /**
     * Always inserts a new rating row, with no duplicate check. GET_RATING and GET_NOTE read only
     * the first row per article, so extra rows for the same article are not seen by them.
     */
    fun INSERT_RATING(user_id: String?, article_id: String?, rating: String?, status: String?, note: String?) {

        val initalValues = ContentValues()
        initalValues.put(DataHelper.USER_ID, user_id)
        initalValues.put(DataHelper.ARTICLE_ID, article_id)
        initalValues.put(DataHelper.RATING, rating)
        initalValues.put(DataHelper.STATUS, status)
        initalValues.put(DataHelper.NOTE, note)
        data.insert(DataHelper.RATING_COLLECTOR, null, initalValues)

    }

    /**
     * Rewrites every rating column of the row with this id.
     */
    fun UPDATE_RATING(id: String?, user_id: String?, article_id: String?, rating: String?, status: String?, note: String?) {

        val values = ContentValues()
        values.put(DataHelper.USER_ID, user_id)
        values.put(DataHelper.ARTICLE_ID, article_id)
        values.put(DataHelper.RATING, rating)
        values.put(DataHelper.STATUS, status)
        values.put(DataHelper.NOTE, note)

        data.update(DataHelper.RATING_COLLECTOR, values, DataHelper.ID + " = ?", arrayOf(id.toString()))

    }

    /**
     * Deletes the rating row with this id.
     */
    fun DELETE_RATING(id: String?) {

        data.delete(DataHelper.RATING_COLLECTOR, DataHelper.ID + " = ?", arrayOf(id.toString()))
    }

    /**
     * Returns the rating of the first row for the article, or "0" when the article has no rating
     * row.
     */
    fun GET_RATING(article_id: String?): String {

        var value = "0"

        val query = "select " + DataHelper.RATING + " from " + DataHelper.RATING_COLLECTOR + " where " + DataHelper.ARTICLE_ID + " = ?"

        val cursor = data.rawQuery(query, arrayOf(article_id.toString()))

        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            value = cursor.getString(cursor.getColumnIndex(DataHelper.RATING))
        }

        return value

    }

    /**
     * Returns the note of the first rating row for the article, or "" when there is none.
     */
    fun GET_NOTE(article_id: String?): String {

        var value = ""

        val query = "select " + DataHelper.NOTE + " from " + DataHelper.RATING_COLLECTOR + " where " + DataHelper.ARTICLE_ID + " = ?"

        val cursor = data.rawQuery(query, arrayOf(article_id.toString()))

        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            value = cursor.getString(cursor.getColumnIndex(DataHelper.NOTE))
        }

        cursor.close()

        return value

    }

    /**
     * Runs the given SQL text as-is through execSQL. That call takes one statement that returns no
     * rows and raises SQLException on bad SQL.
     */
    fun INSERT_ORGANIZATION_G(query: String) {
        data.execSQL(query)
    }

    /**
     * Inserts an organization only when its id is not present yet. An existing row keeps its old
     * name, phone and address.
     */
    fun INSERT_ORGANIZATION(id: String?, name: String?, phone: String?, address: String?) {

        val query = "select * from " + DataHelper.INVESTIGATION_ORGANIZATION + " where " + DataHelper.ID + " = ?"

        val cursor = data.rawQuery(query, arrayOf(id.toString()))
        if (cursor.getCount() > 0) {
            Log.d("organization", "$name already exists")
        } else {
            val initalValues = ContentValues()
            initalValues.put(DataHelper.ID, id)
            initalValues.put(DataHelper.NAME, name)
            initalValues.put(DataHelper.PHONE, phone)
            initalValues.put(DataHelper.ADDRESS, address)
            data.insert(DataHelper.INVESTIGATION_ORGANIZATION, null, initalValues)
        }

        cursor.close()

    }

    /**
     * Rewrites name, phone and address of the organization with this id, and writes the same id
     * back.
     */
    fun UPDATE_ORGANIZATION(id: String?, name: String?, phone: String?, address: String?) {

        val values = ContentValues()
        values.put(DataHelper.ID, id)
        values.put(DataHelper.NAME, name)
        values.put(DataHelper.PHONE, phone)
        values.put(DataHelper.ADDRESS, address)
        data.update(DataHelper.INVESTIGATION_ORGANIZATION, values, " " + DataHelper.ID + " = ? ", arrayOf(id.toString()))

    }

    /**
     * Takes a non-null id, unlike the other delete methods, and removes that organization row.
     */
    fun DELETE_ORGANIZATION(id: String) {
        data.delete(DataHelper.INVESTIGATION_ORGANIZATION, " " + DataHelper.ID + " = ? ", arrayOf(id))
    }

    /*SELECT ORGANIZATION*/
    fun GET_ORGANIZATION_DETAILS(id: String?): ArrayList<OrganizationDataHolder> {

        // Returns the organizations linked to one investigation through the availability table.
        // Organizations with no availability row are left out. An organization linked twice
        // appears twice, because the query has no DISTINCT.
        val orgList = ArrayList<OrganizationDataHolder>()
        val invQuery = "select " + DataHelper.INVESTIGATION_ORGANIZATION + ".* from " + DataHelper.INVESTIGATION_ORGANIZATION + " inner join " + DataHelper.INVESTIGATION_AVAIBALITY + " on " + DataHelper.INVESTIGATION_ORGANIZATION + "." + DataHelper.ID + " = " + DataHelper.INVESTIGATION_AVAIBALITY + "." + DataHelper.ORGANIZATION_ID + " where " + DataHelper.INVESTIGATION_AVAIBALITY + "." + DataHelper.INVESTIGATION_ID + " = ?"

        Log.d("org_q", "select " + DataHelper.INVESTIGATION_ORGANIZATION + ".* from " + DataHelper.INVESTIGATION_ORGANIZATION + " inner join " + DataHelper.INVESTIGATION_AVAIBALITY + " on " + DataHelper.INVESTIGATION_ORGANIZATION + "." + DataHelper.ID + " = " + DataHelper.INVESTIGATION_AVAIBALITY + "." + DataHelper.ORGANIZATION_ID + " where " + DataHelper.INVESTIGATION_AVAIBALITY + "." + DataHelper.INVESTIGATION_ID + " = '" + id + "'");

        val cursor = data.rawQuery(invQuery, arrayOf(id.toString()))

        if (cursor.getCount() > 0) {
            Log.e("cursor_count", cursor.getCount().toString())
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {
                // ID and NAME are read from the organization columns, because the select takes
                // only organization.*.
                val orgsa_id = cursor.getString(cursor.getColumnIndex(DataHelper.ID))
                val orgsa_name = cursor.getString(cursor.getColumnIndex(DataHelper.NAME))
                val orgsa_phone = cursor.getString(cursor.getColumnIndex(DataHelper.PHONE))
                val orgsa_add = cursor.getString(cursor.getColumnIndex(DataHelper.ADDRESS))

                orgList.add(OrganizationDataHolder(orgsa_id, orgsa_name, orgsa_phone, orgsa_add))

                cursor.moveToNext()
            }
        }

        cursor.close()

        return orgList

    }

    /**
     * Inserts an investigation only when its id is not present yet.
     */
    fun INSERT_INVESTIGATION(id: String?, name: String?) {
        val query = "select * from " + DataHelper.INVESTIGATION + " where " + DataHelper.ID + " = ?"

        val cursor = data.rawQuery(query, arrayOf(id.toString()))
        if (cursor.getCount() > 0) {
            Log.d("inves", "$name already exists")
        } else {
            val initalValues = ContentValues()
            initalValues.put(DataHelper.ID, id)
            initalValues.put(DataHelper.NAME, name)
            data.insert(DataHelper.INVESTIGATION, null, initalValues)
        }
        cursor.close()
    }

    /**
     * Changes only the investigation name.
     */
    fun UPDATE_INVESTIGATION(id: String?, name: String?) {

        val values = ContentValues()

        values.put(DataHelper.NAME, name)
        data.update(DataHelper.INVESTIGATION, values, " " + DataHelper.ID + " = ? ", arrayOf(id.toString()))

    }

    /**
     * Deletes the investigation row with this id.
     */
    fun DELETE_INVESTIGATION(id: String?) {
        data.delete(DataHelper.INVESTIGATION, " " + DataHelper.ID + " = ? ", arrayOf(id.toString()))
    }

    /**
     * Inserts an availability link between an investigation and an organization, keyed by the
     * link's own id, and skips it if that id exists.
     */
    fun INSERT_INVESTIGATION_AVAIBALITY(id: String?, invId: String?, orgId: String?) {
        val query = "select * from ${DataHelper.INVESTIGATION_AVAIBALITY} where ${DataHelper.ID} = ?"

        val cursor = data.rawQuery(query, arrayOf(id.toString()))
        if (cursor.count > 0) {
            Log.d("inv_av", "$invId already exists")
        } else {
            val initalValues = ContentValues()
            initalValues.put(DataHelper.ID, id)
            initalValues.put(DataHelper.INVESTIGATION_ID, invId)
            initalValues.put(DataHelper.ORGANIZATION_ID, orgId)
            data.insert(DataHelper.INVESTIGATION_AVAIBALITY, null, initalValues)
        }
        cursor.close()
    }

    /**
     * Repoints an availability link to another investigation and/or organization. The link id is
     * unchanged.
     */
    fun UPDATE_INVESTIGATION_AVAIBALITY(id: String?, invId: String?, orgId: String?) {

        val values = ContentValues()
        values.put(DataHelper.INVESTIGATION_ID, invId)
        values.put(DataHelper.ORGANIZATION_ID, orgId)

        data.update(DataHelper.INVESTIGATION_AVAIBALITY, values, " " + DataHelper.ID + " = ? ", arrayOf(id.toString()))

    }

    /**
     * Deletes the availability link with this id.
     */
    fun DELETE_INVESTIGATION_AVAIBALITY(id: String?) {
        data.delete(DataHelper.INVESTIGATION_AVAIBALITY, " " + DataHelper.ID + " = ? ", arrayOf(id.toString()))
    }
    /*END SECTION*/

    val gET_INVESTIGATION_LIST: ArrayList<InvestigationDataHolder>
        get() {
            // Runs the query on every access of the property. It lists investigations that have at
            // least one availability row, ordered by name. With no DISTINCT, an investigation with
            // three availability rows appears three times.
            val invList = ArrayList<InvestigationDataHolder>()
            val query = "select i_investigation.name,i_investigation.id from i_investigation inner join i_available on i_investigation.id = i_available.inves_id order by i_investigation.name asc"

            val cursor = data.rawQuery(query, null)
            if (cursor.getCount() > 0) {
                cursor.moveToFirst()

                for (i in 0 until cursor.getCount()) {
                    val invi_ids = cursor.getString(cursor.getColumnIndex(DataHelper.ID))
                    val invi_names = cursor.getString(cursor.getColumnIndex(DataHelper.NAME))

                    invList.add(InvestigationDataHolder(invi_ids, invi_names))

                    cursor.moveToNext()
                }
            }
            cursor.close()
            return invList

        }

    /**
     * Prefix search: the key gets "%" appended, so "hb" matches names starting with "hb", ignoring
     * case for ASCII letters. DISTINCT removes the repeats that the join would otherwise produce.
     */
    fun GET_INVESTIGATION_LIST(search_key: String): ArrayList<InvestigationDataHolder> {
        val invList = ArrayList<InvestigationDataHolder>()
        val query = "select distinct i_investigation.name,i_investigation.id from i_investigation inner join i_available on i_investigation.id = i_available.inves_id where i_investigation.name like ? order by i_investigation.name asc"

        val cursor = data.rawQuery(query, arrayOf(search_key + "%"))
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {
                val invi_ids = cursor.getString(cursor.getColumnIndex(DataHelper.ID))
                val invi_names = cursor.getString(cursor.getColumnIndex(DataHelper.NAME))

                invList.add(InvestigationDataHolder(invi_ids, invi_names))

                cursor.moveToNext()
            }
        }
        cursor.close()
        return invList

    }

    /*International Guid Line*/
    fun INSERT_NATIONAL_GUIDE_LINE(guid_id: String?, guid_name: String?, download_link: String?) {

        // Guidelines are keyed by GUID_ID. A new row always starts with DOWNLOAD_STATUS "false",
        // and a known GUID_ID is skipped.
        val query = "select * from " + DataHelper.INTERNATIONAL_GUIDE + " where " + DataHelper.GUID_ID + " = ?"

        val cursor = data.rawQuery(query, arrayOf(guid_id.toString()))
        if (cursor.getCount() > 0) {
            Log.d("national_guid", "$guid_name already exists")
        } else {
            val initalValues = ContentValues()
            initalValues.put(DataHelper.GUID_ID, guid_id)
            initalValues.put(DataHelper.GUID_NAME, guid_name)
            initalValues.put(DataHelper.DOWNLOAD_LINK, download_link)
            initalValues.put(DataHelper.DOWNLOAD_STATUS, "false")
            data.insert(DataHelper.INTERNATIONAL_GUIDE, null, initalValues)
        }

        cursor.close()

    }

    /**
     * Updating the name or link also resets DOWNLOAD_STATUS to "false", so the guideline counts as
     * not downloaded after any change.
     */
    fun UPDATE_NATIONAL_GUIDLINE(guid_id: String?, guid_name: String?, download_link: String?) {

        val values = ContentValues()
        values.put(DataHelper.GUID_NAME, guid_name)
        values.put(DataHelper.DOWNLOAD_LINK, download_link)
        values.put(DataHelper.DOWNLOAD_STATUS, "false")
        data.update(DataHelper.INTERNATIONAL_GUIDE, values, " " + DataHelper.GUID_ID + " = ? ", arrayOf(guid_id.toString()))

    }

    /**
     * This overload only marks the guideline as downloaded by setting DOWNLOAD_STATUS to "true".
     * The status is stored as text, not as a boolean.
     */
    fun UPDATE_NATIONAL_GUIDLINE(guid_id: String?) {

        val values = ContentValues()
        values.put(DataHelper.DOWNLOAD_STATUS, "true")
        data.update(DataHelper.INTERNATIONAL_GUIDE, values, " " + DataHelper.GUID_ID + " = ? ", arrayOf(guid_id.toString()))

    }

    /**
     * Deletes the guideline by GUID_ID, not by the table's ID column.
     */
    fun DELETE_NATIONAL_GUIDLINE(guid_id: String?) {
        data.delete(DataHelper.INTERNATIONAL_GUIDE, " " + DataHelper.GUID_ID + " = ? ", arrayOf(guid_id.toString()))
    }

    /**
     * Prefix search on the guideline name, with "%" appended to the key, ordered by name
     * ascending.
     */
    fun SEARCH_NATIONAL_GUIDELINE(search_key: String): ArrayList<NationalDataHolder> {

        val guidelist = ArrayList<NationalDataHolder>()
        val query = "select * from " + DataHelper.INTERNATIONAL_GUIDE + " where " + DataHelper.GUID_NAME + " like ? order by " + DataHelper.GUID_NAME + " asc"

        val cursor = data.rawQuery(query, arrayOf(search_key + "%"))
        // Logs the match count at error level on each search.
        Log.e("ng_cursor", cursor.getCount().toString())
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {
                val id = cursor.getString(cursor.getColumnIndex(DataHelper.ID))
                val guid_id = cursor.getString(cursor.getColumnIndex(DataHelper.GUID_ID))
                val guid_name = cursor.getString(cursor.getColumnIndex(DataHelper.GUID_NAME))
                val download_link = cursor.getString(cursor.getColumnIndex(DataHelper.DOWNLOAD_LINK))
                val download_status = cursor.getString(cursor.getColumnIndex(DataHelper.DOWNLOAD_STATUS))

                guidelist.add(NationalDataHolder(id, guid_id, guid_name, download_link, download_status))

                cursor.moveToNext()
            }
        }

        cursor.close()

        return guidelist

    }

    fun getNATIONAL_GUIDELINE(): ArrayList<NationalDataHolder> {

        val guidelist = ArrayList<NationalDataHolder>()
        // Returns all guidelines sorted by name, with no filter.
        val query = "select * from " + DataHelper.INTERNATIONAL_GUIDE + "  order by " + DataHelper.GUID_NAME + " asc"

        val cursor = data.rawQuery(query, null)
        Log.e("ng_cursor", cursor.getCount().toString())
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {
                val id = cursor.getString(cursor.getColumnIndex(DataHelper.ID))
                val guid_id = cursor.getString(cursor.getColumnIndex(DataHelper.GUID_ID))
                val guid_name = cursor.getString(cursor.getColumnIndex(DataHelper.GUID_NAME))
                val download_link = cursor.getString(cursor.getColumnIndex(DataHelper.DOWNLOAD_LINK))
                val download_status = cursor.getString(cursor.getColumnIndex(DataHelper.DOWNLOAD_STATUS))

                guidelist.add(NationalDataHolder(id, guid_id, guid_name, download_link, download_status))

                cursor.moveToNext()
            }
        }

        cursor.close()

        return guidelist

    }

    //SELECT INTERNATIONAL GUIDE
    fun GET_NATIONAL_GUIDE_BY_ID(id: String?): NationalDataHolder? {
        // Looks up by GUID_ID and returns null when nothing matches. If several rows share the
        // GUID_ID, each pass replaces dataHolder, so the last row read is returned.
        var dataHolder: NationalDataHolder? = null
        val query = "select * from " + DataHelper.INTERNATIONAL_GUIDE + " where " + DataHelper.GUID_ID + " = ?"

        val cursor = data.rawQuery(query, arrayOf(id.toString()))
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()

            for (i in 0 until cursor.getCount()) {
                val db_id = cursor.getString(cursor.getColumnIndex(DataHelper.ID))
                val guid_id = cursor.getString(cursor.getColumnIndex(DataHelper.GUID_ID))
                val guid_name = cursor.getString(cursor.getColumnIndex(DataHelper.GUID_NAME))
                val download_link = cursor.getString(cursor.getColumnIndex(DataHelper.DOWNLOAD_LINK))
                val download_status = cursor.getString(cursor.getColumnIndex(DataHelper.DOWNLOAD_STATUS))
                dataHolder = NationalDataHolder(db_id, guid_id, guid_name, download_link, download_status)
                cursor.moveToNext()
            }
        }
        return dataHolder
    }

    /*END INSERT NATIONAL GUIDE*/
    /*START BMDC RESTICTION SECTION*/
    fun INSERT_BMDC_RESTICTION(id: Int, genericId: Int) {
        // Always inserts into the literal table t_bmdc_restiction, with no duplicate check. A
        // repeated id then depends on the table's constraints, and insert returns -1 if one
        // rejects it.
        val initalValues = ContentValues()
        initalValues.put(DataHelper.ID, id)
        initalValues.put(DataHelper.GENERIC_ID, genericId)

        data.insert("t_bmdc_restiction", null, initalValues)
    }

    /**
     * Changes the generic id of the restriction row. The Int id is placed inside quotes in the
     * where clause instead of being bound.
     */
    fun UPDATE_BMDC_RESTICTION(id: Int, genericId: Int) {
        val values = ContentValues()
        values.put(DataHelper.GENERIC_ID, genericId)

        data.update("t_bmdc_restiction", values, " " + DataHelper.ID + " = '" + id + "'", null)
    }

    /**
     * Returns how many restriction rows were deleted, 0 when none matched.
     */
    fun DELETE_BMDC_RESTICTION(id: Int): Int {
        return data.delete("t_bmdc_restiction", " " + DataHelper.ID + " = '" + id + "'", null)
    }

    /**
     * True when any restriction row has this generic id.
     */
    fun CHECK_BMDC_RESTICTION(genericId: Int): Boolean {
        val query = "select * from t_bmdc_restiction where " + DataHelper.GENERIC_ID + "='" + genericId + "'"
        val cursor = data.rawQuery(query, null)
        return cursor.count > 0
    }

    //START DP ADDVERTISEMENTS
    fun InsertPlusAdd(ads_id: Int, company_id: Int, generic_id: Int, name: String, type: Int, media_url: String, url: String) {
        // Ads are keyed by ADS_ID. The row is inserted only when no row with that ads_id exists,
        // and an existing ad is left unchanged.
        val q = "select * from " + DataHelper.DP_ADD + " where " + DataHelper.ADS_ID + " = '" + ads_id + "'"
        val cursor = data.rawQuery(q, null)

        if (cursor.count == 0) {
            val initalValues = ContentValues()
            initalValues.put(DataHelper.ADS_ID, ads_id)
            initalValues.put(DataHelper.COMPANY_ID, company_id)
            initalValues.put(DataHelper.GENERIC_ID, generic_id)
            initalValues.put(DataHelper.NAME, name)
            initalValues.put(DataHelper.TYPE, type)
            initalValues.put(DataHelper.MEDIA_URL, media_url)
            initalValues.put(DataHelper.URL, url)
            data.insert(DataHelper.DP_ADD, null, initalValues)
        }
    }

    /**
     * Rewrites every column except ADS_ID for the matching ad.
     */
    fun updatePlusAdd(ads_id: Int, company_id: Int, generic_id: Int, name: String, type: Int, media_url: String, url: String) {
        val values = ContentValues()
        values.put(DataHelper.COMPANY_ID, company_id)
        values.put(DataHelper.GENERIC_ID, generic_id)
        values.put(DataHelper.NAME, name)
        values.put(DataHelper.TYPE, type)
        values.put(DataHelper.MEDIA_URL, media_url)
        values.put(DataHelper.URL, url)

        data.update(DataHelper.DP_ADD, values, " " + DataHelper.ADS_ID + " = '" + ads_id + "' ", null)

    }

    fun deletePlusAdd(ads_id: Int) {
        // The row is read first because its type and name are needed to find the media file on
        // disk before the row disappears.
        val q = "select * from " + DataHelper.DP_ADD + " where " + DataHelper.ADS_ID + " = '" + ads_id + "'"
        var cursor = data.rawQuery(q, null)
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()
            val type = cursor.getInt(cursor.getColumnIndex(DataHelper.TYPE))
            val name = cursor.getString(cursor.getColumnIndex(DataHelper.NAME))
            // removes the downloaded media file of the ad
            val path = "${Environment.getExternalStorageDirectory()}/${when (type) {
                1 -> ".farmacouae/popup"
                2 -> ".farmacouae/bottombanner"
                3 -> ".farmacouae/banner"
                5 -> ".farmacouae/popup"
                else -> ".farmacouae/default"
            }}/$name.${if (type == 1 || type == 2 || type == 3 || type == 4) "jpg" else "mp4"}"
            // The path is external storage plus a subfolder chosen by type: 1 and 5 share the
            // popup folder, 2 uses bottombanner, 3 uses banner, and anything else uses default.
            // Types 1 to 4 end in .jpg and other types in .mp4. For example, type 4 named "a" maps
            // to default/a.jpg, and type 5 to popup/a.mp4.
            val file = File(path)
            // File.delete returns false instead of throwing when the file is missing. The empty
            // catch absorbs exceptions such as SecurityException, so a failure here never stops
            // the row delete.
            try {
                file.delete()
            } catch (ex: Exception) {

            }
        }
        // Runs whether or not a row or file was found. When no row matched, it deletes nothing.
        data.delete(DataHelper.DP_ADD, " " + DataHelper.ADS_ID + " = '" + ads_id + "' ", null)


    }

    /**
     * Returns all ads of one type in a new random order on each call, because of ORDER BY
     * RANDOM().
     */
    fun getPlusAddvertisement(type: Int): ArrayList<PlusAddData> {
        val plusData = ArrayList<PlusAddData>()
        val q = "select * from " + DataHelper.DP_ADD + " where " + DataHelper.TYPE + " = '" + type + "' Order BY RANDOM()"
        val cursor = data.rawQuery(q, null)
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.getCount()) {
                val adds_id = cursor.getInt(cursor.getColumnIndex(DataHelper.ADS_ID))
                val comp_id = cursor.getInt(cursor.getColumnIndex(DataHelper.COMPANY_ID))
                val generic_id = cursor.getInt(cursor.getColumnIndex(DataHelper.GENERIC_ID))
                // Name, media URL and URL are declared as non-null String, so a NULL in those
                // columns fails the null check when it is assigned.
                val name: String = cursor.getString(cursor.getColumnIndex(DataHelper.NAME))
                val typea = cursor.getInt(cursor.getColumnIndex(DataHelper.TYPE))
                val murl: String = cursor.getString(cursor.getColumnIndex(DataHelper.MEDIA_URL))
                val url: String = cursor.getString(cursor.getColumnIndex(DataHelper.URL))
                plusData.add(PlusAddData(adds_id, comp_id, generic_id, name, typea, murl, url))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return plusData
    }


    /**
     * Same row mapping as getPlusAddvertisement but without random order. It opens and closes the
     * database itself, so `data` is closed when this returns.
     */
    fun getPlusBottomBanner(type: Int): ArrayList<PlusAddData> {
        open()
        val plusData = ArrayList<PlusAddData>()
        val q = "select * from " + DataHelper.DP_ADD + " where " + DataHelper.TYPE + " = '" + type + "' "
        val cursor = data.rawQuery(q, null)
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.getCount()) {
                val adds_id = cursor.getInt(cursor.getColumnIndex(DataHelper.ADS_ID))
                val comp_id = cursor.getInt(cursor.getColumnIndex(DataHelper.COMPANY_ID))
                val generic_id = cursor.getInt(cursor.getColumnIndex(DataHelper.GENERIC_ID))
                val name: String = cursor.getString(cursor.getColumnIndex(DataHelper.NAME))
                val typea = cursor.getInt(cursor.getColumnIndex(DataHelper.TYPE))
                val murl: String = cursor.getString(cursor.getColumnIndex(DataHelper.MEDIA_URL))
                val url: String = cursor.getString(cursor.getColumnIndex(DataHelper.URL))
                plusData.add(PlusAddData(adds_id, comp_id, generic_id, name, typea, murl, url))
                cursor.moveToNext()
            }
        }
        cursor.close()
        close();
        return plusData
    }


    val getPopupAdd: ArrayList<PlusAddData>
        get() {
            // Runs on every access of the property and returns ads of type 1 or 5, the two types
            // that deletePlusAdd stores in the popup folder.
            val plusData = ArrayList<PlusAddData>()
            val q = "select * from " + DataHelper.DP_ADD + " where " + DataHelper.TYPE + " = '1' or " + DataHelper.TYPE + " = '5'"
            Log.e("data_adap", "select * from " + DataHelper.DP_ADD + " where " + DataHelper.TYPE + " = '1' or " + DataHelper.TYPE + " = '5'")

            val cursor = data.rawQuery(q, null)
            if (cursor.getCount() > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.getCount()) {
                    val adds_id = cursor.getInt(cursor.getColumnIndex(DataHelper.ADS_ID))
                    val comp_id = cursor.getInt(cursor.getColumnIndex(DataHelper.COMPANY_ID))
                    val generic_id = cursor.getInt(cursor.getColumnIndex(DataHelper.GENERIC_ID))
                    val name: String = cursor.getString(cursor.getColumnIndex(DataHelper.NAME))
                    val type = cursor.getInt(cursor.getColumnIndex(DataHelper.TYPE))
                    val murl: String = cursor.getString(cursor.getColumnIndex(DataHelper.MEDIA_URL))
                    val url: String = cursor.getString(cursor.getColumnIndex(DataHelper.URL))
                    plusData.add(PlusAddData(adds_id, comp_id, generic_id, name, type, murl, url))
                    // Logs each ad's media URL at error level while the rows are read.
                    Log.e("values", "my add data-> " + cursor.getString(cursor.getColumnIndex(DataHelper.MEDIA_URL)))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return plusData
        }

    /*Start Ramdon Poppup adds*/
    val randomBanner: ArrayList<PlusAddData>
        get() {
            // Returns every type 4 ad in table order. The query has no random ordering.
            val plusData = ArrayList<PlusAddData>()
            val q = "select * from " + DataHelper.DP_ADD + " where " + DataHelper.TYPE + " = '4' "
            Log.e("ram_data", "select * from " + DataHelper.DP_ADD + " where " + DataHelper.TYPE + " = '4' ")

            val cursor = data.rawQuery(q, null)
            if (cursor.getCount() > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.getCount()) {
                    val adds_id = cursor.getInt(cursor.getColumnIndex(DataHelper.ADS_ID))
                    val comp_id = cursor.getInt(cursor.getColumnIndex(DataHelper.COMPANY_ID))
                    val generic_id = cursor.getInt(cursor.getColumnIndex(DataHelper.GENERIC_ID))
                    val name: String = cursor.getString(cursor.getColumnIndex(DataHelper.NAME))
                    val type = cursor.getInt(cursor.getColumnIndex(DataHelper.TYPE))
                    val murl: String = cursor.getString(cursor.getColumnIndex(DataHelper.MEDIA_URL))
                    val url: String = cursor.getString(cursor.getColumnIndex(DataHelper.URL))
                    plusData.add(PlusAddData(adds_id, comp_id, generic_id, name, type, murl, url))
                    Log.e("values", "my add data-> " + cursor.getString(cursor.getColumnIndex(DataHelper.MEDIA_URL)))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return plusData

        }

    /*End Ramdon Poppup adds*/
    val getDefPopupAdd: ArrayList<PlusAddData>
        get() {
            // Runs the same type 4 query as randomBanner, without the log lines.
            val plusData = ArrayList<PlusAddData>()

            val q = "select * from " + DataHelper.DP_ADD + " where " + DataHelper.TYPE + " = '4'"
            val cursor = data.rawQuery(q, null)
            if (cursor.getCount() > 0) {
                cursor.moveToFirst()
                for (i in 0 until cursor.getCount()) {
                    val adds_id = cursor.getInt(cursor.getColumnIndex(DataHelper.ADS_ID))
                    val comp_id = cursor.getInt(cursor.getColumnIndex(DataHelper.COMPANY_ID))
                    val generic_id = cursor.getInt(cursor.getColumnIndex(DataHelper.GENERIC_ID))
                    val name: String = cursor.getString(cursor.getColumnIndex(DataHelper.NAME))
                    val type = cursor.getInt(cursor.getColumnIndex(DataHelper.TYPE))
                    val murl: String = cursor.getString(cursor.getColumnIndex(DataHelper.MEDIA_URL))
                    val url: String = cursor.getString(cursor.getColumnIndex(DataHelper.URL))
                    plusData.add(PlusAddData(adds_id, comp_id, generic_id, name, type, murl, url))

                    cursor.moveToNext()
                }
            }
            cursor.close()
            return plusData
        }

    /* Start Generic Details*/
    fun INSERT_GEN_DETAILS(cv: ContentValues) {
        // The caller supplies the whole row as ContentValues. The method opens and closes the
        // database around the insert.
        open()
        data.insert("t_generic_details", null, cv);
        close();
    }

    fun UPDATE_GEN_DETAILS(cv: ContentValues, id: Int) {
        // Unlike the insert, this does not open the database, so it needs a prior open(). The id
        // is placed in quotes inside the where clause.
        data.update("t_generic_details", cv, " id = '" + id + "' ", null);
    }

    fun DELETE_GEN_DETAILS(id: Int) {
        // Deletes one generic details row by id. It also relies on an already open database.
        data.delete("t_generic_details", " id = '" + id + "' ", null);
    }

    fun DELETE_GEN_ALL() {
        open()
        // " 1 " matches every row, so this empties t_generic_details, then closes the database.
        data.delete("t_generic_details", " 1 ", null);
        close();
    }

    /**
     * Returns one generic details record as a map with Int values for id and generic_id and String
     * values for title, content, button and link. The map is empty when nothing matches. The
     * database is opened at the start and closed before returning.
     */
    fun GET_GEN_DETAILS(genericId: Int): HashMap<String, Any> {
        open();
        val gendDataMap = HashMap<String, Any>();
        var q = "select * from t_generic_details where generic_id = '" + genericId + "'";
        val cursor = data.rawQuery(q, null);
        if (cursor.count > 0) {
            cursor.moveToFirst();
            for (i in 0 until cursor.count) {
                // The cursor stays on the first row while the loop runs, so the map always holds
                // the first matching row's values.
                gendDataMap.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                gendDataMap.put("generic_id", cursor.getInt(cursor.getColumnIndex("generic_id")));
                val title: String = cursor.getString(cursor.getColumnIndex("title"))
                gendDataMap.put("title", title);
                val content: String = cursor.getString(cursor.getColumnIndex("content"))
                gendDataMap.put("content", content);
                val button: String = cursor.getString(cursor.getColumnIndex("button"))
                gendDataMap.put("button", button);
                val link: String = cursor.getString(cursor.getColumnIndex("link"))
                gendDataMap.put("link", link);
            }
        }
        cursor.close();
        close();
        return gendDataMap;
    }

    /*End Generic Details Section*/

}
