package com.obsafen.uae.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.obsafen.plus.dpdatabase.DPBrandList

/** Reader/writer of the prebuilt drug database (DatabaseOpenHelper); DataAdapter is its sibling for the user database. */
class DatabaseAdapter(context: Context) {
    internal var dbHelper: DatabaseOpenHelper
    internal var TAG = "DatabaseAdapter"
    lateinit var data: SQLiteDatabase

    init {
        dbHelper = DatabaseOpenHelper(context)
    }

    fun open() {
        data = dbHelper.open()
    }

    fun close() {
        data.close()
    }

    private fun Cursor.text(column: String) = getString(getColumnIndex(column))

    private fun <T> list(query: String, args: Array<String>?, row: (Cursor) -> T): ArrayList<T> {
        val items = ArrayList<T>()
        val cursor = data.rawQuery(query, args)
        while (cursor.moveToNext()) items.add(row(cursor))
        cursor.close()
        return items
    }

    private fun exists(query: String, id: String): Boolean {
        val cursor = data.rawQuery(query, arrayOf(id))
        val found = cursor.count > 0
        cursor.close()
        return found
    }

    /*************** Brands ***************/
    private val brandQuery = "select t_drug_brand.*, t_drug_generic.generic_name, t_company_name.company_name from t_drug_brand " +
            "inner join t_drug_generic on t_drug_brand.generic_id = t_drug_generic.generic_id " +
            "inner join t_company_name on t_drug_brand.company_id = t_company_name.company_id"

    private fun drugs(where: String, args: Array<String>?) = list("$brandQuery $where", args) {
        Drugs(it.text("brand_id"), it.text("generic_id"), it.text("company_id"), it.text("brand_name"), it.text("generic_name"),
            it.text("company_name"), it.text("price"), it.text("packsize"), it.text("form"), it.text("strength"))
    }

    private fun dpBrands(where: String, args: Array<String>?) = list("$brandQuery $where", args) {
        DPBrandList(it.getInt(it.getColumnIndex("brand_id")), it.text("brand_name"), it.text("generic_name"), it.text("strength"),
            it.text("form"), it.text("company_name"))
    }

    fun SearchDrugsByBrand(key: String) = drugs("where t_drug_brand.brand_name like ? order by t_drug_brand.brand_name", arrayOf("$key%"))

    fun SearchDrugForDP(key: String) = dpBrands("where t_drug_brand.brand_name like ? order by t_drug_brand.brand_name", arrayOf("$key%"))

    fun getDrugsByBrand(brand_id: String?) = drugs("where t_drug_brand.brand_id = ?", arrayOf(brand_id.toString()))

    fun SearchDrugsByBrandId(brand_id: Int?) = getDrugsByBrand(brand_id.toString())

    fun getDrugsDetailsByDrugId(brand_id: String) = getDrugsByBrand(brand_id)

    /** The stored drugs of the given brand ids (favourites), in the order given; opens and closes the database itself, as its callers expect. */
    fun DrugsByBrand(brands: ArrayList<Drugs>): ArrayList<Drugs> {
        open()
        val drugs = ArrayList<Drugs>()
        for (brand in brands) drugs.addAll(getDrugsByBrand(brand.brand_id))
        close()
        return drugs
    }

    val drugsByBrand: ArrayList<Drugs>
        get() = drugs("order by t_drug_brand.brand_name", null)

    fun getDrugsByGenricIdDP(generic_id: String) =
        dpBrands("where t_drug_brand.generic_id = ? order by t_drug_brand.brand_name", arrayOf(generic_id))

    fun getDrugsByBrandForCompanyDP(generic_id: String, company_name: String) =
        dpBrands("where t_drug_brand.generic_id = ? and t_company_name.company_name = ? order by t_drug_brand.brand_name", arrayOf(generic_id, company_name))

    fun getDrugsByGenricId(generic_id: String) =
        drugs("where t_drug_brand.generic_id = ? order by t_drug_brand.brand_name", arrayOf(generic_id))

