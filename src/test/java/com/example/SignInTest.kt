package com.example

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import io.github.jan.supabase.auth.SupabaseInitializer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val email = Backend.newEmail()
    private var userId = ""
    /**
     * Order 0 makes TestName wrap AppRule, so `methodName` is already set when prepare runs.
     */
    @get:Rule(order = 0) val name = TestName()
    @get:Rule(order = 1) val app = AppRule {
        // There is no else branch, so test names not listed here get no account at all.
        when (name.methodName) {
            "returningUserLandsOnHome" -> Backend.consent(Backend.signUp(email))
            "signedInWithoutConsentLandsOnOnboarding" -> Backend.signUp(email)
            "wrongPasswordAndInactiveAccountAreRefused" -> userId = signedOutAccount(email)
            "signInWithConsentSettlesOnHomeAlone" -> Backend.consent(Backend.signUp(email)).also { signOut() }
        }
    }

    @Test
    fun returningUserLandsOnHome() = app.await("Amina")

    @Test
    fun signedInWithoutConsentLandsOnOnboarding() = app.await(tag = "accept_all_consent_button")

    @Test
    fun signedOutUserSeesSignIn() {
        app.await("تسجيل الدخول")
        app.compose.onNodeWithText("دخول").assertExists()
    }

    @Test
    fun wrongPasswordAndInactiveAccountAreRefused() {
        app.await("تسجيل الدخول")
        app.type("البريد الإلكتروني", email)
        app.type("كلمة المرور", "wrong-pass-1")
        app.tap("دخول")
        app.await("Invalid login credentials")

        // The password typed next is correct, so the refusal at the end can only come from the
        // inactive profile status set here. The e-mail field keeps its earlier text, and `type`
        // clears the password field before typing.
        Backend.standIn.update("profiles", buildJsonObject { put("status", "inactive") }) { it["id"] == JsonPrimitive(userId) }
        app.type("كلمة المرور", Backend.PASSWORD)
        app.tap("دخول")
        app.await("This account is not active")
    }

    @Test
    fun signInWithConsentSettlesOnHomeAlone() {
        app.await("تسجيل الدخول")
        app.type("البريد الإلكتروني", email)
        app.type("كلمة المرور", Backend.PASSWORD)
        app.tap("دخول")
        app.await("مرحباً، Amina")
        // The startup effect and the auth screen's own navigation both check the consent: neither puts onboarding on top.
        val consentShown = { app.compose.onAllNodes(hasTestTag("accept_all_consent_button")).fetchSemanticsNodes().isNotEmpty() }
        // `runCatching` swallows the timeout. The 5 s wait gives any late navigation time to push
        // onboarding, and the next line then asserts it never did.
        runCatching { app.waitFor(5_000, consentShown) }
        assertFalse(consentShown())
        // If Back finishes the activity, home was the only screen on the stack.
        app.back()
        assertTrue(app.compose.activity.isFinishing)
    }

    @Test
    fun googleSignInReturnsThroughTheDeepLink() {
        app.await("تسجيل الدخول")
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The library's initializer ran once per JVM: point it at this test's application, as in one process.
        SupabaseInitializer().create(application)
        app.tap("المتابعة عبر Google")
        var browser: Intent? = null
        // `nextStartedActivity` removes the intent from the queue, so the first one found is kept
        // with the elvis operator rather than lost on the next poll.
        app.waitFor { browser = browser ?: shadowOf(application).nextStartedActivity; browser != null }
        // The browser: the stand-in's provider page redirects to the app's callback.
        val page = URL(browser!!.data.toString()).openConnection() as HttpURLConnection
        // The 302 is read instead of followed: its Location is the app's callback URL carrying the
        // PKCE code.
        page.instanceFollowRedirects = false
        val callback = page.getHeaderField("Location")
        app.compose.activityRule.scenario.onActivity {
            val launch = it.intent
            // Delivers the callback as a VIEW intent to the running activity, the way a deep link
            // reaches an activity that is already open.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, Intent(Intent.ACTION_VIEW, Uri.parse(callback)))
            it.intent = launch // ActivityScenario follows its activity by the launch intent
        }
        // The Google account is new and has no consent, so it should land on onboarding.
        app.await(tag = "accept_all_consent_button")
    }
}
