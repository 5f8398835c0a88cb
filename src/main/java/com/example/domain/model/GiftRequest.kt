/*
 * Records one redemption; the defaults make a new request REQUESTED, timestamped when the object
 * is built, with an empty adminMessage and no history.
 */
package com.example.domain.model

data class GiftRequest(
    val id: String,
    val userId: String,
    val itemId: String,
    val itemTitle: String,
    val phoneOrGameId: String,
    val pointsSpent: Int,
    val status: GiftRequestStatus = GiftRequestStatus.REQUESTED,
    val createdAt: Long = System.currentTimeMillis(),
    val adminMessage: String = "",
    val history: List<GiftRequestEvent> = emptyList(),
)
