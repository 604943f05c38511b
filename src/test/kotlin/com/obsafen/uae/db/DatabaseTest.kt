package com.obsafen.uae.db

import org.robolectric.RuntimeEnvironment
import android.content.Context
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
}
