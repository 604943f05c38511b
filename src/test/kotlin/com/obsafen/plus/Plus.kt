package com.obsafen.plus

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obsafen.plus.dpactivity.DPHomeActivity
import com.obsafen.plus.utils.DPPrefManager
import com.obsafen.start.Start
import com.obsafen.uae.MyAlarmReceiver
import com.obsafen.uae.PrefManager
import com.obsafen.uae.R
import com.obsafen.uae.ServiceForAutoSync
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.TimeUnit

internal const val USER = 50

/** Steps the Plus premium tests share: a signed-in user on the Plus home's menu, the premium dialog, the app's sync. */
internal object Plus {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The date [days] from today, as the app writes dates. */
    fun day(days: Int): String =
        SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time)

    /** A registered user, on the server and in the app's preferences, whose Plus home opens on its menu tab. */
    fun signIn(server: AppServer) {
        server.users[USER] = AppServer.User(USER).apply { fields["name"] = "Dr. Rahim"; fields["phone"] = "01711000000" }
        PrefManager(app).apply { userId = "$USER"; name = "Dr. Rahim"; setDISTRICT_ID(1); setDISTRICT_NAME("Dhaka") }
        DPPrefManager(app).TAB_POS = 4
    }

    /** The Plus home; its first start moves the ad images, then starts the home again. */
    fun home(): Activity {
        val first = DPPrefManager(app).IS_MOVE_FROM
        val home = Start.launch(Intent(app, DPHomeActivity::class.java)).also { settle() }
        return if (first) next() else home
    }

    /** Runs the main looper, where the server's answers arrive, until [done] holds (at most about 40 s). */
    fun await(done: () -> Boolean) {
        var tries = 1000 // the code sees Robolectric's clock, not the real one: count real sleeps
        var ok = done()
        while (!ok && tries-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            TimeUnit.MILLISECONDS.sleep(40)
            ok = done()
        }
        assertTrue("waited", ok)
    }

    fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        TimeUnit.MILLISECONDS.sleep(20)
    }

    /** The activity the app starts next, launched as Android would. */
    fun next(): Activity {
        var intent: Intent? = null
        await { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return Start.launch(intent!!).also { settle() }
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun <T : View> Dialog.view(id: Int): T = findViewById(id)

    /** A user whom the server has set paid pays in the premium dialog of the menu [item], and reaches its screen. */
    fun enrol(home: Activity, item: String): Activity {
        Start.tap(home, item)
        dialog().view<View>(R.id.premium_upgrade).performClick()
        dialog().view<View>(R.id.pay_with_bkash).performClick()
        dialog().view<View>(R.id.pay_now).performClick()
        await { DPPrefManager(app).IS_PREMIUM_ACTIVE }
        dialog().view<View>(R.id.thanks_done).performClick()
        return next()
    }

    /** The texts of [id] in each row of the screen's list. */
    fun rows(screen: Activity, id: Int = R.id.pdf_name): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        settle()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    fun tapRow(screen: Activity, row: Int, id: Int? = null) {
        settle()
        val item = screen.findViewById<RecyclerView>(R.id.recycler).getChildAt(row)
        (if (id == null) item else item.findViewById(id)).performClick()
        settle()
    }

    /** The sync as the app's alarm runs it: the receiver starts the service, which stops itself when done. */
    fun sync() {
        MyAlarmReceiver().onReceive(app, Intent(app, MyAlarmReceiver::class.java))
        var intent = shadowOf(app).nextStartedService
        while (intent.component?.className != ServiceForAutoSync::class.java.name) intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(ServiceForAutoSync::class.java, intent).create().startCommand(0, 1).get()
        await { shadowOf(service).isStoppedBySelf }
    }
}
