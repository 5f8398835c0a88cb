package com.example.data.remote

import com.example.domain.model.GiftRequest
import com.example.domain.model.GiftRequestStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Wire form of a gift_requests row; gift_id and destination are what request_gift was given. */
@Serializable
data class GiftRequestDto(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("gift_id") val giftId: String,
    @SerialName("gift_title") val giftTitle: String,
    val destination: String,
    @SerialName("points_spent") val pointsSpent: Int,
    val status: String,
    @SerialName("admin_message") val adminMessage: String? = null,
    @SerialName("created_at") val createdAt: String
) {
    /** The events become the request's history, oldest first. */
    fun toDomain(events: List<GiftRequestEventDto>): GiftRequest = GiftRequest(
        id = id,
        userId = userId,
        itemId = giftId,
        itemTitle = giftTitle,
        phoneOrGameId = destination,
        pointsSpent = pointsSpent,
        status = giftRequestStatusFromWire(status),
        createdAt = createdAt.toEpochMillis(),
        adminMessage = adminMessage ?: "",
        history = events.map { it.toDomain() }.sortedBy { it.createdAt }
    )
}

/**
 * Server statuses are the ones decide_gift_request writes ("approved", "rejected", "fulfilled")
 * plus "under_verification" and "cancelled"; anything else is a new request.
 */
internal fun giftRequestStatusFromWire(status: String): GiftRequestStatus = when (status) {
    "under_verification" -> GiftRequestStatus.UNDER_VERIFICATION
    "approved" -> GiftRequestStatus.APPROVED
    "fulfilled" -> GiftRequestStatus.DELIVERED
    "rejected" -> GiftRequestStatus.REJECTED
    "cancelled" -> GiftRequestStatus.CANCELLED
    else -> GiftRequestStatus.REQUESTED
}
