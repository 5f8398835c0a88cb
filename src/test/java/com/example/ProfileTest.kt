/*
 * Exercises the profile tab through MainActivity: editing, switching to French and keeping it
 * across a recreated activity, logging out, requesting deletion and sending support tickets. The
 * AppRule block signs up and consents a user, then fills phone, birth year and wilayas on the
 * profile row; openProfile waits for that phone to appear. The helpers poll the tree rather than
 * assert, so each step waits for asynchronous loads.
 */
package com.example

import androidx.compose.runtime.MutableState
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.core.notifications.NotificationRegistrationStore
import com.example.core.utils.AppLanguageManager
import com.example.ui.theme.statusInfo
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Profile, language, logout, deletion request and support, from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private var uid = ""
    @get:Rule val app = AppRule {
        uid = Backend.signUp()
        Backend.consent(uid)
        Backend.standIn.update("profiles", buildJsonObject {
            put("phone", "0555000001"); put("birth_year", 1995)
            put("birth_wilaya", "09 - Blida"); put("residence_wilaya", "16 - Alger")
        }) { it["id"] == JsonPrimitive(uid) }
    }

    private fun shows(text: String) = app.compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun waitText(text: String) = app.waitFor { shows(text) }
    private fun tap(tag: String) {
        // onFirst takes the first scrollable node; performScrollToNode throws if it holds no node
        // with tag.
        app.compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasTestTag(tag))
        app.compose.onNodeWithTag(tag).performClick()
    }

    /** Waits (the list polls) until the support list holds [text]. */
    private fun listed(text: String) = app.waitFor(15_000) {
        // !hasSetTextAction excludes the subject field, which may still hold the same text.
        // Scrolling throws until a matching row exists, so runCatching makes it a poll.
        runCatching { app.compose.onNodeWithTag("support_list").performScrollToNode(hasText(text, substring = true) and !hasSetTextAction()) }.isSuccess
    }

    private fun openProfile() {
        app.waitFor { app.compose.onAllNodes(hasText("الملف")).fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNodeWithTag("nav_profile").performClick()
        // The phone seeded in the rule block shows that the profile row has loaded.
        waitText("الهاتف: 0555000001")
    }

    @Test
    fun editedProfileShowsTheNewValues() {
        openProfile()
        tap("edit_profile_button")
        // Matching the text field by its current value picks the phone field out of the form's
        // inputs.
        val phone = hasSetTextAction() and hasText("0555000001")
        app.waitFor { app.compose.onAllNodes(phone).fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNode(phone).performTextReplacement("0666000002")
        app.compose.onNode(hasSetTextAction() and hasText("Amina Test")).performTextReplacement("Amina Yanis Test")
        app.compose.onNodeWithTag("save_profile_button").performClick()
        waitText("الهاتف: 0666000002")
        // A field that was not edited keeps its stored value.
        assertTrue(shows("ولاية الإقامة: 16 - Alger"))
        app.compose.onNodeWithTag("nav_home").performClick()
        // Home's greeting shows the new full name.
        waitText("مرحباً، Amina Yanis Test")
    }

    @Test
    fun frenchLaysOutLeftToRightAndSurvivesARestart() {
        openProfile()
        tap("toggle_language_button")
        waitText("Mon profil")
        // In left-to-right layout the home tab lies left of the profile tab; right-to-left flips
        // that order.
        fun leftToRight() = app.compose.onNodeWithTag("nav_home").getBoundsInRoot().left < app.compose.onNodeWithTag("nav_profile").getBoundsInRoot().left
        assertTrue(leftToRight())

        // A new process: no store yet and the default language, then the activity again.
        val store = AppLanguageManager::class.java.getDeclaredField("registrationStore").apply { isAccessible = true }
        // Waits until French reaches the registration store, so the reset below cannot race that
        // write.
        app.waitFor { runBlocking { NotificationRegistrationStore(ApplicationProvider.getApplicationContext()).storedLocale() } == "fr" }
        // Clears the static registrationStore through reflection; a static field takes null as its
        // receiver.
        store.set(null, null)
        // A delegated property's backing field carries the $delegate suffix and holds the
        // MutableState. Resetting it to ar means French after the recreate can only come from what
        // initialize reads back.
        @Suppress("UNCHECKED_CAST")
        (AppLanguageManager::class.java.getDeclaredField("currentLanguageState\$delegate").apply { isAccessible = true }
            .get(null) as MutableState<String>).value = "ar"
        AppLanguageManager.initialize(ApplicationProvider.getApplicationContext())
        // Recreating the activity redraws the UI in whatever language is now current.
        app.compose.activityRule.scenario.recreate()
        waitText("Accueil")
        assertTrue(leftToRight())
        // Restores Arabic so later tests start in it.
        AppLanguageManager.setLanguage("ar")
    }

    @Test
    fun logoutLandsOnSignInAndBackDoesNotReturn() {
        openProfile()
        tap("logout_button")
        // A sign-in screen link shows that logout reached sign-in.
        waitText("نسيت كلمة المرور؟")
        app.back()
        // Back from sign-in finishes the activity, so no earlier screen is left behind it.
        assertTrue(app.compose.activity.isFinishing)
    }

    @Test
    fun deletionRequestFreezesTheAccountAndKeepsItOnProfile() {
        openProfile()
        tap("delete_account_button")
        app.compose.onNodeWithText("فتح تذكرة الحذف").performClick()
        waitText("متابعة")
        // The deletion request sets activity_frozen on this user's profile row.
        assertEquals(JsonPrimitive(true), Backend.standIn.rows("profiles").single { it["id"] == JsonPrimitive(uid) }["activity_frozen"])
        // On a frozen account the same button leads to the support list, where the deletion ticket
        // must be listed.
        tap("delete_account_button")
        listed("Account deletion request")
        app.back()

        app.compose.onNodeWithTag("nav_tasks").performClick()
        app.compose.waitForIdle()
        // The tasks tab shows the profile header instead of the task list, so a frozen account
        // stays on profile.
        assertTrue(shows("ملفي الشخصي") && !shows("قائمة المهام الصوتية"))
        // No blocked screen stays behind: back leaves the app.
        app.back(); app.back()
        assertTrue(app.compose.activity.isFinishing)
    }

    @Test
    fun aTooShortTicketCannotBeSentAndAValidOneIsListed() {
        openProfile()
        tap("open_support_button")
        app.waitFor { app.compose.onAllNodes(hasTestTag("support_subject_input")).fetchSemanticsNodes().isNotEmpty() }
        // Two characters leave the send button disabled. performTextInput appends, so the next
        // input makes the subject "abc micro".
        app.compose.onNodeWithTag("support_subject_input").performTextInput("ab")
        app.compose.onNodeWithTag("support_message_input").performTextInput("Le micro ne marche pas")
        app.compose.onNodeWithTag("submit_support_ticket").assertIsNotEnabled()
        app.compose.onNodeWithTag("support_subject_input").performTextInput("c micro")
        app.compose.onNodeWithTag("submit_support_ticket").assertIsEnabled().performScrollTo().performClick()
        listed("abc micro")
        // Its status chip, disabled as it only shows the status, is drawn in the open status's blue.
        assertEquals(statusInfo, app.compose.onNodeWithText("مفتوح", useUnmergedTree = true).textColor())
    }
}
