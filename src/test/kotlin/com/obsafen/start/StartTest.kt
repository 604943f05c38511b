package com.obsafen.start

import com.obsafen.uae.RegisterActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : JobTest() {
    @Test
    fun firstRunGoesFromSplashThroughTheTwoSlidesToRegistration() {
        val seen = mutableListOf<String>()
        val screen = Start.run(listOf("next_btn", "next_btn")) { seen += it }
        assertTrue(seen.toString(), screen is RegisterActivity)
        assertTrue(seen.toString(), seen.count { it.startsWith("== WelcomeSlide") } == 3)
    }
}
