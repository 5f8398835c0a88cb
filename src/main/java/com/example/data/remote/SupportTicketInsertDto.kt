package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body of a new support_tickets row; the server fills id, status and created_at. */
@Serializable
data class SupportTicketInsertDto(
    @SerialName("user_id") val userId: String,
    val subject: String,
    val message: String
)
