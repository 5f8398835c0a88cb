/*
 * Walks a fresh account through consent and profile setup to home, then opens each legal page from
 * the profile tab; a second test checks the forced-update screen. TestName has rule order 0, so it
 * wraps AppRule at order 1 and the running method's name is readable inside its block. That name
 * chooses the seeding: a minimum version one major above the build for the update test, otherwise
 * a signed-up user whose wallet holds 120 points.
 */
package com.example

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule(order = 0) val name = TestName()
    @get:Rule(order = 1) val app = AppRule {
        if (name.methodName == "updateRequiredBelowTheMinimumVersion") {
            // E.g. VERSION_NAME "2.3.1" gives "3.0.0"; toInt requires the name to start with a
            // whole number.
            minimumVersion("${BuildConfig.VERSION_NAME.substringBefore('.').toInt() + 1}.0.0")
        } else {
            val uid = Backend.signUp()
            Backend.standIn.update("reward_wallets", buildJsonObject { put("balance", 120) }) { it["user_id"] == JsonPrimitive(uid) }
        }
    }

    private fun minimumVersion(version: String) =
        Backend.standIn.update("app_settings", buildJsonObject { put("value", version) }) { it["key"] == JsonPrimitive("minimum_app_version") }

    /**
     * Runs after every test and restores the setting that the update test raised, so later tests
     * do not see it.
     */
    @After fun restoreMinimumVersion() { minimumVersion("1.0.0") }

    @Test
    fun consentThenProfileLeadToHomeAndTheLegalPagesOpen() {
        app.await(tag = "accept_all_consent_button")
        // Ticks checkboxes 0 to 6, scrolling each into view first, since the list need not show
        // them all.
        repeat(7) {
            app.compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag("consent_checkbox_$it"))
            app.compose.onNodeWithTag("consent_checkbox_$it").performClick()
        }
        app.compose.onNodeWithTag("accept_all_consent_button").performClick()
        app.await(tag = "save_profile_button")
        app.await("Amina Test")
        app.type("رقم الهاتف", "0550000000")
        app.tap("ولاية الميلاد"); app.tap("01 - Adrar")
        app.tap("ولاية الإقامة"); app.tap("02 - Chlef")
        // This save has no birth year, so the validation message must appear before the year is
        // typed.
        app.compose.onNodeWithTag("save_profile_button").performClick()
        app.await("يرجى ملء الاسم والهاتف وسنة الميلاد")
        app.type("سنة الميلاد", "1995")
        app.compose.onNodeWithTag("save_profile_button").performClick()
        app.await("مرحباً، Amina Test")
        // 120 is the wallet balance set in the rule block.
        app.await("120 نقطة")

        app.compose.onNodeWithTag("nav_profile").performClick()
        for ((button, title) in listOf("open_terms_button" to "شروط الاستخدام", "open_privacy_button" to "سياسة الخصوصية", "open_about_button" to "حول تطبيق Tadwin")) {
            // Each pass starts back on profile, after the previous page's back button.
            app.await(tag = "nav_profile")
            app.compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag(button))
            app.compose.onNodeWithTag(button).performClick()
            app.await(tag = "legal_back_button")
            // The button being gone shows the legal page replaced the profile screen.
            app.compose.onNodeWithTag(button).assertDoesNotExist()
            app.await(title)
            app.compose.onNodeWithTag("legal_back_button").performClick()
        }
    }

    @Test
    fun updateRequiredBelowTheMinimumVersion() = app.await("Mise à jour requise")
}
