/*
 * Posts one system notification per pushed id, with a generic title and body chosen from string
 * resources by the app's current language. Tapping the notification opens MainActivity with the id
 * in the extra that NotificationPayloadParser reads. createChannel registers the channel that
 * publish posts to, so it has to run before the first notification is posted.
 */
package com.example.core.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.MainActivity
import com.example.R
import com.example.core.utils.AppLanguageManager

/**
 * Shows pushes as system notifications. Only the notification id comes with a push, so the text
 * is generic; tapping it opens the app on that notification.
 */
class SystemNotificationPublisher(context: Context) {
    private val appContext = context.applicationContext
    /**
     * Read from resources on every access, so createChannel and publish always use the same id.
     */
    private val channelId: String get() = appContext.getString(R.string.notification_channel_id)

    /**
     * Creating a channel with an existing id only updates its name and description; importance is
     * kept.
     */
    fun createChannel() {
        val channel = NotificationChannel(
            channelId,
            appContext.getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply { description = appContext.getString(R.string.notification_channel_description) }
        NotificationManagerCompat.from(appContext).createNotificationChannel(channel)
    }

    fun publish(notificationId: String) {
        // The language is read when the push arrives, so text already posted does not change when
        // the language changes later.
        val french = AppLanguageManager.isFrench
        val title = appContext.getString(
            if (french) R.string.notification_generic_title_fr else R.string.notification_generic_title_ar
        )
        val body = appContext.getString(
            if (french) R.string.notification_generic_body_fr else R.string.notification_generic_body_ar
        )
        // NEW_TASK is needed to start from a non-activity context. CLEAR_TOP brings an existing
        // MainActivity forward instead of stacking a new one.
        val intent = Intent(appContext, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(NotificationPayloadParser.EXTRA_NOTIFICATION_ID, notificationId)
        // One request code per notification, so each tap carries its own id.
        val contentIntent = PendingIntent.getActivity(
            appContext,
            notificationId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // setAutoCancel removes the notification once it is tapped.
        val notification = NotificationCompat.Builder(appContext, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        // The tag-less id is the hash of the notification id, so a repeated push for the same id
        // replaces the shown notification.
        NotificationManagerCompat.from(appContext).notify(notificationId.hashCode(), notification)
    }
}
