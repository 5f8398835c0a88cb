/*
 * Reads a user's notification inbox and per-category preferences from Supabase tables by polling
 * them, and writes state changes, preferences and push registrations through Postgres RPC calls.
 * The two read streams share notificationPollingFlow, which reloads on a fixed interval and keeps
 * the last good result when a load fails. Single lookups and every write are plain suspend calls,
 * so their errors reach the caller. The preferred-language update is the only write that needs a
 * signed-in session, and it returns without writing if there is none.
 */
package com.example.data.remote

import com.example.domain.model.InboxNotification
import com.example.domain.model.NotificationCategory
import com.example.domain.model.NotificationLifecycleState
import com.example.domain.model.NotificationPreference
import com.example.domain.model.NotificationPreferenceDefaults
import com.example.domain.repository.NotificationRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Order
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Caps the rows fetched in each inbox poll.
 */
private const val INBOX_PAGE_SIZE = 200

/**
 * Each collector runs its own loop until its coroutine is cancelled. Because it loads before the
 * first emission, the fallback is only emitted if the very first load fails.
 */
internal fun <T> notificationPollingFlow(
    fallback: T,
    intervalMillis: Long = 10_000L,
    loader: suspend () -> T,
): Flow<T> = flow {
    var last = fallback
    while (currentCoroutineContext().isActive) {
        // A failed load re-emits the last value instead of ending the flow.
        val value = try {
            loader()
        } catch (cancel: CancellationException) {
            // Cancellation is rethrown so that stopping the collector ends the loop instead of
            // being caught below as an ordinary failure.
            throw cancel
        } catch (_: Exception) {
            last
        }
        last = value
        emit(value)
        // The wait starts after the load finishes, so a 3 s load with the default 10 s interval
        // gives about 13 s between emissions.
        delay(intervalMillis)
    }
}.flowOn(Dispatchers.IO)

class SupabaseNotificationRepository(
    private val client: SupabaseClient
) : NotificationRepository {
    override fun getInbox(userId: String): Flow<List<InboxNotification>> =
        notificationPollingFlow(emptyList()) {
            // One timestamp per poll, so every row in that poll is checked against the same
            // instant.
            val nowMs = System.currentTimeMillis()
            client.from("user_notifications")
                .select {
                    filter { eq("user_id", userId) }
                    order("available_at", Order.DESCENDING)
                    // Inactive rows are filtered after this limit, so a poll can return fewer than
                    // INBOX_PAGE_SIZE items even when more active notifications exist further down.
                    limit(INBOX_PAGE_SIZE.toLong())
                }
                .decodeList<InboxNotificationDto>()
                .map { it.toDomain() }
                .filter { it.isActive(nowMs) }
        }

    override fun getPreferences(userId: String): Flow<List<NotificationPreference>> =
        notificationPollingFlow(NotificationPreferenceDefaults.all(), 20_000L) {
            client.from("notification_preferences")
                .select {
                    filter { eq("user_id", userId) }
                }
                .decodeList<NotificationPreferenceDto>()
                .map { it.toDomain() }
                .associateBy { it.category }
                .let { stored ->
                    // Categories without a stored row fall back to default settings
                    NotificationCategory.entries.map { category ->
                        stored[category] ?: NotificationPreference(category = category)
                    }
                }
        }

    // Returns null when no row matches or the row is not active. Query failures propagate rather
    // than being swallowed.
    override suspend fun getNotification(notificationId: String): InboxNotification? =
        client.from("user_notifications")
            .select {
                filter { eq("id", notificationId) }
                limit(1)
            }
            .decodeList<InboxNotificationDto>()
            .firstOrNull()
            ?.toDomain()
            ?.takeIf { it.isActive() }

    override suspend fun markState(
        notificationId: String,
        state: NotificationLifecycleState
    ) {
        client.postgrest.rpc(
            function = "mark_notification_state",
            parameters = buildJsonObject {
                put("notification_id", notificationId)
                // Sends the state's wire value, not the enum name.
                put("state", state.wireValue)
            }
        )
    }

    override suspend fun markAllRead() {
        client.postgrest.rpc(
            function = "mark_all_notifications_read",
            parameters = buildJsonObject { }
        )
    }

    override suspend fun setPreference(preference: NotificationPreference) {
        client.postgrest.rpc(
            function = "set_notification_preference",
            parameters = buildJsonObject {
                put("category", preference.category.wireValue)
                put("in_app_enabled", preference.inAppEnabled)
                put("push_enabled", preference.pushEnabled)
            }
        )
    }

    override suspend fun registerPushRegistration(
        installationHash: String,
        registrationId: String,
        permissionStatus: String,
        appVersion: String,
        appBuild: Int,
        locale: String
    ) {
        client.postgrest.rpc(
            function = "register_push_registration",
            parameters = buildJsonObject {
                put("installation_hash", installationHash)
                put("registration_id", registrationId)
                put("permission_status", permissionStatus)
                put("app_version", appVersion)
                put("app_build", appBuild)
                put("locale", locale)
            }
        )
    }

    override suspend fun unregisterPushRegistration(
        installationHash: String,
        reason: String?
    ) {
        client.postgrest.rpc(
            function = "unregister_push_registration",
            parameters = buildJsonObject {
                put("installation_hash", installationHash)
                // A null reason is sent as JSON null rather than left out.
                put("reason", reason)
            }
        )
    }

    override suspend fun updatePreferredLanguage(language: String) {
        // Without a session there is no user id to filter on, so the call returns without writing.
        val userId = client.auth.currentSessionOrNull()?.user?.id ?: return
        // Unsupported languages fall back to Arabic
        val normalizedLanguage = language.takeIf { it in setOf("ar", "fr") } ?: "ar"
        // The update is filtered by the session user's id, so it only targets that user's profile
        // row.
        client.from("profiles")
            .update(PreferredLanguageUpdateDto(normalizedLanguage)) {
                filter { eq("id", userId) }
            }
    }
}
