/*
 * Maps a notification_preferences row to the domain preference: the category string is resolved
 * through NotificationCategory.fromWire, and both channels are on when the row leaves them out.
 */
package com.example.data.remote

import com.example.domain.model.NotificationCategory
import com.example.domain.model.NotificationPreference
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Wire form of a notification_preferences row; category is the category's wire value. */
@Serializable
data class NotificationPreferenceDto(
    @SerialName("user_id") val userId: String,
    val category: String,
    @SerialName("in_app_enabled") val inAppEnabled: Boolean = true,
    @SerialName("push_enabled") val pushEnabled: Boolean = true
) {
    fun toDomain(): NotificationPreference = NotificationPreference(
        category = NotificationCategory.fromWire(category),
        inAppEnabled = inAppEnabled,
        pushEnabled = pushEnabled
    )
}
