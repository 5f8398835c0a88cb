package com.example.core.notifications

import android.content.Intent

/**
 * Reads the notification id carried by an Intent: the extra put by SystemNotificationPublisher, or
 * the push data key of the same name when the system tray shows the push itself.
 */
object NotificationPayloadParser {
    const val EXTRA_NOTIFICATION_ID = "notification_id"

    /**
     * A blank extra counts as no id, just like a missing one.
     */
    fun fromIntent(intent: Intent): String? =
        intent.getStringExtra(EXTRA_NOTIFICATION_ID)?.takeIf { it.isNotBlank() }
}
