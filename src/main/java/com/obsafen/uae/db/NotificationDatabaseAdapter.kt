/*
 * Wraps the notification_db SQLite table. open() gets the database from
 * NotificationDatabaseOpenHelper, every other method reads or changes that table, and close()
 * releases it. Because sqLiteDatabase is lateinit, any query before open() throws
 * UninitializedPropertyAccessException, and any query after close() fails on the closed database.
 * Reads turn cursor rows into NotificationDBHelper objects. Writes use ContentValues or where
 * clauses on serial_id, id or notification_date. Per-row read and show flags drive
 * getUnreadMessageCount.
 */
package com.obsafen.uae.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.Serial

import java.util.ArrayList

class NotificationDatabaseAdapter(context: Context) {
    /**
     * Assigned only in open() and shared by every method below.
     */
    lateinit var sqLiteDatabase: SQLiteDatabase
    internal var serial = Serial()

    internal var databaseOpenHelper: NotificationDatabaseOpenHelper

    init {
        databaseOpenHelper = NotificationDatabaseOpenHelper(context)
    }

    /**
     * Returns one date-only NotificationDBHelper per row, and deleted rows are included because
     * the query has no filter.
     */
    fun getAllNotificationDate(): ArrayList<NotificationDBHelper> {
        val innerlist = ArrayList<NotificationDBHelper>()
        // The alias lets getColumnIndex("date") find the column. Without it the lookup returns -1
        // and getString fails.
        val cursor = sqLiteDatabase.rawQuery(
                "select notification_date as date from notification_db", null
        )
        // An empty result skips the loop, so the method returns an empty list.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            var i = 0
            val size = cursor.count
            while (i < size) {

                val date = cursor.getString(cursor.getColumnIndex("date"))

                Log.e("n_date", "Notification date-> $date")

                innerlist.add(NotificationDBHelper(date))

                i++
                cursor.moveToNext()

            }
        }
        cursor.close()

