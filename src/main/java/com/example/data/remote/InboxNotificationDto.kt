package com.example.data.remote

import com.example.domain.model.InboxNotification
import com.example.domain.model.NotificationActionType
import com.example.domain.model.NotificationCategory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Wire form of an inbox notification (keys in snake_case). */
@Serializable
data class InboxNotificationDto(
    val id: String,
    @SerialName("user_id") val userId: String,
    val category: String = "announcement",
    @SerialName("title_ar") val titleAr: String = "",
    @SerialName("title_fr") val titleFr: String = "",
    @SerialName("body_ar") val bodyAr: String = "",
    @SerialName("body_fr") val bodyFr: String = "",
    @SerialName("action_type") val actionType: String? = null,
    @SerialName("action_target_id") val actionTargetId: String? = null,
    @SerialName("available_at") val availableAt: String,
    @SerialName("expires_at") val expiresAt: String? = null,
    @SerialName("opened_at") val openedAt: String? = null,
    @SerialName("read_at") val readAt: String? = null,
    @SerialName("archived_at") val archivedAt: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
) {
    /**
     * Optional timestamps stay null when absent, but createdAt falls back to availableAt so the
     * domain value always has one; for example, a payload with no created_at gets createdAt equal
     * to availableAt's millis. actionTargetId becomes actionEntityId.
     */
    fun toDomain(): InboxNotification = InboxNotification(
        id = id,
        userId = userId,
        category = NotificationCategory.fromWire(category),
        titleAr = titleAr,
        titleFr = titleFr,
        bodyAr = bodyAr,
        bodyFr = bodyFr,
        actionType = NotificationActionType.fromWire(actionType),
        actionEntityId = actionTargetId,
        availableAt = availableAt.toEpochMillis(),
        expiresAt = expiresAt?.toEpochMillis(),
        openedAt = openedAt?.toEpochMillis(),
        readAt = readAt?.toEpochMillis(),
        archivedAt = archivedAt?.toEpochMillis(),
        createdAt = (createdAt ?: availableAt).toEpochMillis(),
    )
}
