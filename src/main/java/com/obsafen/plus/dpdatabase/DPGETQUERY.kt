/*
 * Reads and writes drug-related records across two SQLite databases. The internal one, from
 * DataHelper, holds favourites. The external one, from DatabaseOpenHelper, holds the brand,
 * generic, herbal, indication and company tables. Callers must call openInternal or openExternal
 * before any method that reads the matching handle, and close it afterwards. The list lookups take
 * favourite or history rows and join their ids into a comma list for an SQL IN clause against the
 * external database. They then walk the input again, so results come back in input order.
 * Favourite listings and checks touch only the internal database.
 */
package com.obsafen.plus.dpdatabase

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.obsafen.uae.db.DataHelper
import com.obsafen.uae.db.DatabaseOpenHelper
import com.obsafen.uae.db.Generic
import com.obsafen.uae.db.HerbalValue
import com.obsafen.uae.db.HistoryDbHelper
import com.obsafen.uae.db.Indication
import com.obsafen.uae.db.InvestigationDataHolder
import com.obsafen.uae.db.NationalDataHolder

/**
 * Builds one helper per database when constructed; the database handles stay unset until the open
 * methods run, so one instance can be opened and closed repeatedly.
 */
class DPGETQUERY(val context: Context) {

    /**
     * Source of the internal handle used by favourite reads, favourite checks and
     * insertGarbazeFav.
     */
    var internal_DataHelper = DataHelper(context)
    /**
     * Source of the external handle used by every brand, herbal, indication and generic lookup.
     */
    var external_DataHelper = DatabaseOpenHelper(context)
    /**
     * Set only by openExternal; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var _external_Database: SQLiteDatabase
    /**
     * Set only by openInternal; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var _internal_Database: SQLiteDatabase

    fun openInternal() {
        // Takes the writable handle because insertGarbazeFav inserts through this same field.
        _internal_Database  =  internal_DataHelper.writableDatabase
    }

    fun closeInternal(){
        // After closing, the field still holds the closed handle, so queries need another
        // openInternal first.
        _internal_Database.close()
    }
    fun openExternal() {
        // Stores whatever handle the helper's open() returns; every external lookup reads this
        // field.
        _external_Database = external_DataHelper.open()
    }

    fun closeExternal() {
        _external_Database.close()
    }


    /**
     * Lists favourite rows of one type, with the highest id first, as id, brand id and type
     * triples; returns an empty list when nothing matches.
     */
    fun getDpFavorite(type: Int): java.util.ArrayList<DPFavoriteBrandList> {
        var brandFavourite = StringBuilder("select * from favourite where " + DataHelper.TYPE + " = ? order by " + DataHelper.ID + " desc")

        // The type is bound as a string selection argument rather than concatenated into the SQL
        // text.
        var c: Cursor = _internal_Database.rawQuery(brandFavourite.toString(), arrayOf(type.toString()))
        var favList = ArrayList<DPFavoriteBrandList>()

        // Positions on the first row, then steps exactly count times, so each row is read once.
        if (c.count > 0) {
            c.moveToFirst()
            val count = c.count
            for (i in 0 until count) {
                favList.add(DPFavoriteBrandList(c.getInt(c.getColumnIndex(DataHelper.ID)),
                    c.getInt(c.getColumnIndex(DataHelper.BRAND_ID)),
                        c.getInt(c.getColumnIndex(DataHelper.TYPE))
                ))
                c.moveToNext()
            }
        }
        c.close()
        return favList
    }


