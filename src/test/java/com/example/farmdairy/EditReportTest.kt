/*
 * Edits, deletes and shares the two reports the server holds at start, opening each from the
 * Reports tab by its note. The first covers one land with engine hours and fuel. The second has
 * two parcels in fieldsData, an implement, and no end hours or fuel. The checks read the server's
 * stored JSON, the list's text and the text passed to the share chooser.
 */
package com.example.farmdairy

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.example.farmdairy.data.Report
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EditReportTest : AppTest() {
    /**
     * clear() zeroes the time fields, and Calendar months start at 0. So day(19) is 19 May at
     * local midnight, which the share text shows as 19.05.2026.
     */
    private fun day(day: Int) = Calendar.getInstance().apply { clear(); set(2026, 4, day) }.timeInMillis

    /**
     * The tests expect the server to number these reports 1 and 2, in this order.
     */
    override val storedReports = listOf(
        Report(
            date = day(19), tractor = "Беларус", land = "Вълчи дол", operationType = "Торене", hectares = 12.5,
            startEngineHours = 100.0, endEngineHours = 105.5, fuelLiters = 40.0, note = "Единичен", isTransport = true
        ),
        Report(
            date = day(20), tractor = "John Deere", land = "Климентново", operationType = "Пръскане", hectares = 12.0,
            startEngineHours = 1200.0, endEngineHours = null, fuelLiters = null, note = "Многопарцелен",
            isTransport = true, inventory = "Пръскачка Amazone",
            fieldsData = """[{"field":"Парцел 12","hectares":10.0},{"field":"Парцел 14","hectares":2.0}]"""
        )
    )

    private fun open(note: String) {
        click("Отчети")
        waitFor("Списък отчети (2)")
        // The list scrolls, so the entry is brought into view before it is clicked.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Бележка: $note"))
        click("Бележка: $note")
        waitFor("Редакция на отчет")
    }

    private fun shared(): String {
        click("Сподели")
        // Sharing must start a chooser that wraps an ACTION_SEND intent; its EXTRA_TEXT is the
        // text the user would send.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun editingSavesTheChangedReportOnTheServerAndInTheList() {
        // A comma-separated custom_lands setting is written before the edit screen opens, and one
        // of its names is then picked from the Землище menu.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("farm_diary_prefs", Context.MODE_PRIVATE)
            .edit().putString("custom_lands", "Горна нива, Разград").commit()
        open("Единичен")
        type("Трактор", "John Deere")
        click("Землище")
        click("Горна нива")
        click("Обработка")
        click("Сеитба")
        type("Декари", "20")
        type("Начални моточасове", "110")
        type("Крайни моточасове", "118")
        type("Гориво (л)", "55.5")
        type("Бележка", "Редактиран")
        click("Запази")
        waitFor("Бележка: Редактиран")
        val stored = server.reports.single { it["id"].asInt == 1 }
        assertEquals("John Deere", stored["tractor"].asString)
        assertEquals("Горна нива", stored["land"].asString)
        assertEquals("Сеитба", stored["operationType"].asString)
        assertEquals(20.0, stored["hectares"].asDouble, 0.0)
        assertEquals(110.0, stored["startEngineHours"].asDouble, 0.0)
        assertEquals(118.0, stored["endEngineHours"].asDouble, 0.0)
        assertEquals(55.5, stored["fuelLiters"].asDouble, 0.0)
        // Switching to Сеитба keeps the transport flag, unlike the switch to Оран in a later test.
        assertEquals(true, stored["isTransport"].asBoolean)
        waitFor("Землище: Горна нива")
        waitFor("Декари: 20.0")
    }

    @Test
    fun savingSumsTheParcelRowsCountingAnUnreadableRowAsZero() {
        open("Многопарцелен")
        // Finds the field showing the second parcel's 2.0 decares. The unreadable "abc" counts as
        // 0, so the total is 10.0 + 0.0 = 10.0.
        type("2.0", "abc")
        click("Запази")
        waitFor("Декари: 10.0")
        val stored = server.reports.single { it["id"].asInt == 2 }
        assertEquals(10.0, stored["hectares"].asDouble, 0.0)
        assertEquals(
            """[{"field":"Парцел 12","hectares":10.0},{"field":"Парцел 14","hectares":0.0}]""",
            stored["fieldsData"].asString
        )
    }

    @Test
    fun savingOneFieldKeepsUnreadableDecaresClearsBlankNumbersAndDropsTransportForOtherWork() {
        open("Единичен")
        // With one field, unreadable decares keep the old 12.5. Blank engine hours and fuel become
        // null, which Gson leaves out, so those keys are missing.
        type("Декари", "дванадесет")
        type("Начални моточасове", "")
        type("Гориво (л)", "")
        click("Обработка")
        click("Оран")
        click("Запази")
        waitFor("Обработка: Оран")
        val stored = server.reports.single { it["id"].asInt == 1 }
        assertEquals(12.5, stored["hectares"].asDouble, 0.0)
        assertNull(stored["startEngineHours"])
        assertNull(stored["fuelLiters"])
        assertEquals(false, stored["isTransport"].asBoolean)
    }

    @Test
    fun deletingRemovesTheReportFromTheServerAndTheList() {
        open("Единичен")
        click("Изтрий")
        waitFor("Списък отчети (1)")
        assertEquals(listOf(2), server.reports.map { it["id"].asInt })
    }

    @Test
    fun deletingAReportTheServerNoLongerHoldsShowsItsMessage() {
        open("Единичен")
        // The report is removed on the server after the edit screen opened, so the delete fails.
        // The list still reloads to one report, and the server's message is awaited as a toast on
        // the entry tab.
        server.reports.removeIf { it["id"].asInt == 1 }
        click("Изтрий")
        waitFor("Списък отчети (1)")
        click("Въвеждане")
        waitForToast("Отчетът не е намерен")
    }

    @Test
    fun sharingSendsTheReportWithItsParcelsTractorAndImplement() {
        open("Многопарцелен")
        // Each parcel gets its own line plus a total, and the missing end hours show as "-". A
        // null fuel value gives no fuel line. The tractor and implement lines carry details that
        // the report itself does not store.
        assertEquals(
            """
            📋 Отчет – 20.05.2026
            🚜 Трактор: John Deere 6155R (РР 1234 АВ)
            ⚙️ Операция: Пръскане (Транспорт)
            🗺️ Землище: Климентново
              • Парцел 12 — 10.0 дка
              • Парцел 14 — 2.0 дка
            📐 Общо декари: 12.0
            🔧 М/часове: 1200.0 → -
            🛠️ Инвентар: Пръскачка – Пръскачка Amazone
            📝 Бележка: Многопарцелен
            """.trimIndent() + "\n",
            shared()
        )
    }

    @Test
    fun sharingAOneFieldReportShowsItsDecaresAndFuel() {
        open("Единичен")
        // A one-field report shows a plain decares line and a fuel line instead of parcel lines.
        assertEquals(
            """
            📋 Отчет – 19.05.2026
            🚜 Трактор: Беларус 82.1
            ⚙️ Операция: Торене (Транспорт)
            🌾 Землище: Вълчи дол
            📐 Декари: 12.5
            🔧 М/часове: 100.0 → 105.5
            ⛽ Гориво: 40.0 л.
            📝 Бележка: Единичен
            """.trimIndent() + "\n",
            shared()
        )
    }
}
