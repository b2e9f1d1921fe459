/*
 * Checks that the menus and the reports list are filled from the server at start, and prints the
 * screen's text.
 */
package com.example.farmdairy

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    override val storedReports = listOf(report(1_700_000_000_000, note = "Първи отчет"))

    // What the screen shows, printed for the README's start command.
    private fun screenText() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
        .fetchSemanticsNodes().joinToString(" | ") { it.config[SemanticsProperties.Text].joinToString() }
        .also { println("SCREEN: $it") }

    @Test
    fun startLoadsTheServersDataIntoBothScreens() {
        click("ЗЕМЛИЩЕ")
        waitFor("Вълчи дол")
        assertTrue(screenText().contains("Землище | Климентново | Вълчи дол"))
        click("Вълчи дол")
        click("ТРАКТОР")
        waitFor("Беларус")
        assertTrue(screenText().contains("Трактор | John Deere | Беларус"))
        // Tractors are fetched with isActive = true and inventory is filtered by isActive, so
        // ТК-80 and Плуг are expected to be left out.
        assertFalse(screenText().contains("ТК-80"))
        click("Беларус")
        click("ИНВЕНТАР")
        waitFor("Пръскачка")
        assertTrue(screenText().contains("Инвентар | Брана | Пръскачка"))
        assertFalse(screenText().contains("Плуг"))
        click("Пръскачка")
        click("Отчети")
        waitFor("Бележка: Първи отчет")
        waitFor("Списък отчети (1)")
        screenText()
    }
}