    fun getDrugsByBrandForCompany(generic_id: String, company_name: String) =
        drugs("where t_drug_brand.generic_id = ? and t_company_name.company_name = ? order by t_drug_brand.brand_name", arrayOf(generic_id, company_name))

    fun checkBrandHistoryData(brand_id: String) = exists("select brand_id from t_drug_brand where brand_id = ?", brand_id)

    fun getBrandNameByBrandId(brand_id: Int): String? =
        list("select brand_name from t_drug_brand where brand_id = ?", arrayOf(brand_id.toString())) { it.text("brand_name") }.firstOrNull()

    /*************** Companies ***************/
    /** Companies that make a brand of the generic, whose name starts with the key. */
    fun getCompanyName(generic_id: String, key: String) = list("select distinct t_company_name.company_id, t_company_name.company_name, t_company_name.company_order " +
            "from t_company_name inner join t_drug_brand on t_drug_brand.company_id = t_company_name.company_id " +
            "where t_drug_brand.generic_id = ? and t_company_name.company_name like ? order by t_company_name.company_order", arrayOf(generic_id, "$key%")) {
        IdName(it.text("company_id"), it.text("company_name"))
    }

    fun getCompanyNameById(company_id: String?): String? =
        list("select company_name from t_company_name where company_id = ?", arrayOf(company_id.toString())) { it.text("company_name") }.firstOrNull()

    /*************** Generics ***************/
    private fun generics(query: String, args: Array<String>?) = list(query, args) { Generic(it.text("generic_id"), it.text("generic_name")) }

    val allGeneric: ArrayList<Generic>
        get() = generics("select generic_id, generic_name from t_drug_generic order by generic_name", null)

    fun getAllGeneric(therapitic_id: String) = generics("select t_drug_generic.generic_id, t_drug_generic.generic_name from t_drug_generic " +
            "inner join t_therapitic_generic on t_therapitic_generic.generic_id = t_drug_generic.generic_id " +
            "where t_therapitic_generic.therapitic_id = ? order by t_drug_generic.generic_name", arrayOf(therapitic_id))

    fun getGenericByIndicationId(indication_id: String) = generics("select t_drug_generic.generic_id, t_drug_generic.generic_name from t_drug_generic " +
            "inner join t_indication_generic_index on t_indication_generic_index.generic_id = t_drug_generic.generic_id " +
            "where t_indication_generic_index.indication_id = ? order by t_drug_generic.generic_name", arrayOf(indication_id))

    fun SearchDrugsByGeneric(key: String) =
        generics("select generic_id, generic_name from t_drug_generic where generic_name like ? order by generic_name", arrayOf("$key%"))

    fun SearchDrugsByGenericId(generic_id: Int?) =
        generics("select generic_id, generic_name from t_drug_generic where generic_id = ?", arrayOf(generic_id.toString()))

    fun checkGenericHistoryData(generic_id: String) = exists("select generic_id from t_drug_generic where generic_id = ?", generic_id)

    fun getGenericNameByGenericID(generic_id: Int): String? =
        SearchDrugsByGenericId(generic_id).firstOrNull()?.generic_name

    /** The monograph of a generic, with its pregnancy category. */
    fun getDrugsDetailsByGenericId(generic_id: String) = list("select t_drug_generic.*, t_pregnancy_category.pregnancy_name, " +
            "t_pregnancy_category.pregnancy_description from t_drug_generic left join t_pregnancy_category " +
            "on t_drug_generic.pregnancy_category_id = t_pregnancy_category.pregnancy_id where t_drug_generic.generic_id = ?", arrayOf(generic_id)) {
        Drugs(it.text("generic_id"), it.text("generic_name"), it.text("precaution"), it.text("indication"), it.text("contra_indication"),
            it.text("side_effect"), it.text("pregnancy_name"), it.text("pregnancy_description"), it.text("mode_of_action"),
            it.text("interaction"), it.text("pregnancy_category_note"), it.text("adult_dose"), it.text("child_dose"),
            it.text("renal_dose"), it.text("administration"))
    }

