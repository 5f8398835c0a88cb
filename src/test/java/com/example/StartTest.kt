/*
 * Checks startup side effects without any UI: the notification channel made when the application
 * starts, and a chosen language that is stored and read back. `idleUntil` runs the main looper,
 * checks the condition, and sleeps 10 ms, up to 1000 rounds, before failing. The second half
 * imitates a new process by clearing AppLanguageManager's private store and resetting its language
 * state through reflection, then calls initialize and waits for the stored "fr". It ends on "ar",
 * the language AppRule sets for the other tests.
 */
package com.example

import android.app.NotificationManager
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.test.core.app.ApplicationProvider
import com.example.core.notifications.NotificationRegistrationStore
import com.example.core.utils.AppLanguageManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Robolectric creates and starts the application before the test, so the channel should
     * already exist.
     */
    private val app = ApplicationProvider.getApplicationContext<TadwinApplication>()

    private fun idleUntil(condition: () -> Boolean) {
        // 1000 rounds of 10 ms bound the wait to about 10 s, plus the time the looper needs to
        // idle.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    @Test
    fun startCreatesTheChannelAndTheStoredLanguageSurvivesARestart() {
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val channel = manager.getNotificationChannel(app.getString(R.string.notification_channel_id))
        assertEquals(app.getString(R.string.notification_channel_name), channel.name)
        assertEquals(app.getString(R.string.notification_channel_description), channel.description)

        AppLanguageManager.setLanguage("fr")
        // `storedLocale` is read again in every round, so the loop ends only once the write of
        // "fr" has landed in the store.
        idleUntil { runBlocking { NotificationRegistrationStore(app).storedLocale() } == "fr" }

        // A new process: the manager holds no store yet and the default language.
        AppLanguageManager::class.java.getDeclaredField("registrationStore").apply { isAccessible = true }.set(null, null)
        // The private fields are found by name, so renaming either property in AppLanguageManager
        // breaks this test.
        @Suppress("UNCHECKED_CAST")
        val language = AppLanguageManager::class.java.getDeclaredField("currentLanguageState\$delegate")
            .apply { isAccessible = true }.get(null) as MutableState<String>
        language.value = "ar"
        AppLanguageManager.initialize(app)
        idleUntil { AppLanguageManager.currentLanguageState == "fr" }
        // Restores Arabic so that later tests in the same JVM do not start in French.
        AppLanguageManager.setLanguage("ar")
    }
}
