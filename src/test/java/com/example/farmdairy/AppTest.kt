package com.example.farmdairy

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.farmdairy.data.Report
import com.example.farmdairy.stubs.FarmServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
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

    /** Waits for a condition, letting the main thread take in what the server answered between checks. */
    fun until(condition: () -> Boolean) = rule.waitUntil(10_000) {
        rule.waitForIdle()
        condition()
    }

    fun waitFor(text: String) = until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    fun click(text: String) {
        waitFor(text)
        // the last match is the one in an open sheet, menu or dialog; clicked where it is, even out of view
        rule.onAllNodesWithText(text).onLast().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /** Replaces the text of the field with this label, or of the n-th text field. */
    fun type(label: String, text: String) = rule.onNodeWithText(label).performTextReplacement(text)
    fun type(n: Int, text: String) = rule.onAllNodes(hasSetTextAction())[n].performTextReplacement(text)

    /** Opens a number card's dialog and confirms the value. */
    fun enterNumber(card: String, value: String) {
        click(card)
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(value)
        click("OK")
    }

    /** Picks a day in the date picker that the last click opened (month from 0). */
    fun pickDate(year: Int, month: Int, day: Int) {
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitForIdle()
    }

    fun waitForToast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    /** The one report the server holds, once it holds one. */
    fun storedReport(): JsonObject {
        until { server.reports.size == 1 }
        return server.reports.single()
    }

    fun report(date: Long, note: String) = Report(
        date = date, tractor = "John Deere", land = "Климентново", operationType = "Оран", hectares = 12.5,
        startEngineHours = 100.0, endEngineHours = 105.5, fuelLiters = 40.0, note = note
    )
}
