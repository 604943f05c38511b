/*
 * Adds favourite entries to the app's internal database. The constructor builds both helpers, but
 * every insert uses the lateinit internal handle, so openInternal must run first or the property
 * access throws; closeInternal ends the session. Brand favourites first look for an existing row
 * with the same brand and type and add one only if none is found. National and investigation
 * favourites are written straight into their tables with no lookup.
 */
package com.obsafen.plus.dpdatabase

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.obsafen.uae.db.DataHelper
import com.obsafen.uae.db.DatabaseOpenHelper

class DPInsertQuery(val context: Context) {
    lateinit var _internal_Database: SQLiteDatabase
    lateinit var _external_Database: SQLiteDatabase
    var internal_DataHelper: DataHelper = DataHelper(context)
    var external_DataHelper: DatabaseOpenHelper = DatabaseOpenHelper(context)

    /*****Internal Function****/
    fun openInternal() {
        _internal_Database = internal_DataHelper.writableDatabase
    }
    fun closeInternal() {
        _internal_Database.close()
    }
    /*****External Function****/
    fun openExternal() {
        _external_Database = external_DataHelper.open()
    }
    fun closeExternal() {
        _external_Database.close()
    }

    fun insertFavorite(brand_id: String, type: String?) {
        // The lookup uses brand_id and type as bound arguments, and the cursor's row count decides
        // the check below. A null type is passed as the text null here, while the put below stores
        // a real null.
        val cursor: Cursor = _internal_Database.rawQuery("select brand_id from " + DataHelper.FAVOURITE_DRUGS + " where brand_id = ? and type = ?", arrayOf(brand_id, type.toString()))
        // insert only when this brand/type pair is not stored yet
        if (cursor.count <= 0) {
            Log.e("favorite","inserting value")
            val cv = ContentValues().apply {
                put("brand_id", brand_id)
                put("type", type)
            }
            _internal_Database!!.insert(DataHelper.FAVOURITE_DRUGS, null, cv)
        }
    }
    /**
     * With no lookup, storing the same id twice adds a second row unless the table itself rejects
     * it, in which case SQLite's insert returns -1.
     */
    fun insertNationalFavorite(favoriteId: String) {
        val values = ContentValues().apply {
            put(DataHelper.NATIONAL_ID, favoriteId)
        }
        _internal_Database!!.insert(DataHelper.T_NATIONAL_FAVORITE, null, values)
    }
    /**
     * This works the same way as the national insert, but on the investigation favourites table,
     * still keyed by NATIONAL_ID.
     */
    fun insertInvestigationFavorite(favoriteId: String) {
        val values = ContentValues().apply {
            put(DataHelper.NATIONAL_ID, favoriteId)
        }
        _internal_Database!!.insert(DataHelper.T_INVESTIGATION_FAVORITE, null, values)
    }


}
