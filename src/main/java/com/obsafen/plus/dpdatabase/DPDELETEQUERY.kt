/*
 * Deletes favourite entries from the app's internal database. The constructor only builds the two
 * helpers; openInternalDb must run before any delete, because all three delete methods use the
 * lateinit internal handle and would throw before it is set. No delete touches the external
 * handle. Call closeInternalDb after the deletes.
 */
package com.obsafen.plus.dpdatabase

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.obsafen.uae.db.DataHelper
import com.obsafen.uae.db.DatabaseOpenHelper

class DPDELETEQUERY(val context: Context) {
    lateinit var _internal_database: SQLiteDatabase
    lateinit var _external_database: SQLiteDatabase
    lateinit var _internalDb: DataHelper
    lateinit var _externalDb: DatabaseOpenHelper

    init {
        _internalDb = DataHelper(context)
        _externalDb = DatabaseOpenHelper(context)
    }

    /*****internal function*******/
    fun openInternalDb() {
        _internal_database = _internalDb!!.getWritableDatabase()
    }


    fun closeInternalDb() {
        _internal_database!!.close()
    }

    /*****external function*******/
    fun openExternalDb() {
        _external_database = _externalDb!!.open()
    }


    fun closeExternalDb() {
        _external_database!!.close()
    }


    /**
     * Both values are written into the where clause as quoted text, so only a row matching brand
     * and type together is removed; for example, 12 and 1 compare BRAND_ID to '12' and TYPE to
     * '1'.
     */
    fun deleteFav(brand_id: Int, type: Int) {
        _internal_database!!.delete(DataHelper.FAVOURITE_DRUGS, DataHelper.BRAND_ID + "='" + brand_id + "'" + " and "
                + DataHelper.TYPE + " = '" + type + "' ", null)
    }


    /**
     * The id is bound as an argument, and every row with that NATIONAL_ID is deleted, duplicates
     * included.
     */
    fun removeNationalFav(nationalFavId: String) {
        _internal_database!!.delete(DataHelper.T_NATIONAL_FAVORITE.toString(), " " +
                DataHelper.NATIONAL_ID + " = ? ", arrayOf(nationalFavId))
    }


    /**
     * Same NATIONAL_ID column, but on the investigation favourites table.
     */
    fun removeInvestigationFav(nationalFavId: String) {
        _internal_database!!.delete(DataHelper.T_INVESTIGATION_FAVORITE.toString(), " " +
                DataHelper.NATIONAL_ID + " = ? ", arrayOf(nationalFavId))
    }


}
