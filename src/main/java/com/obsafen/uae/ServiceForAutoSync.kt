package com.obsafen.uae

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obsafen.plus.models.flushData
import com.obsafen.plus.utils.getCurrentTime
import com.obsafen.uae.db.DataAdapter
import com.obsafen.uae.db.DatabaseAdapter
import com.obsafen.uae.notification_utils.ShowNotification
import com.obsafen.uae.retrofit.RetrofitClient
import com.obsafen.uae.retrofit.models.AdvertisementDataInsertArrayValue
import com.obsafen.uae.retrofit.models.AdvertisementDataUpdateArrayValue
import com.obsafen.uae.retrofit.models.PlusAddDataInsertArrayValue
import com.obsafen.uae.retrofit.models.PlusAddDataUpdateArrayValue
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.net.URL

/** The data sync that MyAlarmReceiver starts: brings every sync table of Api up to date, page by page since the table's
 *  stored date, into the drug database (DatabaseAdapter) or the user database (DataAdapter), then stops itself. */
class ServiceForAutoSync : Service() {

    internal lateinit var prefManager: PrefManager
    internal lateinit var databaseAdapter: DatabaseAdapter
    internal lateinit var dataAdapter: DataAdapter
    internal val gson = Gson()
    private var tables = listOf<SyncTable<*>>()
    private var syncing = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(CHANNEL_ID, "Database update", NotificationManager.IMPORTANCE_LOW))
            startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Updating the drug database").build())
        }
        if (!syncing) {
            syncing = true
            prefManager = PrefManager(this)
            prefManager.dbUpdateStatus = true
            flushData(prefManager)
            databaseAdapter = DatabaseAdapter(this)
            databaseAdapter.open()
            dataAdapter = DataAdapter(this)
            dataAdapter.open()
            tables = syncTables()
            sync(0)
        }
        return START_NOT_STICKY
    }

    /** Syncs the table at [index]; after the last one the sync is over. */
    fun sync(index: Int) {
        if (index < tables.size) {
            tables[index].fetch(index)
            return
        }
        databaseAdapter.close()
        dataAdapter.close()
        prefManager.setLAST_SYNC_DATE(getCurrentTime())
        prefManager.dbUpdateStatus = false
        if (prefManager.isSyncButtonPress) {
            prefManager.isSyncButtonPress = false
            ShowNotification(this)
        }
        stopSelf()
    }

    private fun syncTables(): List<SyncTable<*>> {
        val api = RetrofitClient.instance(prefManager.BASE_URL)
        val p = prefManager
        val da = dataAdapter
        return listOf(
            drug(api::company, p::cOMPANY_DATE, p::setCOMPANY_DATE, p::cOMPANY_PAGE, p::setCOMPANY_PAGE, "t_company_name", listOf("company_id")),
            drug(api::brand, p::bRAND_DATE, p::setBRAND_DATE, p::bRAND_PAGE, p::setBRAND_PAGE, "t_drug_brand", listOf("brand_id")),
            drug(api::generic, p::gENERIC_DATE, p::setGENERIC_DATE, p::gENERIC_PAGE, p::setGENERIC_PAGE, "t_drug_generic", listOf("generic_id")),
            drug(api::indication, p::iNDICATION_DATE, p::setINDICATION_DATE, p::iNDICATION_PAGE, p::setINDICATION_PAGE, "t_indication",
                listOf("indication_id")) { "indication_$it" },
            drug(api::genericIndication, p::gENERIC_IND_DATE, p::setGENERIC_IND_DATE, p::gENERIC_IND_PAGE, p::setGENERIC_IND_PAGE,
                "t_indication_generic_index", listOf("generic_id", "indication_id")),
            drug(api::therapitic, p::tHERAPITIC_DATE, p::setTHERAPITIC_DATE, p::tHERAPITIC_PAGE, p::setTHERAPITIC_PAGE, "t_therapitic",
                listOf("therapitic_id")) { "therapitic_$it" },
            drug(api::genericTherapitic, p::gENERIC_THE_DATE, p::setGENERIC_THE_DATE, p::gENERIC_THE_PAGE, p::setGENERIC_THE_PAGE,
                "t_therapitic_generic", listOf("generic_id", "therapitic_id")),
            drug(api::system, p::sYSTEM_DATE, p::setSYSTEM_DATE, p::sYSTEM_PAGE, p::setSYSTEM_PAGE, "t_systemic", listOf("systemic_id")) { "systemic_$it" },
            drug(api::pregnancy, p::pREGNANCY_DATE, p::setPREGNANCY_DATE, p::pREGNANCY_PAGE, p::setPREGNANCY_PAGE, "t_pregnancy_category",
                listOf("pregnancy_id")) { "pregnancy_$it" },
            drug(api::herbalGeneric, p::hERBAL_GENERIC_DATE, p::setHERBAL_GENERIC_DATE, p::hERBAL_GENERIC_PAGE, p::setHERBAL_GENERIC_PAGE,
                "t_herbal_generic", listOf("generic_id")),
            drug(api::herbalBrand, p::hERBAL_BRAND_DATE, p::setHERBAL_BRAND_DATE, p::hERBAL_BRAND_PAGE, p::setHERBAL_BRAND_PAGE,
                "t_herbal_brand", listOf("brand_id")) { if (it == "id") "brand_id" else it },
            drug(api::specialty, p::sPECIALTY_DATE, p::setSPECIALTY_DATE, p::sPECIALTY_PAGE, p::setSPECIALTY_PAGE, "d_specialty", listOf("id")),
            drug(api::sponsored, p::sPONSORED_DATE, p::setSPONSORED_DATE, p::sPONSORED_PAGE, p::setSPONSORED_PAGE, "t_sponsored_brand",
                listOf("brand_id", "generic_id")),
            drug(api::jobCategory, p::jOB_CATEGORY_DATE, p::setJOB_CATEGORY_DATE, p::JOB_CATEGORY_PAGE, p::setJOB_CATEGORY_PAGE,
                "t_job_category", listOf("id")),
            drug(api::job, p::jOB_DATE, p::setJOB_DATE, p::jOB_PAGE, p::setJOB_PAGE, "t_job", listOf("id")),
            drug(api::advertisement, p::aDVERTISEMENT_DATE, p::setADVERTISEMENT_DATE, p::aDVERTISEMENT_PAGE, p::setADVERTISEMENT_PAGE,
                "t_addvertisement", listOf("ads_id"), media = { r, insert ->
                    copy(r.s("XHDPI")) {
                        if (insert) AdvertisementInsertImageCopier(it, gson.fromJson(r, AdvertisementDataInsertArrayValue::class.java))
                        else AdvertisementUpdateImageCopier(it, gson.fromJson(r, AdvertisementDataUpdateArrayValue::class.java))
                    }
                }),
            SyncTable(this, api::plusAdvertisement, p::pLUS_ADD_DATE, p::setPLUS_ADD_DATE, p::pLUS_ADD_PAGE, p::setPLUS_ADD_PAGE, { r, insert ->
                (if (insert) da::InsertPlusAdd else da::updatePlusAdd)(r.s("ads_id")!!.toInt(), r.s("company_id")!!.toInt(),
                    r.s("generic_id")?.toInt() ?: 0, "${r.s("name")}", r.s("type")!!.toInt(), "${r.s("media_url")}", "${r.s("url")}")
                copy(r.s("media_url")) {
                    if (insert) PlusAdvertisementInsertFileCopier(it, gson.fromJson(r, PlusAddDataInsertArrayValue::class.java))
                    else PlusAdvertisementUpdateFileCopier(it, gson.fromJson(r, PlusAddDataUpdateArrayValue::class.java))
                }
            }, { da.deletePlusAdd(it.s("ads_id")!!.toInt()) }),
            SyncTable(this, api::indicationArticleId, p::iNDICATION_ID_DATE, p::setINDICATION_ID_DATE, p::iNDICATION_ID_PAGE, p::setINDICATION_ID_PAGE,
                { r, insert -> (if (insert) da::INSERT_INDICATION else da::UPDATE_INDICATION)(r.s("id"), r.s("indication"), r.s("article_id")) },
                { da.DELETE_INDICATION(it.s("key1")) }, Build.ID),
            SyncTable(this, api::diseaseArticleId, p::iNDICATION_ARTICLE_DATE, p::setINDICATION_ARTICLE_DATE, p::iNDICATION_ARTICLE_ID_PAGE,
                p::setINDICATION_ARTICLE_ID_PAGE,
                { r, insert -> (if (insert) da::INSERT_INDICATION_ARTICLE else da::UPDATE_INDICATION_ARTICLE)(r.s("disease_name"), r.s("disease_id")) },
                { da.DELETE_INDICATION_ARTICLE(it.s("key1")) }),
            SyncTable(this, api::diseaseArticleValue, p::iNDICATION_ARTICLE_VALUE, p::setINDICATION_ARTICLE_VALUE, p::iNDICATiON_ARTICLE_VALUE_PAGE,
                p::setINDICATiON_ARTICLE_VALUE_PAGE, { r, insert ->
                    (if (insert) da::INSERT_INDICATION_ARTICLE_VALUE else da::UPDATE_INDICATION_ARTICLE_VALUE)(r.s("id"), r.s("disease_id"),
                        r.s("key"), r.s("value"), r.s("order"))
                }, { da.DELETE_INDICATION_ARTICLE_VALUE(it.s("key1")) }),
            SyncTable(this, api::investigation, p::iNVESTIGATION, p::setINVESTIGATION, p::iNVESTIGATION_PAGE, p::setINVESTIGATION_PAGE,
                { r, insert -> (if (insert) da::INSERT_INVESTIGATION else da::UPDATE_INVESTIGATION)(r.s("id"), r.s("name")) },
                { da.DELETE_INVESTIGATION(it.s("key1")) }),
            SyncTable(this, api::investigationAvaibility, p::iNVESTIGATION_AVAILABLE, p::setINVESTIGATION_AVAILABLE, p::iNVESTIGATION_AVAILABLE_PAGE,
                p::setINVESTIGATION_AVAILABLE_PAGE, { r, insert ->
                    (if (insert) da::INSERT_INVESTIGATION_AVAIBALITY else da::UPDATE_INVESTIGATION_AVAIBALITY)(r.s("id"), r.s("investigation_id"),
                        r.s("organization_id"))
                }, { da.DELETE_INVESTIGATION_AVAIBALITY(it.s("key1")) }),
            SyncTable(this, api::investigationOrganization, p::iNVESTIGATION_ORG, p::setINVESTIGATION_ORG, p::iNVESTIGATION_ORG_PAGE,
                p::setINVESTIGATION_ORG_PAGE, { r, insert ->
                    (if (insert) da::INSERT_ORGANIZATION else da::UPDATE_ORGANIZATION)(r.s("id"), r.s("name"), r.s("phone"), r.s("address"))
                }, { da.DELETE_ORGANIZATION(it.s("key1")!!) }),
            SyncTable(this, api::nationalguideline, p::iNTERNATIONAL_GUIDELINE, p::setINTERNATIONAL_GUIDELINE, p::iNTERATIONAL_GUIDELINE_PAGE,
                p::setINTERATIONAL_GUIDELINE_PAGE, { r, insert ->
                    if (insert) da.INSERT_NATIONAL_GUIDE_LINE(r.s("id"), r.s("name"), r.s("url"))
                    else da.UPDATE_NATIONAL_GUIDLINE(r.s("id"), r.s("name"), r.s("url"))
                }, { da.DELETE_NATIONAL_GUIDLINE(it.s("key1")) }, Build.ID),
            SyncTable(this, api::genericRestiction, p::sELECTED_RESTICTION, p::setSELECTED_RESTICTION, p::sELECTED_RESTICTION_PAGE,
                p::setSELECTED_RESTICTION_PAGE,
                { r, insert -> (if (insert) da::INSERT_BMDC_RESTICTION else da::UPDATE_BMDC_RESTICTION)(r.s("id")!!.toInt(), r.s("generic_id")!!.toInt()) },
                { da.DELETE_BMDC_RESTICTION(it.s("key1")!!.toInt()) }))
    }

    /** A table of the drug database: each row takes the place of the stored row with the same key columns. The columns are
     *  named after the row's fields, or as [column] renames them (t_indication: id, name -> indication_id, indication_name). */
    private fun <T> drug(call: (String, String, String, String) -> Call<T>, date: () -> String?, setDate: (String) -> Unit, page: () -> Int,
                         setPage: (Int) -> Unit, table: String, keys: List<String>, media: (JsonObject, Boolean) -> Unit = { _, _ -> },
                         column: (String) -> String = { it }) =
        SyncTable(this, call, date, setDate, page, setPage, { r, insert ->
            val values = ContentValues()
            for ((field, value) in r.entrySet()) values.put(column(field), value.asString)
            databaseAdapter.replace(table, values, keys)
            media(r, insert)
        }, { r -> databaseAdapter.delete(table, keys, keys.indices.map { r.s("key${it + 1}") }) })

    /** Downloads an ad's media to a temp file, which the copier made for it moves into the ad folder. */
    private fun copy(url: String?, copier: (File) -> Runnable) {
        val temp = File.createTempFile("media", null, cacheDir)
        try {
            URL(url).openStream().use { input -> temp.outputStream().use { input.copyTo(it) } }
            copier(temp).run()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        temp.delete()
    }

    companion object {
        const val LIMIT = "100"
        private const val CHANNEL_ID = "database_update"
        private const val NOTIFICATION_ID = 4711
    }
}

