package com.obsafen.uae.db

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun dataHelperCreatesItsTables() {
        val db = DataHelper(context).writableDatabase
        val tables = db.rawQuery("select name from sqlite_master where type='table'", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
        }
        for (t in listOf("favourite", "prescription", "prescription_drug", "history", "favorite_que", "int_guide",
                "plus_add", "t_generic_details", "garbage_drug", "t_bmdc_restiction")) {
            assertTrue("$t in $tables", t in tables)
        }
    }

    @Test
    fun dataAdapterKeepsFavouritesAndPrescriptions() {
        val adapter = DataAdapter(context)
        adapter.open()
        adapter.Update_T_FAVOURITE_DRUGS("42", "1")
        adapter.Update_T_FAVOURITE_DRUGS("42", "1")
        assertTrue(adapter.isFavourite("42", "1"))
        assertFalse(adapter.isFavourite("42", "2"))
        adapter.Insert_Prescription("7", "Rahim", "40", "Male", "10-12-2026", "CBC", "Fever")
        adapter.Insert_Prescription_drug("42", "Napa", "Paracetamol", "Tablet", "500 mg", "1+0+1", "5 days", "after meal", "7")
        assertEquals(listOf("42"), adapter.getFevouriteDrugs().map { it.brand_id })
        adapter.open()
        assertEquals("Rahim", adapter.getPrescription().single().patient_name)
        val drug = adapter.getPrescriptionDrug("7").single()
        assertEquals(listOf("Napa", "1+0+1", "after meal"), listOf(drug.brand_name, drug.dose, drug.notes))
        adapter.close()
    }

    @Test
    fun drugDatabaseIsCopiedFromTheAssetsOnFirstOpen() {
        val helper = DatabaseOpenHelper(context)
        val file = context.getDatabasePath(helper.stringkeyurl())
        assertFalse(file.exists())
        val db = helper.open()
        assertTrue(file.length() > 0)
        db.rawQuery("select count(*) from t_drug_brand", null).use { assertTrue(it.moveToFirst()) }
        db.close()
    }
}
