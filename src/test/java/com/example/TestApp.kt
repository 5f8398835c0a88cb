package com.example

import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.example.core.di.AppContainer
import com.example.core.utils.AppLanguageManager
import com.example.data.remote.SupabaseProvider
import com.example.domain.model.ConsentRecord
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.supabase.SupabaseStandIn
import java.util.UUID

/** One backend stand-in for the test JVM; the app is pointed at it before its client is built. */
object Backend {
    const val REVIEWER = "reviewer@tadwin.test"
    const val ADMIN = "admin@tadwin.test"
    const val PASSWORD = "secret-pass-1"

    val standIn: SupabaseStandIn by lazy {
        SupabaseStandIn.start(roles = mapOf(REVIEWER to "reviewer", ADMIN to "admin")).also {
            System.setProperty("tadwin.supabase.url", it.url)
            System.setProperty("tadwin.supabase.key", "stand-in-publishable-key")
            System.setProperty("tadwin.telemetry.url", "${it.url}/api/antifraud/session")
        }
    }

    val container: AppContainer get() = ApplicationProvider.getApplicationContext<TadwinApplication>().container

    fun newEmail(prefix: String = "user") = "$prefix-${UUID.randomUUID().toString().take(8)}@tadwin.test"

    /** Signs up [email] through the app's repository with the code the stand-in mailed; signed in after. */
    fun signUp(email: String = newEmail(), fullName: String = "Amina Test"): String = runBlocking {
        val auth = container.authRepository
        if (!auth.signUp(fullName, email, PASSWORD)) auth.verifySignupCode(email, standIn.lastCode(email)!!)
        SupabaseProvider.client.auth.currentUserOrNull()!!.id
    }

    /** Signs in [email], creating it first if the stand-in lacks it; signed in after. */
    fun signIn(email: String): String = runBlocking {
        // Any sign-in failure, not only an unknown account, falls through to signUp.
        runCatching { container.authRepository.signIn(email, PASSWORD) }.onFailure { return@runBlocking signUp(email) }
        SupabaseProvider.client.auth.currentUserOrNull()!!.id
    }

    /** The consent that onboarding saves, so that the user starts on home. */
    fun consent(userId: String) = runBlocking {
        container.consentRepository.saveConsent(
            ConsentRecord(id = UUID.randomUUID().toString(), userId = userId, consentVersion = "1.2", termsVersion = "1.5", privacyVersion = "1.5", appVersion = "1.12.0", language = "ar")
        )
    }
}

/**
 * Starts the app as the system does: the application (Robolectric), the libraries' startup provider,
 * then [prepare] (signed-in user, data) and MainActivity, signed out and in Arabic after each test.
 */
class AppRule(private val prepare: () -> Unit = {}) : TestRule {
    val compose = createAndroidComposeRule<MainActivity>()

    private val startup = object : ExternalResource() {
        override fun before() {
            Backend.standIn
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.example.androidx-startup")
            AppLanguageManager.setLanguage("ar")
            prepare()
        }

        override fun after() {
            // Each step is wrapped on its own, so a failed sign-out, such as when no one is signed
            // in, still lets clearSession run and does not fail the test.
            runCatching { runBlocking { SupabaseProvider.client.auth.signOut() } }
            runCatching { runBlocking { SupabaseProvider.client.auth.clearSession() } }
        }
    }

    // startup is the outer rule, so its before() runs ahead of the activity launch and its after()
    // after the activity is closed.
    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(startup).around(compose).apply(base, description)

    /** Lets the app's background work (network, DataStore) and the main looper run until [condition]. */
    fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        // Each poll idles the main looper, so that work posted from background threads has run
        // before condition is checked.
        compose.waitUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idle(); condition() }
    }
}

// Steps of a person using the app, shared by the UI tests.

/** Waits until a node with [text] (a part of its text) or the test tag [tag] is shown. */
fun AppRule.await(text: String? = null, tag: String? = null) = waitFor {
    // With neither tag nor text given, text!! throws.
    compose.onAllNodes(if (tag != null) hasTestTag(tag) else hasText(text!!, substring = true)).fetchSemanticsNodes().isNotEmpty()
}

/**
 * Scrolls the field into view and clears it first, so value replaces the old text instead of being
 * appended.
 */
fun AppRule.type(label: String, value: String) =
    compose.onNodeWithText(label).performScrollTo().performTextClearance().also { compose.onNodeWithText(label).performTextInput(value) }

fun AppRule.tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

/** Signs [email] up and out again: an account that starts on the sign-in screen. */
fun signedOutAccount(email: String): String = Backend.signUp(email).also { runBlocking { Backend.container.authRepository.logout() } }

/** Signs the current user out, so that [Backend.signIn] can sign up a new account (its code step needs no session). */
fun signOut() = runBlocking { SupabaseProvider.client.auth.signOut() }

/** Presses the system Back. */
fun AppRule.back() {
    compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
    compose.waitForIdle()
}

/** The colour that a text node is laid out in. */
fun SemanticsNodeInteraction.textColor(): Color {
    val layouts = mutableListOf<TextLayoutResult>()
    // The action fills layouts; single() throws when the node gives no layout or more than one.
    fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
    return layouts.single().layoutInput.style.color
}

/** Opens [tag] in the bottom bar once it is there. */
fun AppRule.openTab(tag: String) {
    waitFor { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
    compose.onNodeWithTag(tag).performClick()
}

/** Back on home, signs [email] in (the app follows the session) and opens [tag], scrolled to [itemTag]. */
fun AppRule.asUser(email: String, tag: String, itemTag: String) {
    openTab("nav_home")
    Backend.signIn(email)
    openTab(tag)
    // Matches the vertically scrolling list that can scroll to an index, so that the bottom bar is
    // not chosen.
    val list = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
    // The list shows the item once the app has re-read its data for this user (a poll of up to 20 s).
    waitFor(30_000) { runCatching { compose.onNode(list).performScrollToNode(hasTestTag(itemTag)) }.isSuccess }
}

