/*
 * Keeps this device's push registration in step with the signed-in user, local consent, system
 * notification settings and Firebase availability. Consent, locale and the registration id live in
 * the store. Syncing and onRegistered both reach the server through registerWithServer, and
 * deactivatePushRegistration reverses the process: server, then Firebase, then local state.
 */
package com.example.core.notifications

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.example.BuildConfig
import com.example.domain.repository.NotificationRepository
import com.example.domain.repository.TelemetryRepository
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth

class NotificationRegistrationManager(
    private val context: Context,
    private val client: SupabaseClient,
    private val repository: NotificationRepository,
    private val telemetryRepository: TelemetryRepository,
    private val store: NotificationRegistrationStore
) {
    /**
     * Returns true only when a default FirebaseApp exists and Play services reports SUCCESS. An
     * exception from either check yields false.
     */
    fun isFirebaseReady(): Boolean {
        if (runCatching { FirebaseApp.getInstance() }.isFailure) return false
        return runCatching {
            GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }.getOrDefault(false)
    }

    suspend fun syncForAuthenticatedUser(userId: String, locale: String) {
        store.setLocale(locale)
        // A failed language update is ignored, so it cannot stop the consent and registration
        // steps below.
        runCatching { repository.updatePreferredLanguage(locale) }
        if (store.currentConsent() != LocalPushConsent.GRANTED) return
        val systemEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (!systemEnabled || !isFirebaseReady()) return

        val token = store.registrationId()
        // A cached token is sent at once. The asynchronous register() call below only logs its
        // failure.
        if (token != null) runCatching { registerWithServer(token, userId, locale) }
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        FirebaseMessaging.getInstance().register().addOnFailureListener {
            Log.w(LOG_TAG, "FCM registration is temporarily unavailable (${it.javaClass.simpleName}).")
        }
    }

    suspend fun onPermissionDecision(granted: Boolean, userId: String?, locale: String) {
        store.setLocale(locale)
        store.setPushConsent(if (granted) LocalPushConsent.GRANTED else LocalPushConsent.DECLINED)
        // Granting without a user only records consent. Server registration waits for a later
        // syncForAuthenticatedUser.
        if (granted && userId != null) syncForAuthenticatedUser(userId, locale)
        else if (!granted) deactivatePushRegistration(reason = "permission_denied")
    }

    suspend fun declineInitialPrompt() {
        store.setPushConsent(LocalPushConsent.DECLINED)
    }

    suspend fun onRegistered(registrationId: String) {
        val userId = client.auth.currentSessionOrNull()?.user?.id
        store.setRegistration(registrationId, userId)
        // The id is stored even without consent or a session, so a later sync can reuse it.
        if (store.currentConsent() != LocalPushConsent.GRANTED || userId == null) return
        runCatching { registerWithServer(registrationId, userId, store.currentLocale()) }
    }

    suspend fun onUnregistered(registrationId: String?) {
        // Clears only when the stored id matches, so a callback for an older id leaves a newer
        // registration in place.
        if (store.registrationId() == registrationId) store.clearRegistration()
    }

    suspend fun deactivatePushRegistration(reason: String?, clearConsent: Boolean = false) {
        val installationHash = telemetryRepository.currentMetadata().installationIdHash
        // The server call is made only with a session, and its failure is ignored. Local state is
        // cleared regardless.
        if (client.auth.currentSessionOrNull() != null) {
            runCatching { repository.unregisterPushRegistration(installationHash, reason) }
        }
        if (isFirebaseReady()) {
            FirebaseMessaging.getInstance().isAutoInitEnabled = false
            FirebaseMessaging.getInstance().unregister().addOnFailureListener {
                Log.w(LOG_TAG, "FCM unregistration failed (${it.javaClass.simpleName}).")
            }
        }
        store.clearRegistration()
        if (clearConsent) store.setPushConsent(LocalPushConsent.DECLINED)
    }

    private suspend fun registerWithServer(token: String, userId: String, locale: String) {
        val currentUserId = client.auth.currentSessionOrNull()?.user?.id
        // Skips sending if the session now belongs to a different user than the caller expected,
        // for example after switching accounts.
        if (currentUserId != userId) return
        telemetryRepository.logSession()
        val metadata = telemetryRepository.currentMetadata()
        // App version name and version code reported to the server
        repository.registerPushRegistration(
            metadata.installationIdHash,
            token,
            LocalPushConsent.GRANTED.wireValue,
            BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE,
            locale
        )
        // Reached only when the server call returns normally. If it throws, the caller's
        // runCatching skips binding.
        store.bindToUser(userId)
    }

    private companion object {
        const val LOG_TAG = "TadwinNotifications"
    }
}
