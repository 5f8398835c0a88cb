/*
 * Declares the notification contract: a per-user inbox stream, lookup of one notification,
 * lifecycle state changes, per-user preference streams and updates, preferred language, and push
 * registration for an installation hash.
 */
package com.example.domain.repository

import com.example.domain.model.InboxNotification
import com.example.domain.model.NotificationLifecycleState
import com.example.domain.model.NotificationPreference
import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    fun getInbox(userId: String): Flow<List<InboxNotification>>
    suspend fun getNotification(notificationId: String): InboxNotification?
    suspend fun markState(notificationId: String, state: NotificationLifecycleState)
    /**
     * Takes no user or notification id, unlike the other inbox calls.
     */
    suspend fun markAllRead()
    fun getPreferences(userId: String): Flow<List<NotificationPreference>>
    suspend fun setPreference(preference: NotificationPreference)
    suspend fun updatePreferredLanguage(language: String)
    /**
     * Passes the app build as an Int, separate from the version string.
     */
    suspend fun registerPushRegistration(
        installationHash: String,
        registrationId: String,
        permissionStatus: String,
        appVersion: String,
        appBuild: Int,
        locale: String,
    )
    /**
     * The reason is nullable, so a caller may unregister without one.
     */
    suspend fun unregisterPushRegistration(installationHash: String, reason: String?)
}
