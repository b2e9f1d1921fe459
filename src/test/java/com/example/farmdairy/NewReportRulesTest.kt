/*
 * Checks the entry form's rules. Saving needs a tractor and decares, and parcel menus offer only
 * the chosen land's unused parcels. The stock flag is sent only for work that uses materials, and
 * a failed save keeps what was typed.
 */
package com.example.farmdairy

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class NewReportRulesTest : AppTest() {
    private fun chooseParcel(land: String, parcel: String, decares: String) {
        click("ЗЕМЛИЩЕ")
        click(land)
        click("Изберете парцел")
        click(parcel)
        // The first text field is the decares of the first parcel row.
        type(0, decares)
    }

    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun savingNeedsATractorAndDecares() {
        chooseParcel("Климентново", "Парцел 12", "10")
        click("Запази")
        waitForToast("Моля изберете трактор и въведете декари")
        // Cleared so that the second check cannot pass on the first toast.
        ShadowToast.reset()
        click("ТРАКТОР")
        click("John Deere")
        type(0, "")
        click("Запази")
        waitForToast("Моля изберете трактор и въведете декари")
        assertEquals(0, server.reports.size)
    }

    @Test
    fun parcelsAreTheLandsOwnTakenOnceAndClearedWithTheLand() {
        chooseParcel("Климентново", "Парцел 12", "10")
        click("+ Добави парцел")
        click("Изберете парцел")
        waitFor("Парцел 14")
        assertEquals(0, count("Голямата нива"))
        // The parcel already used in the first row is shown but disabled in the second row's menu.
        rule.onAllNodesWithText("Парцел 12").onLast().assertIsNotEnabled()
        click("Парцел 14")
        click("ЗЕМЛИЩЕ")
        click("Вълчи дол")
        // Changing the land drops the chosen parcels and leaves one empty row with a zero total.
        waitFor("Общо: 0.0 дка")
        assertEquals(0, count("Парцел 12"))
        assertEquals(1, count("Изберете парцел"))
    }

    @Test
    fun theStockFlagIsSentOnlyForOperationsThatUseMaterials() {
        chooseParcel("Климентново", "Парцел 12", "10")
        click("ТРАКТОР")
        click("John Deere")
        click("ОБРАБОТКА")
        click("Пръскане")
        rule.onNode(isToggleable()).performScrollTo().performClick()
        click("ОБРАБОТКА")
        click("Култивиране")
        // The toggle exists only for material-using work such as Пръскане. After switching to
        // Култивиране none is shown, so false is sent even though the toggle was ticked.
        assertEquals(0, rule.onAllNodes(isToggleable()).fetchSemanticsNodes().size)
        click("Запази")
        assertEquals(false, storedReport()["deductFromStock"].asBoolean)
    }

    @Test
    fun aFailedSaveShowsTheErrorAndKeepsTheForm() {
        chooseParcel("Климентново", "Парцел 12", "10")
        click("ТРАКТОР")
        click("John Deere")
        server.stop()
        click("Запази")
        // The Error message from the refused connection names the server's host, and it is awaited
        // as a toast.
        until { ShadowToast.getTextOfLatestToast()?.contains("127.0.0.1") == true }
        waitFor("John Deere")
        waitFor("Общо: 10.0 дка")
    }
}
