/*
 * One entry of GiftRequest.history, holding a status, its admin message and a timestamp.
 */
package com.example.domain.model

data class GiftRequestEvent(
    val status: GiftRequestStatus,
    val adminMessage: String,
    val createdAt: Long,
)
