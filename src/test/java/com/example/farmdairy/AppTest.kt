package com.example.farmdairy

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.example.farmdairy.data.Report
import com.example.farmdairy.stubs.FarmServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** MainActivity against the farm server's stand-in, started first and set as the server address. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = FarmServer(0)

    /** Reports the server holds before the app starts. */
    open val storedReports = emptyList<Report>()

    @get:Rule(order = 0)
    val serverRule = object : ExternalResource() {
        override fun before() {
            storedReports.forEach { server.add(Gson().toJsonTree(it).asJsonObject) }
            server.start()
            ApplicationProvider.getApplicationContext<Context>()
                .getSharedPreferences("farm_diary_prefs", Context.MODE_PRIVATE)
                .edit().putString("server_url", server.url).commit()
        }

        override fun after() = server.stop()
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    fun click(text: String) {
        waitFor(text)
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    fun waitForToast(text: String) = rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == text }

    /** The one report the server holds, once it holds one. */
    fun storedReport(): JsonObject {
        rule.waitUntil(10_000) { server.reports.size == 1 }
        return server.reports.single()
    }

    fun report(date: Long, land: String = "Климентново", note: String? = null) = Report(
        date = date, tractor = "John Deere", land = land, operationType = "Оран", hectares = 12.5,
        startEngineHours = 100.0, endEngineHours = 105.5, fuelLiters = 40.0, note = note
    )
}
