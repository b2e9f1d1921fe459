/*
 * Loads five reports into the list and checks the date-range, current-month and all filters. It
 * also checks that syncing picks up a report added on the server afterwards.
 */
package com.example.farmdairy

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import com.google.gson.Gson
import java.util.Calendar
import org.junit.Test

class ReportsListTest : AppTest() {
    /**
     * set writes every field down to the millisecond, so each time is exact without clear().
     */
    private fun at(day: Int, hour: Int, minute: Int, second: Int, milli: Int) =
        Calendar.getInstance().apply { set(2026, 2, day, hour, minute, second); set(Calendar.MILLISECOND, milli) }.timeInMillis

    /**
     * The first four reports sit one millisecond on either side of the edges of the range from the
     * 5th to the 10th.
     */
    override val storedReports = listOf(
        report(at(4, 23, 59, 59, 999), note = "преди"),
        report(at(5, 0, 0, 0, 0), note = "първи ден"),
        report(at(10, 23, 59, 59, 999), note = "последен ден"),
        report(at(11, 0, 0, 0, 0), note = "след"),
        report(System.currentTimeMillis(), note = "този месец")
    )

    @Test
    fun theListShowsEveryReportAndItsDateFiltersIncludeBothEnds() {
        click("Отчети")
        waitFor("Списък отчети (5)")
        click("От")
        pickDate(2026, 2, 5)
        click("До")
        pickDate(2026, 2, 10)
        // Both edge reports are counted, so the 5th to the 10th shows 2 of the 5.
        waitFor("Списък отчети (2)")
        waitFor("Бележка: първи ден")
        click("Текущ месец")
        waitFor("Списък отчети (1)")
        waitFor("Бележка: този месец")
        click("Всички")
        waitFor("Списък отчети (5)")
    }

    @Test
    fun syncLoadsAReportAddedOnTheServer() {
        click("Отчети")
        waitFor("Списък отчети (5)")
        server.add(Gson().toJsonTree(report(System.currentTimeMillis(), note = "от сървъра")).asJsonObject)
        click("↻")
        waitFor("Списък отчети (6)")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Бележка: от сървъра"))
    }
}