    /** Therapeutic classes of a generic as [names, ids], each joined by ","; empty when it has none. */
    fun getTherapeuticClassByGenericId(generic_id: String): ArrayList<String> {
        val classes = list("select t_therapitic.therapitic_id, t_therapitic.therapitic_name from t_therapitic " +
                "inner join t_therapitic_generic on t_therapitic_generic.therapitic_id = t_therapitic.therapitic_id " +
                "where t_therapitic_generic.generic_id = ?", arrayOf(generic_id)) { Pair(it.text("therapitic_name"), it.text("therapitic_id")) }
        if (classes.isEmpty()) return ArrayList()
        return arrayListOf(classes.joinToString(",") { it.first }, classes.joinToString(",") { it.second })
    }

    /*************** Indications ***************/
    private fun indications(query: String, args: Array<String>?) =
        list(query, args) { Indication(it.text("indication_id"), it.text("indication_name")) }

    val allIndication: ArrayList<Indication>
        get() = indications("select * from t_indication order by indication_name", null)

    fun SearchDrugsByIndication(key: String) =
        indications("select * from t_indication where indication_name like ? order by indication_name", arrayOf("$key%"))

    fun SearchDrugsByIndicationId(indication_id: Int?) =
        indications("select * from t_indication where indication_id = ?", arrayOf(indication_id.toString()))

    fun checkIndicationHistoryData(indication_id: String) = exists("select indication_id from t_indication where indication_id = ?", indication_id)

    fun getIndicationNameById(indication_id: Int): String? =
        SearchDrugsByIndicationId(indication_id).firstOrNull()?.indication_name

    /*************** Classes ***************/
    private fun classes(where: String, args: Array<String>?) = list("select t_systemic.*, (select count(*) from t_systemic s " +
            "where s.systemic_parent_id = t_systemic.systemic_id) as child from t_systemic $where order by systemic_name", args) {
        Class(it.text("systemic_id"), it.text("systemic_name"), it.text("systemic_parent_id"), it.text("child"))
    }

    /** Top level classes; child is the number of their sub classes. */
    val allClass: ArrayList<Class>
        get() = classes("where systemic_parent_id = 0", null)

    fun getAllClass(systemic_id: String) = classes("where systemic_parent_id = ?", arrayOf(systemic_id))

    fun getTherapiticByTherapiticSystemicId(systemic_id: String) =
        list("select * from t_therapitic where therapitic_systemic_class_id = ? order by therapitic_name", arrayOf(systemic_id)) {
            Therapitic(it.text("therapitic_id"), it.text("therapitic_name"))
        }

    /*************** Herbal ***************/
    private val herbalQuery = "select t_herbal_brand.*, t_herbal_generic.generic_name, t_company_name.company_name from t_herbal_brand " +
            "inner join t_herbal_generic on t_herbal_brand.generic_id = t_herbal_generic.generic_id " +
            "inner join t_company_name on t_herbal_brand.company_id = t_company_name.company_id"

    private fun herbals(where: String, args: Array<String>?) = list("$herbalQuery $where", args) {
        HerbalValue(it.text("brand_id"), it.text("generic_id"), it.text("brand_name"), it.text("company_id"), it.text("form"),
            it.text("strength"), it.text("price"), it.text("packsize"), it.text("generic_name"), it.text("company_name"))
    }

    fun GET_ALL_HERBAL() = herbals("order by t_herbal_brand.brand_name", null)

    fun SEARCH_HERBAL_BY_KEY(key: String) = herbals("where t_herbal_brand.brand_name like ? order by t_herbal_brand.brand_name", arrayOf("$key%"))

    fun SEARCH_HERBAL_BY_BRAND_ID(brand_id: String) = herbals("where t_herbal_brand.brand_id = ?", arrayOf(brand_id))

    fun HERBAL_BY_GENERIC_ID(generic_id: String) =
        herbals("where t_herbal_brand.generic_id = ? order by t_herbal_brand.brand_name", arrayOf(generic_id))

    fun HERBAL_BY_GENERIC_COMPANY(generic_id: String, company_name: String) =
        herbals("where t_herbal_brand.generic_id = ? and t_company_name.company_name = ? order by t_herbal_brand.brand_name", arrayOf(generic_id, company_name))