    /**
     * Resolves favourites to brand details from the external database. For example, brand ids 9
     * and 13 build "9,13,". Trimming the last comma gives "in (9,13)". The grouping by brand id
     * yields one row per brand. The final loop then emits brands in favourite order and repeats a
     * brand if it is listed twice. Favourites with no matching brand row are dropped.
     */
    fun getDpFavoriteBrandList(favoriteList: ArrayList<DPFavoriteBrandList>): ArrayList<DPBrandList>{
        var brands = favoriteList

        var brandList: ArrayList<DPBrandList> = ArrayList<DPBrandList>()
        val _brandList = ArrayList<DPBrandList>()
        var finalBrandlist = ""

        for (bno in brands) {
            finalBrandlist += bno.brandId.toString() + ","
        }
        // Guards the empty case: with no favourites the trim would call substring(0, -1) and
        // throw, so the query is skipped and an empty list is returned.
        if (finalBrandlist.length > 0) {

        // Ids are written into the SQL text, so the argument array is empty; the brand table is
        // joined to generic and company tables to add their names.
        var brands_names = _external_Database.rawQuery("select " + DatabaseOpenHelper.T_DRUG_BRAND + ".*, " + DatabaseOpenHelper.T_DRUG_GENERIC + "." + DatabaseOpenHelper.GENERIC_NAME + ", " + DatabaseOpenHelper.T_COMPANY_NAME + "." + DatabaseOpenHelper.COMPANY_NAME + " from " + DatabaseOpenHelper.T_DRUG_BRAND + " " +
                "inner join " + DatabaseOpenHelper.T_DRUG_GENERIC + " on " + DatabaseOpenHelper.T_DRUG_BRAND + "." + DatabaseOpenHelper.GENERIC_ID + "=" + DatabaseOpenHelper.T_DRUG_GENERIC + "." + DatabaseOpenHelper.GENERIC_ID + " " +
                "inner join " + DatabaseOpenHelper.T_COMPANY_NAME + " on " + DatabaseOpenHelper.T_DRUG_BRAND + "." + DatabaseOpenHelper.COMPANY_ID + "=" + DatabaseOpenHelper.T_COMPANY_NAME + "." + DatabaseOpenHelper.COMPANY_ID + " where " + DatabaseOpenHelper.BRAND_ID + " in (" + finalBrandlist.substring(0, finalBrandlist.length - 1) + ") group by " + DatabaseOpenHelper.BRAND_ID, arrayOf<String>())

            if (brands_names.count > 0) {
                val count: Int
                var brandName: String
                brands_names.moveToFirst()
                count = brands_names.count
                for (i in 0 until count) {
                    var brand_ids = brands_names.getInt(brands_names.getColumnIndex(DatabaseOpenHelper.BRAND_ID))
                    brandName = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.BRAND_NAME))
                    var genericName = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.GENERIC_NAME))
                    var comanyName = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.COMPANY_NAME))
                    var form = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.FORM))
                    var strength = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.STRENGTH))
                    _brandList.add(DPBrandList(brand_ids, brandName, genericName, strength,form, comanyName))
                    brands_names.moveToNext()
                }
            }

            brands_names.close()

        }
        // Output order follows favoriteList, not the cursor order, which the query leaves
        // unspecified.
        for (i in favoriteList.indices) {
            for (j in _brandList.indices) {
                // Throws NullPointerException if a brand's id is null.
                if(favoriteList[i].brandId == (_brandList[j]._brandId!!.toInt())){
                    brandList.add(_brandList[j]);
                }
            }
        }

        return brandList
    }

    /**
     * Same id-list and reorder pattern as getDpFavoriteBrandList, but over the herbal brand table.
     * Generic and company are joined with USING, and their names are aliased so they can be read
     * by name. Without a GROUP BY, every joined row for an id is kept and matched.
     */
    fun getDpFavoriteHerbalList(favoriteList: ArrayList<DPFavoriteBrandList>): ArrayList<HerbalValue> {

        var brands = favoriteList
        var cr: Cursor
        var brandList: ArrayList<HerbalValue> = ArrayList<HerbalValue>()
        val _brandList = ArrayList<HerbalValue>()
        var finalBrandlist = ""

        for (bno in brands) {
            finalBrandlist += bno.brandId.toString() + ","
        }

        if (finalBrandlist.length > 0) {
            // A null argument array is passed since no placeholders are used.
            cr = _external_Database.rawQuery("select t_herbal_brand.*," +
                    "t_herbal_generic.generic_name as generic_name," +
                    "t_company_name.company_name as company_name from t_herbal_brand inner join \n" +
                    "t_herbal_generic using(generic_id) inner join t_company_name using(company_id) " +
                    "where brand_id in (" + finalBrandlist.substring(0, finalBrandlist.length - 1) + ")", null)
            if (cr.count > 0) {
                val count: Int
                cr.moveToFirst()
                count = cr.count

                for (i in 0 until count) {
                    // Every column, including ids, is read as a string to match the HerbalValue
                    // constructor.
                    var brand_ids = cr.getString(cr.getColumnIndex("brand_id"))
                    var generic_id = cr.getString(cr.getColumnIndex("generic_id"))
                    var brand_name = cr.getString(cr.getColumnIndex("brand_name"))
                    var company_id = cr.getString(cr.getColumnIndex("company_id"))
                    var form = cr.getString(cr.getColumnIndex("form"))
                    var strength = cr.getString(cr.getColumnIndex("strength"))
                    var price = cr.getString(cr.getColumnIndex("price"))
                    var packsize = cr.getString(cr.getColumnIndex("packsize"))
                    var generic_name = cr.getString(cr.getColumnIndex("generic_name"))
                    var company_name = cr.getString(cr.getColumnIndex("company_name"))
                    _brandList.add(HerbalValue(brand_ids, generic_id, brand_name, company_id, form, strength, price, packsize,
                        generic_name, company_name
                    ))
                    cr.moveToNext()
                }
            }

            cr.close()
        }

        for (i in favoriteList.indices) {
            for (j in _brandList.indices) {
                // The string brand_id is converted with toInt, so a non-numeric value throws
                // NumberFormatException.
                if (favoriteList[i].brandId == (_brandList[j].brand_id!!.toInt())) {
                    brandList.add(_brandList[j])
                }
            }
        }
        return brandList

    }

    /**
     * Same lookup as getDpFavoriteBrandList, but keyed by each history row's searchId instead of a
     * favourite's brandId.
     */
    fun getDPHistoryBrandList(historyData: ArrayList<HistoryDbHelper>): ArrayList<DPBrandList>{
        var brands = historyData

        var brandList: ArrayList<DPBrandList> = ArrayList<DPBrandList>()
        val _brandList = ArrayList<DPBrandList>()
        var finalBrandlist = ""

        for (bno in brands) {
            finalBrandlist += bno.searchId.toString() + ","
        }

        // Logs the history size and the raw id list at error level on every call.
        Log.e("history_values", historyData.size.toString()+" "+finalBrandlist.toString())

        if (finalBrandlist.length > 0) {

            var brands_names = _external_Database.rawQuery("select " + DatabaseOpenHelper.T_DRUG_BRAND + ".*, " + DatabaseOpenHelper.T_DRUG_GENERIC + "." + DatabaseOpenHelper.GENERIC_NAME + ", " + DatabaseOpenHelper.T_COMPANY_NAME + "." + DatabaseOpenHelper.COMPANY_NAME + " from " + DatabaseOpenHelper.T_DRUG_BRAND + " " +
                    "inner join " + DatabaseOpenHelper.T_DRUG_GENERIC + " on " + DatabaseOpenHelper.T_DRUG_BRAND + "." + DatabaseOpenHelper.GENERIC_ID + "=" + DatabaseOpenHelper.T_DRUG_GENERIC + "." + DatabaseOpenHelper.GENERIC_ID + " " +
                    "inner join " + DatabaseOpenHelper.T_COMPANY_NAME + " on " + DatabaseOpenHelper.T_DRUG_BRAND + "." + DatabaseOpenHelper.COMPANY_ID + "=" + DatabaseOpenHelper.T_COMPANY_NAME+ "." + DatabaseOpenHelper.COMPANY_ID + " where " + DatabaseOpenHelper.BRAND_ID + " in (" + finalBrandlist.substring(0, finalBrandlist.length - 1) + ") group by " + DatabaseOpenHelper.BRAND_ID, arrayOf<String>())

            // Logs how many brand rows the query returned.
            Log.e("crsor_cun", brands_names.count.toString())

            if (brands_names.count > 0) {
                val count: Int
                var brandName: String
                brands_names.moveToFirst()
                count = brands_names.count
                for (i in 0 until count) {
                    var brand_ids = brands_names.getInt(brands_names.getColumnIndex(DatabaseOpenHelper.BRAND_ID))
                    brandName = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.BRAND_NAME))
                    var genericName = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.GENERIC_NAME))
                    var comanyName = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.COMPANY_NAME))
                    var form = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.FORM))
                    var strength = brands_names.getString(brands_names.getColumnIndex(DatabaseOpenHelper.STRENGTH))
                    _brandList.add(DPBrandList(brand_ids, brandName, genericName, strength,form, comanyName))
                    brands_names.moveToNext()
                }
            }

            brands_names.close()

        }
        for (i in historyData.indices) {
            for (j in _brandList.indices) {
                // Compares searchId with _brandId directly, without the toInt conversion used in
                // the favourite variant.
                if(historyData[i].searchId ==  _brandList[j]._brandId) {
                    brandList.add(_brandList[j]);
                }
            }
        }

        return brandList
    }

    /**
     * Resolves history search ids to indications and returns them in history order. Grouping by
     * indication_name keeps one row per name, so when two ids share a name only one survives.
     * History entries pointing at the other id then find no match and are dropped.
     */
    fun getDPHistoryIndicationList(historyData: ArrayList<HistoryDbHelper>): ArrayList<Indication> {

        var stringBuilder = ""

        var inditatonFavouriteList = ArrayList<Indication>()
        val favouriteIndication = ArrayList<Indication>()

        for (favlist in historyData) {

            stringBuilder = stringBuilder + favlist.searchId + ","
        }

        // An empty history skips the query, avoiding substring(0, -1) on an empty string.
        if (stringBuilder.length > 0) {


            var t: Cursor = _external_Database.rawQuery("SELECT * FROM t_indication where indication_id in (" + stringBuilder.substring(0, stringBuilder.length - 1) + ") group by indication_name ", arrayOf<String>())

            if (t.count > 0) {
                t.moveToFirst()

                val icount = t.count

                for (i in 0 until icount) {

                    // Reads only the id and name columns, both as strings.
                    inditatonFavouriteList.add(Indication(t.getString(t.getColumnIndex(DatabaseOpenHelper.INDICATION_ID)),
                            t.getString(t.getColumnIndex(DatabaseOpenHelper.INDICATION_NAME))))

                    t.moveToNext()
                }

            }

            t.close()

        }


        for (i in historyData.indices) {
            for (j in inditatonFavouriteList.indices) {

                // The string indication_id is converted with toInt before comparing, so a null
                // value throws NullPointerException and a non-numeric one throws
                // NumberFormatException.
                if (historyData.get(i).searchId == inditatonFavouriteList.get(j).indication_id!!.toInt()) {
                    favouriteIndication.add(inditatonFavouriteList.get(j))

                }

            }

        }


        return favouriteIndication
    }


    /**
     * Same herbal brand query and reorder as getDpFavoriteHerbalList, keyed by history searchId.
     */
    fun getDPHistoryHerbalList(historyData: ArrayList<HistoryDbHelper>): ArrayList<HerbalValue> {

        var stringBuilder = ""

        var brandFavouriteList = ArrayList<HerbalValue>()
        val favouriteBrands = ArrayList<HerbalValue>()

        for (favlist in historyData) {

            stringBuilder = stringBuilder + favlist.searchId + ","
        }



        if (stringBuilder.length > 0) {


            var t: Cursor = _external_Database.rawQuery("select t_herbal_brand.*,t_herbal_generic.generic_name as generic_name,t_company_name.company_name as company_name from t_herbal_brand inner join \n" +
                    "t_herbal_generic using(generic_id) inner join t_company_name using(company_id) where brand_id in (" + stringBuilder.substring(0, stringBuilder.length - 1) + ")", null)

            if (t.count > 0) {
                t.moveToFirst()

                val icount = t.count

                for (i in 0 until icount) {

                    brandFavouriteList.add(HerbalValue(t.getString(t.getColumnIndex("brand_id")),
                            t.getString(t.getColumnIndex("generic_id")),
                            t.getString(t.getColumnIndex("brand_name")),
                            t.getString(t.getColumnIndex("company_id")),
                            t.getString(t.getColumnIndex("form")),
                     t.getString(t.getColumnIndex("strength")),
                    t.getString(t.getColumnIndex("price")),
                            t.getString(t.getColumnIndex("packsize")),
                            t.getString(t.getColumnIndex("generic_name")),
                            t.getString(t.getColumnIndex("company_name"))))

                    t.moveToNext()
                }

            }

            t.close()

        }


        // Duplicated search ids in the history produce duplicated herbal entries in the result.
        for (i in historyData.indices) {
            for (j in brandFavouriteList.indices) {

                if (historyData.get(i).searchId == brandFavouriteList.get(j).brand_id!!.toInt()) {
                    favouriteBrands.add(brandFavouriteList.get(j))

                }

            }

        }


        return favouriteBrands
    }

    /**
     * Resolves history search ids to generic id and name pairs from t_drug_generic. It returns
     * them in history order, repeating a generic for each history entry that names it.
     */
    fun getDPHistoryGenericList(historyData: ArrayList<HistoryDbHelper>): ArrayList<Generic> {

        var stringBuilder = ""

        var genericFavouriteList = ArrayList<Generic>()
        val favouriteGenerics = ArrayList<Generic>()

        for (favlist in historyData) {

            stringBuilder = stringBuilder + favlist.searchId + ","
        }


        // Skips the query when the history is empty.
        if (stringBuilder.length > 0) {


            var imd: Cursor = _external_Database.rawQuery("SELECT * FROM t_drug_generic WHERE `generic_id` in (" + stringBuilder.substring(0, stringBuilder.length - 1) + ") ", arrayOf<String>())

            if (imd.count > 0) {
                imd.moveToFirst()

                val count = imd.count
                for (i in 0 until count) {

                    genericFavouriteList.add(Generic(imd.getString(imd.getColumnIndex(DatabaseOpenHelper.GENERIC_ID)),
                            imd.getString(imd.getColumnIndex(DatabaseOpenHelper.GENERIC_NAME))))

                    imd.moveToNext()
                }
            }

            imd.close()

        }


        for (i in historyData.indices) {
            for (j in genericFavouriteList.indices) {

                // A null or non-numeric generic_id fails here: toInt throws NumberFormatException
                // and the !! throws NullPointerException.
                if (historyData.get(i).searchId == genericFavouriteList.get(j).generic_id!!.toInt()) {
                    favouriteGenerics.add(genericFavouriteList.get(j))

                }

            }

        }


        return favouriteGenerics
    }

    /**
     * Returns true when at least one favourite row has both the given brand id and type, both
     * bound as strings. The ORDER BY does not change the result.
     */
    fun is_Favorite(brand_id: String, type: String):Boolean{
        var  cursor1: Cursor  = _internal_Database.rawQuery("select * from favourite where "+ DataHelper.BRAND_ID +" = ? and "+DataHelper.TYPE+" = ? order by " + DataHelper.ID + " desc", arrayOf(brand_id, type))

        if(cursor1.getCount()>0) {
            return  true;
        }else {
            return  false
        }
    }


    /**
     * Inserts five favourite rows of type 1. The loop 0..4 is inclusive, so indexes 0 to 4 pick
     * "9", "10", "13", "16" and "35", and the sixth entry is never read. A fresh ContentValues is
     * built on each pass.
     */
    fun insertGarbazeFav() {
        for(i in 0..4) {
            var cv: ContentValues = ContentValues()
            cv.put(DataHelper.BRAND_ID,  arrayOf("9","10","13","16","35","36")[i])
            cv.put(DataHelper.TYPE,1)
            // A null nullColumnHack is passed; insert returns -1 on failure, and that result is
            // not checked.
            _internal_Database.insert("favourite", null, cv)
            cv.clear()
        }

    }

    /**
     * Lists favourite national entries joined to the guide table, where the guide id equals the
     * favourite's national id. Rows are ordered by favourite id descending. Favourites with no
     * matching guide row are excluded by the inner join.
     */
    fun getFavoriteNationals(): java.util.ArrayList<NationalDataHolder> {
        var getFavorite = StringBuilder().append("select "+ DataHelper.T_NATIONAL_FAVORITE+".*,"+DataHelper.INTERNATIONAL_GUIDE+".* from "+ DataHelper.T_NATIONAL_FAVORITE+" inner join "+DataHelper.INTERNATIONAL_GUIDE+" " +
                "on "+DataHelper.INTERNATIONAL_GUIDE+"."+ DataHelper.GUID_ID +" = "+ DataHelper.T_NATIONAL_FAVORITE+"."+ DataHelper.NATIONAL_ID +" order by "+ DataHelper.T_NATIONAL_FAVORITE+"."+DataHelper.ID+" desc")

        var c = _internal_Database.rawQuery(getFavorite.toString(), null)
        var nationals = java.util.ArrayList<NationalDataHolder>()
        if (c.count > 0) {
            c.moveToFirst()
            val count = c.count

            for (i in 0 until count) {
                // Each field, including the favourite id and download status, is read as a string
                // for NationalDataHolder.
                var favId = c.getString(c.getColumnIndex(DataHelper.ID))
                var gId = c.getString(c.getColumnIndex(DataHelper.GUID_ID))
                var gName = c.getString(c.getColumnIndex(DataHelper.GUID_NAME))
                var gLink = c.getString(c.getColumnIndex(DataHelper.DOWNLOAD_LINK))
                var gStatus = c.getString(c.getColumnIndex(DataHelper.DOWNLOAD_STATUS))
                nationals.add(NationalDataHolder(favId, gId, gName, gLink, gStatus))
                c.moveToNext()
            }
        }
        c.close()
        return nationals
    }

    /**
     * True when any national favourite row has the given national id, bound as a string argument.
     */
    fun checkNationalFavorite(nationalId: String):Boolean{
        var  cursor1: Cursor  = _internal_Database.rawQuery("select * from "+DataHelper.T_NATIONAL_FAVORITE+ " where "+ DataHelper.NATIONAL_ID +" = ?", arrayOf(nationalId))

        if(cursor1.getCount()>0) {
            return  true;
        }else {
            return  false
        }
    }

    /**
     * Lists favourite investigations joined to i_investigation, where its id equals the
     * favourite's national id column. Rows are ordered by favourite id descending, and only the id
     * and name columns are read.
     */
    fun getFavoriteInvestigations(): java.util.ArrayList<InvestigationDataHolder> {
        var getFavorite = StringBuilder().append("select "+ DataHelper.T_INVESTIGATION_FAVORITE+".*,i_investigation.* from "+ DataHelper.T_INVESTIGATION_FAVORITE+" inner join i_investigation " +
                "on i_investigation.id = "+ DataHelper.T_INVESTIGATION_FAVORITE+"."+ DataHelper.NATIONAL_ID +" order by "+ DataHelper.T_INVESTIGATION_FAVORITE+"."+DataHelper.ID+" desc")

        var c = _internal_Database.rawQuery(getFavorite.toString(), null)
        var investigations = java.util.ArrayList<InvestigationDataHolder>()
        if (c.count > 0) {
            c.moveToFirst()
            val count = c.count

            for (i in 0 until count) {
                var favId = c.getString(c.getColumnIndex(DataHelper.ID))
                var gName = c.getString(c.getColumnIndex(DataHelper.NAME))
                investigations.add(InvestigationDataHolder(favId,gName))
                c.moveToNext()
            }
        }
        c.close()
        return investigations
    }

    /**
     * True when any investigation favourite row has the given id in its national id column; it
     * queries a different table from checkNationalFavorite.
     */
    fun checkInvestigationFavorite(nationalId: String):Boolean{
        var  cursor1: Cursor  = _internal_Database.rawQuery("select * from "+DataHelper.T_INVESTIGATION_FAVORITE + " where "+ DataHelper.NATIONAL_ID +" = ?", arrayOf(nationalId))

        if(cursor1.getCount()>0) {
            return  true;
        }else {
            return  false
        }
    }

}
