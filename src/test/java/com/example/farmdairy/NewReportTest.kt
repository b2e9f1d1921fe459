/*
 * Fills in every part of the entry form and saves it. It then checks each value the server stored
 * and that the form returned to empty.
 */
package com.example.farmdairy

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class NewReportTest : AppTest() {
    @Test
    fun savingAFieldWorkReportSendsEveryValueAndClearsTheForm() {
        // The date card starts at today's date in short Bulgarian form, and that text is clicked
        // to open the picker.
        click(SimpleDateFormat("d MMM.", Locale.forLanguageTag("bg")).format(Date()))
        // Month 2 is March, since Calendar months start at 0.
        pickDate(2026, 2, 5)
        enterNumber("От мч.", "100")
        enterNumber("До мч.", "108.5")
        enterNumber("Гориво", "35")
        click("ЗЕМЛИЩЕ")
        click("Климентново")
        click("Изберете парцел")
        click("Парцел 12")
        type(0, "10")
        click("+ Добави парцел")
        click("Изберете парцел")
        click("Парцел 14")
        type(1, "2.5")
        click("+ Добави парцел")
        // 10 + 2.5 gives a total of 12.5; the empty third row adds nothing.
        waitFor("Общо: 12.5 дка")
        click("ТРАКТОР")
        click("John Deere")
        click("ИНВЕНТАР")
        click("Брана")
        click("ОБРАБОТКА")
        click("Торене")
        // Ticks the stock toggle that Торене shows, so deductFromStock is sent as true.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        type("Описание", "Торене преди дъжда")
        click("Запази")

        val stored = storedReport()
        val date = Calendar.getInstance().apply { clear(); set(2026, 2, 5) }.timeInMillis
        assertEquals(date, stored["date"].asLong)
        assertEquals("John Deere", stored["tractor"].asString)
        assertEquals("Климентново", stored["land"].asString)
        assertEquals("Торене", stored["operationType"].asString)
        assertEquals(12.5, stored["hectares"].asDouble, 0.0)
        assertEquals(100.0, stored["startEngineHours"].asDouble, 0.0)
        assertEquals(108.5, stored["endEngineHours"].asDouble, 0.0)
        assertEquals(35.0, stored["fuelLiters"].asDouble, 0.0)
        assertEquals("Торене преди дъжда", stored["note"].asString)
        // The menu entry reads Брана, but the longer name Брана БДП-3 is what gets stored.
        assertEquals("Брана БДП-3", stored["inventory"].asString)
        assertEquals(true, stored["deductFromStock"].asBoolean)
        // the third row has no decares and is left out
        assertEquals(
            """[{"field":"Парцел 12","hectares":10.0},{"field":"Парцел 14","hectares":2.5}]""",
            stored["fieldsData"].asString
        )
        waitForToast("Отчетът е запазен")
        // After the success toast, the tractor choice and the parcel total are back at their
        // starting values.
        waitFor("Изберете трактор")
        waitFor("Общо: 0.0 дка")
    }
}