    /** The herbal brand, or one with no brand_id when it is not stored (any more). */
    fun HERBAL_DETAILS_BY_ID(brand_id: String): HerbalValue =
        SEARCH_HERBAL_BY_BRAND_ID(brand_id).firstOrNull() ?: HerbalValue(null, null, null, null, null, null, null, null, null, null)

    fun HERBAL_DETAILS_BY_BRAND_ID(brand_id: String) = list("select t_herbal_brand.*, t_herbal_generic.*, t_company_name.company_name " +
            "from t_herbal_brand inner join t_herbal_generic on t_herbal_brand.generic_id = t_herbal_generic.generic_id " +
            "left join t_company_name on t_herbal_brand.company_id = t_company_name.company_id where t_herbal_brand.brand_id = ?", arrayOf(brand_id)) {
        HerbalValue(it.text("brand_id"), it.text("generic_id"), it.text("company_id"), it.text("brand_name"), it.text("form"), it.text("strength"),
            it.text("price"), it.text("packsize"), it.text("generic_name"), it.text("therapeutic_class"), it.text("composition"),
            it.text("description"), it.text("indication"), it.text("dosage"), it.text("side_effects"), it.text("contraindication"),
            it.text("precaution"), it.text("pregnancy_lactation"), it.text("mode_of_actions"), it.text("drug_interaction"), it.text("company_name"))
    }

    fun checkHerbalHistoryData(brand_id: String) = exists("select brand_id from t_herbal_brand where brand_id = ?", brand_id)

    fun getHerbalNameByHerbalId(brand_id: String): String? =
        list("select brand_name from t_herbal_brand where brand_id = ?", arrayOf(brand_id)) { it.text("brand_name") }.firstOrNull()

    /*************** Sponsored brands ***************/
    fun getSponsorDrugs(generic_id: String) =
        list("select * from t_sponsored_brand where generic_id = ?", arrayOf(generic_id)) { Sponsor(it.text("brand_id"), it.text("generic_id")) }

    /** Sponsored brands of the generic other than the one shown. */
    fun getSponsorDrugsforDetails(generic_id: String, brand_id: String) =
        list("select * from t_sponsored_brand where generic_id = ? and brand_id != ?", arrayOf(generic_id, brand_id)) {
            Sponsor(it.text("brand_id"), it.text("generic_id"))
        }

    /*************** Advertisements ***************/
    private fun advirtises(where: String, args: Array<String>?) = list("select * from t_addvertisement $where", args) {
        val advirtise = Advirtise(it.text("company_id"), it.text("generic_id"), it.text("name"), it.text("type"), it.text("mdpi"),
            it.text("hdpi"), it.text("xhdpi"), it.text("url"))
        advirtise.ads_id = it.text("ads_id")
        advirtise
    }

    fun getAdvirtises(generic_id: String, type: String) = advirtises("where generic_id = ? and type = ?", arrayOf(generic_id, type))

    fun getAdvirtises(type: String) = advirtises("where type = ?", arrayOf(type))

    fun getAdvirtises2(type: String, type2: String) = advirtises("where type in (?, ?)", arrayOf(type, type2))

    fun getBanner(type: String) = getAdvirtises(type)

    fun getGetAllAdd() = advirtises("", null)

    /** Ads shown when the generic has none of its own. */
    val advirtisesDetails: ArrayList<Advirtise>
        get() = list("select * from addvertisement", null) {
            val advirtise = Advirtise(it.text("ads_id"), it.text("hdpi"), null)
            advirtise.company_id = it.text("company_id")
            advirtise.name = it.text("name")
            advirtise.link = it.text("link")
            advirtise
        }

    /** Removes a banner that must no longer be shown. */
    fun Update_T_ADVIRTISE2(ads_id: String) {
        data.delete("t_addvertisement", "ads_id = ?", arrayOf(ads_id))
    }