        return innerlist
    }

    /**
     * Lists the rows not marked deleted, highest id first. For example, rows with ids 3, 7 and 5
     * and delete_status 0 come back as 7, 5, 3.
     */
    fun getAllNotification(): ArrayList<NotificationDBHelper> {
        val innerlist = ArrayList<NotificationDBHelper>()
        val cursor = sqLiteDatabase.rawQuery(
                "select * from notification_db where delete_status=0 order by id desc", null
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            var i = 0
            val size = cursor.count
            while (i < size) {

                val id = cursor.getInt(cursor.getColumnIndex("id"))
                val serial = cursor.getString(cursor.getColumnIndex("serial_id"))
                val title = cursor.getString(cursor.getColumnIndex("title"))
                val message = cursor.getString(cursor.getColumnIndex("message"))
                val read_status = cursor.getInt(cursor.getColumnIndex("read_status"))
                val image = cursor.getString(cursor.getColumnIndex("image"))
                val date = cursor.getString(cursor.getColumnIndex("notification_date"))

                val buttonString = cursor.getString(cursor.getColumnIndex("button_string"))
                val link = cursor.getString(cursor.getColumnIndex("link"))

                // The nine-argument constructor is used, so deleteStatus stays 0, which agrees
                // with the delete_status=0 filter.
                innerlist.add(NotificationDBHelper(id, serial, message, read_status, image, date, buttonString, link, title))

                i++
                cursor.moveToNext()

            }
        }
        cursor.close()

        return innerlist
    }

    /**
     * Counts rows whose show_status compares equal to '0'. The loop adds one per row, so the
     * result equals cursor.count. updateReadStatus and updateShowStatus set show_status to 1,
     * which takes rows out of this count.
     */
    fun getUnreadMessageCount(): Int {

        var i = 0

        val cursor: Cursor = sqLiteDatabase.rawQuery(
                "select * from notification_db where show_status = '0'", arrayOf()
        )

        Log.e("query", "select * from notification_db where show_status = 0")

        if (cursor.count > 0) {

            cursor.moveToFirst()


            var m = 0
            val size = cursor.count
            while (m < size) {
                i++
                m++
            } // row loop
        }// cursor check
        cursor.close()

        return i

    }

    fun open() {
        sqLiteDatabase = databaseOpenHelper.open()
    }

    fun close() {
        sqLiteDatabase.close()
    }

    /**
     * Inserts one row and returns its row id, or -1 if SQLite rejects the insert. Null arguments
     * are stored as NULL. Passing show_status 0 makes the row count in getUnreadMessageCount until
     * it is updated.
     */
    @SuppressLint("NewApi")
    fun insertNotification(serial: String?, message: String?, read_status: Int?, delete_status: Int?,
                           image: String?, date: String?, show_status: Int?, buttonString:
                           String?, link: String?, title: String?): Long {

        val initialValues = ContentValues()
        initialValues.put("serial_id", serial)
        initialValues.put("message", message)
        initialValues.put("read_status", read_status)
        initialValues.put("delete_status", delete_status)
        initialValues.put("show_status", show_status)
        initialValues.put("image", image)
        initialValues.put("notification_date", date)

        initialValues.put("button_string", buttonString)
        initialValues.put("link", link)
        initialValues.put("title", title)

        // Every new row starts with download_status false, and updateDownloadStatus changes it
        // later by id.
        initialValues.put("download_status", false)

        return sqLiteDatabase.insert("notification_db", null, initialValues)
    }

    /**
     * Returns true when at least one title matches. LIKE without wildcards acts as equality that
     * ignores ASCII case, so 'News' matches 'news'. A % or _ inside the title acts as a wildcard.
     */
    @SuppressLint("Recycle")
    fun checkNotification(title: String): Boolean {
        val flag: Boolean
        val cursor = sqLiteDatabase.rawQuery(
                "select * from notification_db where title like ?", arrayOf(title)
        )
        flag = cursor.count > 0

        return flag
    }

    /**
     * Deletes rows whose notification_date matches date but spares serial_id '1'. Rows with a NULL
     * serial_id also survive, since NOT applied to a NULL comparison is not true.
     */
    fun deleteNotification(date: String) {
        sqLiteDatabase.delete(
                "notification_db", "notification_date like ? and not serial_id  = '1'",
                arrayOf(date)
        )
    }

    /**
     * Removes the rows with serial_id 1, which deleteNotification leaves in place.
     */
    fun deleteUpdateNotification() {
        sqLiteDatabase.delete("notification_db", "serial_id=1", null)
    }

    /**
     * Sets read_status and marks as shown the rows whose serial_id matches id. Returns the number
     * of rows changed, which is 0 when none match.
     */
    @SuppressLint("NewApi")
    fun updateReadStatus(id: String, status: Int): Long {
        val flag: Int
        val cv = ContentValues()
        cv.put("read_status", status)
        cv.put("show_status", 1)
        Log.e("id", "" + id)
        flag = sqLiteDatabase.update("notification_db", cv, "serial_id like ?", arrayOf(id))

        return flag.toLong()
    }

    /**
     * Writes the same fixed date string into the rows with serial_id 12, 13 and 0, using one
     * update for each.
     */
    @SuppressLint("NewApi")
    fun updateNotificationDate() {
        val cv = ContentValues()
        cv.put("notification_date", "2019-04-10")
        sqLiteDatabase.update("notification_db", cv, "serial_id like '12'", null)

        val cv1 = ContentValues()
        cv1.put("notification_date", "2019-04-10")
        sqLiteDatabase.update("notification_db", cv1, "serial_id like '13'", null)

        val cv2 = ContentValues()
        cv2.put("notification_date", "2019-04-10")
        sqLiteDatabase.update("notification_db", cv2, "serial_id like '0'", null)

    }

    /**
     * Matches on the numeric id column rather than serial_id. Because id is an Int, it is written
     * straight into the clause.
     */
    @SuppressLint("NewApi")
    fun updateDownloadStatus(id: Int, status: Boolean) {
        val cv = ContentValues()
        cv.put("download_status", status)
        sqLiteDatabase.update("notification_db", cv, "id=$id", null)


    }

    /**
     * Marks every row as shown, after which getUnreadMessageCount returns 0. Returns the number of
     * rows changed, or 0 if the update throws.
     */
    @SuppressLint("NewApi")
    fun updateShowStatus(): Long {
        val flag: Int
        try {
            val cv = ContentValues()
            cv.put("show_status", 1)
            flag = sqLiteDatabase.update("notification_db", cv, null, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return 0
        }

        return flag.toLong()
    }

    /**
     * Returns true when any row's serial_id matches, using the same LIKE matching as
     * checkNotification.
     */
    @SuppressLint("Recycle")
    fun getNotificationBySerialId(serial_id: String): Boolean {
        val flag: Boolean
        val cursor = sqLiteDatabase.rawQuery(
                "select * from notification_db where serial_id like ?", arrayOf(serial_id)
        )
        flag = cursor.count > 0

        return flag
    }

    /**
     * Empties the whole table, including the serial_id 1 rows.
     */
    fun deleteAllNotification() {
        sqLiteDatabase.delete("notification_db", null, null)
    }

    /**
     * Matches serial_id by plain equality, unlike the LIKE matching in getNotificationBySerialId
     * and updateReadStatus.
     */
    fun deleteNotificationByID(id: String) {
        sqLiteDatabase.delete(
                "notification_db", " serial_id = ? ", arrayOf(id)
        )
    }
}
