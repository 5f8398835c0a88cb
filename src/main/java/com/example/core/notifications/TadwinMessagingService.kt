/*
 * Hands FCM registration changes to notificationRegistrationManager on the application scope, and
 * turns each push that carries a notification id into a system notification.
 */
package com.example.core.notifications

import com.example.TadwinApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.launch

/**
 * Receives the FCM registration callbacks and incoming pushes.
 */
class TadwinMessagingService : FirebaseMessagingService() {
    /**
     * Assumes the application class is TadwinApplication.
     */
    private val container get() = (applicationContext as TadwinApplication).container

    override fun onRegistered(registrationId: String) {
        // The manager calls are suspending, so they run on the app-wide scope rather than blocking
        // the callback.
        container.applicationScope.launch {
            container.notificationRegistrationManager.onRegistered(registrationId)
        }
    }

    @Deprecated("FCM registration ids arrive through onRegistered")
    override fun onNewToken(token: String) {
        // A token delivered this way follows the same path as onRegistered.
        onRegistered(token)
    }

    override fun onUnregistered(registrationId: String) {
        container.applicationScope.launch {
            container.notificationRegistrationManager.onUnregistered(registrationId)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // A push without the id key is ignored.
        val notificationId = message.data[NotificationPayloadParser.EXTRA_NOTIFICATION_ID] ?: return
        container.systemNotificationPublisher.publish(notificationId)
    }
}