    /*************** Jobs ***************/
    /** Open jobs (last date not passed) whose category is the user's occupation. */
    fun getJob(occupation: String, date: String) = list("select t_job.*, t_job_category.name as category_name from t_job " +
            "inner join t_job_category on t_job.job_category = t_job_category.id " +
            "where t_job_category.name like ? and t_job.application_last_date >= ? order by t_job.application_last_date", arrayOf(occupation, date)) {
        DJob(it.text("id"), it.text("qualification"), it.text("position"), it.text("company"), it.text("job_type"), it.text("category_name"),
            it.text("salary"), it.text("application_last_date"), it.text("details"), it.text("location"), it.text("experience"),
            it.text("phone"), it.text("email"), it.text("vacancy"))
    }

    /*************** Occupation, specialty, district, thana ***************/
    private fun idNames(query: String, args: Array<String>?, name: String = "name") =
        list(query, args) { IdName(it.text("id"), it.text(name)) }

    val occupationDp: ArrayList<IdName>
        get() = idNames("select * from d_occupation order by id", null)

    /** Adds the occupation unless it is stored already. */
    fun insertOccupation(name: String) {
        if (!exists("select id from d_occupation where name = ?", name)) {
            val values = ContentValues()
            values.put("name", name)
            data.insert("d_occupation", null, values)
        }
    }

    val doctorSpecialtyDp: ArrayList<IdName>
        get() = idNames("select * from d_specialty order by id", null, "specialty")

    val doctorSpecialty: ArrayList<IdName>
        get() = doctorSpecialtyDp

    val dpDistrict: ArrayList<IdName>
        get() = idNames("select * from d_district order by id", null)

    fun getDpThana(district_id: String) = idNames("select * from d_thana where district_id = ? order by id", arrayOf(district_id))

    fun getDistrictName(id: String): String? = idNames("select * from d_district where id = ?", arrayOf(id)).firstOrNull()?.name

    fun getThanaName(id: String): String? = idNames("select * from d_thana where id = ?", arrayOf(id)).firstOrNull()?.name

    /*************** Chamber ***************/
    val chamber: ArrayList<Chamber>
        get() = list("select * from chamber_info order by id", null) {
            Chamber(it.text("id"), it.text("chamber_name"), it.text("address"), it.text("phone"), it.text("time"))
        }

    fun Insert_Chamber(chamber_name: String, address: String, phone: String, time: String?): Long {
        val values = ContentValues()
        values.put("chamber_name", chamber_name)
        values.put("address", address)
        values.put("phone", phone)
        values.put("time", time)
        return data.insert("chamber_info", null, values)
    }

    fun Update_Chamber(id: String, chamber_name: String, address: String, phone: String, time: String): Int {
        val values = ContentValues()
        values.put("chamber_name", chamber_name)
        values.put("address", address)
        values.put("phone", phone)
        values.put("time", time)
        return data.update("chamber_info", values, "id = ?", arrayOf(id))
    }

    fun Delete_chamber(id: String): Boolean {
        return data.delete("chamber_info", "id = ?", arrayOf(id)) > 0
    }

    /*************** Version change ***************/
    /** Adds to a drug database copied by an older version the generic columns this version reads. Opens and closes itself. */
    fun updateColumn(oldVersion: Int, newVersion: Int) {
        open()
        for (version in oldVersion + 1..newVersion) {
            if (version == 1) {
                for (column in arrayOf("pregnancy_category_note", "adult_dose", "child_dose", "renal_dose", "administration")) {
                    try {
                        data.execSQL("alter table t_drug_generic add column $column text")
                    } catch (e: SQLException) {
                        Log.e(TAG, "t_drug_generic has $column")
                    }
                }
            }
        }
        close()
    }

    /*************** Data sync ***************/
    /** Stores a synced row in place of the row that has the same values in the key columns. */
    fun replace(table: String, values: ContentValues, keys: List<String>) {
        delete(table, keys, keys.map { values.getAsString(it) })
        data.insert(table, null, values)
    }

    /** Deletes the rows whose key columns hold the values given. */
    fun delete(table: String, keys: List<String>, values: List<String?>) =
        data.delete(table, keys.joinToString(" and ") { "$it = ?" }, values.toTypedArray())
}