private fun JsonObject.s(name: String): String? = get(name)?.asString

/** One sync table: its Api call, its date and page preferences, and what its rows do (save: row, is it an insert; delete:
 *  the delete row with key1, key2). It asks page after page; a failed call leaves the table's date and page as they were. */
class SyncTable<T>(val service: ServiceForAutoSync, val call: (String, String, String, String) -> Call<T>, val date: () -> String?,
                   val setDate: (String) -> Unit, val page: () -> Int, val setPage: (Int) -> Unit, val save: (JsonObject, Boolean) -> Unit,
                   val delete: (JsonObject) -> Unit, val token: String = service.prefManager.getTOKEN_P()) : Callback<T> {
    private var index = 0
    private var current = 1
    private var started = ""

    fun fetch(index: Int) {
        this.index = index
        started = getCurrentTime()
        request(page())
    }

    private fun request(page: Int) {
        current = page
        call("$page", token, date() ?: "", ServiceForAutoSync.LIMIT).enqueue(this)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.code() == 200 && body != null) ServiceForAutoSyncStorePageTask(this, service.gson.toJsonTree(body).asJsonObject).execute()
        else service.sync(index + 1)
    }

    override fun onFailure(call: Call<T>, t: Throwable) = service.sync(index + 1)

    /** Applies a page's inserts, updates and deletes; returns how many pages there are. */
    fun store(body: JsonObject): Int {
        var pages = 1
        for (kind in arrayOf("insert", "update", "delete")) {
            val part = body.getAsJsonObject(kind) ?: continue
            part.getAsJsonArray("data")?.forEach { if (kind == "delete") delete(it.asJsonObject) else save(it.asJsonObject, kind == "insert") }
            pages = maxOf(pages, part.getAsJsonObject("meta")?.getAsJsonObject("pagination")?.get("total_pages")?.asInt ?: 1)
        }
        return pages
    }

    /** After a page is stored: the next page, or else the table is done and its date moves to the day it started. */
    fun stored(pages: Int) {
        if (current < pages) {
            setPage(current + 1)
            request(current + 1)
        } else {
            setDate(started)
            setPage(1)
            service.sync(index + 1)
        }
    }
}

/** Stores one page of a sync table off the main thread, in one transaction per database. */
class ServiceForAutoSyncStorePageTask(val table: SyncTable<*>, val body: JsonObject) : AsyncTask<Void, Void, Int>() {
    override fun doInBackground(vararg params: Void?): Int {
        val databases = listOf(table.service.databaseAdapter.data, table.service.dataAdapter.data)
        databases.forEach { it.beginTransaction() }
        try {
            return table.store(body).also { databases.forEach { it.setTransactionSuccessful() } }
        } finally {
            databases.forEach { it.endTransaction() }
        }
    }

    override fun onPostExecute(pages: Int) = table.stored(pages)
}
