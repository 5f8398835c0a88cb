package com.example.data.remote

import com.example.domain.model.GiftRequestEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Wire form of a gift_request_events row: one status change of the request it points to. */
@Serializable
data class GiftRequestEventDto(
    @SerialName("request_id") val requestId: String,
    @SerialName("user_id") val userId: String,
    val status: String,
    @SerialName("admin_message") val adminMessage: String? = null,
    @SerialName("created_at") val createdAt: String
) {
    /**
     * Event statuses use the same mapping as requests, so unknown ones read as REQUESTED. A
     * missing admin message becomes an empty string.
     */
    fun toDomain(): GiftRequestEvent = GiftRequestEvent(
        status = giftRequestStatusFromWire(status),
        adminMessage = adminMessage ?: "",
        createdAt = createdAt.toEpochMillis()
    )
}
