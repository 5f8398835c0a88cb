/*
 * Calls the repositories of Backend.container directly, with no activity, and checks both their
 * results and the rows and objects left in Backend.standIn. start sets up the androidx startup
 * provider before each test. signOut ends any session afterwards and ignores failures, so each
 * test starts signed out. s reads a column as its content string, rows selects a user's rows by
 * user_id or contributor_id, and now takes a flow's first value.
 */
package com.example

import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.AppDatabase
import com.example.data.remote.SupabaseProvider
import com.example.domain.model.ContributorProfile
import com.example.domain.model.NotificationCategory
import com.example.domain.model.NotificationPreference
import com.example.domain.model.RecordingSubmission
import com.example.domain.model.Role
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.UUID

/** The repositories as AppContainer builds them, against the stand-in; no activity runs. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val app = ApplicationProvider.getApplicationContext<TadwinApplication>()
    private val db = Backend.standIn
    /**
     * A getter, read again on each use.
     */
    private val c get() = Backend.container

    /**
     * Null for a missing key; for any primitive, numeric or boolean too, the content string.
     */
    private fun JsonObject.s(key: String) = this[key]?.jsonPrimitive?.content
    private fun rows(table: String, uid: String) = db.rows(table).filter { it.s("user_id") == uid || it.s("contributor_id") == uid }
    /**
     * Throws a timeout if the flow emits nothing within 10 000 ms.
     */
    private suspend fun <T> Flow<T>.now() = withTimeout(10_000) { first() }

    @Before fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.example.androidx-startup")
    }

    @After fun signOut() {
        // runCatching covers there being no session or a failing sign-out.
        runCatching { runBlocking { SupabaseProvider.client.auth.signOut() } }
    }

    @Test fun signUpWithTheMailedCodeOpensASessionWithTheProfile() = runBlocking {
        val email = Backend.newEmail()
        // signUp returns false while the mailed code is still unconfirmed. The name is given
        // padded with spaces and is expected trimmed below.
        assertFalse(c.authRepository.signUp(" Amina Test ", email, Backend.PASSWORD))
        // lastCode reads the code recorded for this address; !! fails the test if none was sent.
        c.authRepository.verifySignupCode(email, db.lastCode(email)!!)
        // filterNotNull skips the signed-out state until the user arrives.
        val user = c.authRepository.getCurrentUser().filterNotNull().now()
        assertEquals("Amina Test" to Role.CONTRIBUTOR, user.fullName to user.role)
    }

    @Test fun signInIsRefusedForAnInactiveProfile() = runBlocking {
        val email = Backend.newEmail()
        val uid = Backend.signUp(email)
        c.authRepository.logout()
        // The profile is suspended after sign-up, so only its status can block the next sign-in.
        db.update("profiles", buildJsonObject { put("status", "suspended") }) { it.s("id") == uid }
        val error = runCatching { c.authRepository.signIn(email, Backend.PASSWORD) }.exceptionOrNull()
        assertEquals("This account is not active. Contact support if you think this is a mistake.", error?.message)
        // The refusal leaves no session behind.
        assertNull(SupabaseProvider.client.auth.currentSessionOrNull())
    }

    @Test fun signInWhileTheProfileCannotBeReadKeepsTheSessionAndSaysWhy() = runBlocking {
        val email = Backend.newEmail()
        Backend.signUp(email)
        c.authRepository.logout()
        db.failPath = "/rest/v1/profiles"
        val error = try { runCatching { c.authRepository.signIn(email, Backend.PASSWORD) }.exceptionOrNull() } finally { db.failPath = null }
        assertTrue(error?.message.orEmpty(), error?.message.orEmpty().contains("Service unavailable"))
        // Unlike the inactive case, the session stays open.
        assertNotNull(SupabaseProvider.client.auth.currentSessionOrNull())
    }

    @Test fun recordingUploadsAndOneFailedHalfWayIsSentByTheRetry() = runBlocking {
        val uid = Backend.signUp()
        // Bytes 0..255 repeating over 3200 bytes, compared byte for byte with the stored objects.
        val audio = ByteArray(3200) { it.toByte() }
        // Each call rewrites the same cache file and gets a fresh id.
        fun take() = RecordingSubmission(id = UUID.randomUUID().toString(), taskId = "task-read-1", contributorId = uid,
            audioFilePath = File(app.cacheDir, "take.wav").apply { writeBytes(audio) }.path, durationSec = 3)
        val repo = c.recordingRepository
        val sent = take().also { repo.addSubmission(it) }
        val failed = take()
        // Uploads under recordings/ fail, so the second submission throws after its row is written
        // as uploading.
        db.failPath = "/storage/v1/object/recordings/"
        val error = runCatching { repo.addSubmission(failed) }.exceptionOrNull()
        db.failPath = null
        assertTrue(error?.message.orEmpty().contains("saved locally"))
        assertEquals("uploading", rows("recording_submissions", uid).single { it.s("id") == failed.id }.s("status"))

        // 1 is returned because only the failed take was pending.
        assertEquals(1, repo.retryPendingUploads(uid))
        // The local pending queue is empty after the retry.
        assertTrue(AppDatabase.getInstance(app).pendingUploadDao().getByUser(uid).isEmpty())
        for (s in listOf(sent, failed)) {
            assertEquals("under_review", rows("recording_submissions", uid).single { it.s("id") == s.id }.s("status"))
            assertArrayEquals(audio, db.objects["recordings/$uid/${s.id}.wav"])
        }
        assertEquals(2, repo.getSubmissions(uid).now().size)
    }

    @Test fun giftIsRefusedWhenTheWalletIsShort() = runBlocking {
        val uid = Backend.signUp()
        val rewards = c.rewardRepository
        // A new wallet cannot afford gift-credit-100, so the request is refused and no row is
        // written.
        assertFalse(rewards.requestGift(uid, "gift-credit-100", "0550000000"))
        assertTrue(rows("gift_requests", uid).isEmpty())

        db.update("reward_wallets", buildJsonObject { put("balance", 150) }) { it.s("user_id") == uid }
        // A balance of 150 covers it; the padded phone is expected trimmed below.
        assertTrue(rewards.requestGift(uid, "gift-credit-100", " 0550000000 "))
        // 150 − 100 = 50 points left, from one transaction of −100.
        assertEquals(50, rewards.getWallet(uid).now().availablePoints)
        assertEquals(listOf(-100), rewards.getTransactions(uid).now().map { it.amount })
        val request = rows("gift_requests", uid).single()
        // One event on the request makes a history of size 1.
        db.insert("gift_request_events", buildJsonObject { put("request_id", request.s("id")); put("user_id", uid); put("status", "approved") })
        val mine = rewards.getGiftRequests().now().single()
        assertEquals("0550000000" to 1, mine.phoneOrGameId to mine.history.size)
    }

    @Test fun sessionReachesTheEdgeAndTheRpcWhenTheEdgeFails() = runBlocking {
        val uid = Backend.signUp()
        c.telemetryRepository.logSession()
        // The edge endpoint fails on this second call, so that session goes through the RPC.
        db.failPath = "/api/antifraud/session"
        c.telemetryRepository.logSession()
        db.failPath = null
        // Each row records the route that stored it, in call order.
        assertEquals(listOf("edge", "rpc"), rows("device_sessions", uid).map { it.s("source") })
        assertTrue(rows("device_sessions", uid).all { it.s("installation_hash")?.length == 64 })
    }

    @Test fun eachTableReadsBackThroughItsRepository() = runBlocking {
        val uid = Backend.signUp()
        Backend.consent(uid)
        assertNotNull(c.consentRepository.getConsent(uid))
        c.userRepository.saveProfile(ContributorProfile(uid, "Amina Test", "0550000000", grownUpWilaya = "Oran", currentWilaya = "Alger",
            gender = "female", ageRange = "25-34", birthYear = 1995, primaryLanguage = "darija"))
        c.notificationRepository.updatePreferredLanguage("fr")
        assertEquals("Alger", c.userRepository.getProfile(uid)?.currentWilaya)
        assertTrue(c.taskRepository.getTasks().now().any { it.id == "task-natural-1" })
        assertNotNull(c.taskRepository.getTaskById("task-read-2"))
        assertTrue(c.rewardRepository.getGiftCatalogue().now().any { it.id == "gift-game-200" })
        c.supportRepository.submitTicket(uid, "Sujet", "Message")
        assertEquals("Sujet", c.supportRepository.getTickets(uid).now().single().subject)
        db.insert("user_notifications", buildJsonObject { put("user_id", uid); put("title_fr", "Bienvenue") })
        assertEquals("Bienvenue", c.notificationRepository.getInbox(uid).now().single().titleFr)
        // Push off for REWARD must read back through getPreferences.
        c.notificationRepository.setPreference(NotificationPreference(NotificationCategory.REWARD, pushEnabled = false))
        assertFalse(c.notificationRepository.getPreferences(uid).now().first { it.category == NotificationCategory.REWARD }.pushEnabled)
        // contact writes the support_contact setting; the finally resets it, so later tests do not
        // see the test address.
        val contact = { v: String -> db.update("app_settings", buildJsonObject { put("value", v) }) { it.s("key") == "support_contact" } }
        contact("help@tadwin.test")
        try { assertEquals("help@tadwin.test", c.appSettingsRepository.getSettings().now().supportContact) } finally { contact("") }
    }
}
