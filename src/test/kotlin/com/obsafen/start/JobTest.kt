package com.obsafen.start

import android.app.Application
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AppServer

/** Base of the job tests: the app in Robolectric, with its providers and the server stand-in on a free port. */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    lateinit var server: AppServer

    @Before
    fun startApp() {
        server = AppServer(0)
        System.setProperty("obsafen.server.port", server.port.toString())
        Start.providers()
    }

    @After
    fun stopServer() {
        server.stop()
        // the app's own loops (DPHomeActivity's refresh threads) outlive a test whose activities are never destroyed
        Thread.getAllStackTraces().keys.filter { it.javaClass.name.startsWith("com.obsafen.") }.forEach { it.interrupt() }
    }
}
