package com.obsafen.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flurry.android.agent.FlurryContentProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.obsafen.uae.SplashActivity
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.AppServer
import java.time.Duration

/**
 * The start: runs the app the way Android would, in its host Robolectric. It starts the server stand-in
 * (stubs/server) on -Dobsafen.server.port (default 8080), the content providers of the manifest, then the
 * launcher activity SplashActivity; it lets the timers run, follows each activity that is started and prints
 * each screen reached (class and visible texts). -Dtap=id1,id2 taps those views in turn, as a user would.
 *     mvn -B -q test -Dtest=Start -Dtap=next_btn,next_btn
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = AppServer(System.getProperty("obsafen.server.port", "8080").toInt())
        try {
            run(System.getProperty("tap", "").split(',').filter { it.isNotBlank() })
        } finally {
            server.stop()
        }
    }

    companion object {
        /** Starts the app at its launcher and goes through [taps]; returns the screen reached. */
        fun run(taps: List<String>, print: (String) -> Unit = ::println): Activity {
            providers()
            var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            for (id in taps) {
                screen = follow(screen, print)
                print("-- tap $id")
                tap(screen, id)
            }
            return follow(screen, print)
        }

        /** The content providers of the manifest, which Robolectric does not start by itself. */
        fun providers() {
            ShadowChoreographer.setPaused(true) // frames advance with the clock, so endless animations end each idle
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.obsafen.uae.firebaseinitprovider")
            Robolectric.setupContentProvider(PicassoProvider::class.java, "com.obsafen.uae.com.squareup.picasso")
            Robolectric.setupContentProvider(FlurryContentProvider::class.java, "com.obsafen.uae.FlurryContentProvider")
        }

        /** Lets the main looper run (timers and network answers) and follows the activities it starts. */
        fun follow(start: Activity, print: (String) -> Unit = {}): Activity {
            var screen = start
            var quiet = 0
            while (quiet < 30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                val next: Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                if (next == null) { quiet++; continue }
                print("== ${screen.javaClass.simpleName}: ${texts(screen.window.decorView)}")
                screen = launch(next)
                quiet = 0
            }
            print("== ${screen.javaClass.simpleName}: ${texts(screen.window.decorView)}")
            return screen
        }

        /** Creates, starts and resumes the activity that [intent] names, as Android would. */
        fun launch(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
                .setup().get()

        fun tap(screen: Activity, id: String) {
            screen.findViewById<View>(screen.resources.getIdentifier(id, "id", screen.packageName)).performClick()
        }

        /** The texts a user sees on [view]. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
