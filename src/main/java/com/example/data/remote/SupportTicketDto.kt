package com.example.data.remote

import com.example.domain.model.SupportTicket
import com.example.domain.model.SupportTicketStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Wire form of a support_tickets row; status is "open", "in_progress", "resolved" or "closed". */
@Serializable
data class SupportTicketDto(
    val id: String,
    @SerialName("user_id") val userId: String,
    val subject: String,
    val message: String,
    val status: String = "open",
    @SerialName("admin_reply") val adminReply: String? = null,
    @SerialName("created_at") val createdAt: String,
    @SerialName("answered_at") val answeredAt: String? = null
) {
    /** An unknown status reads as OPEN. */
    fun toDomain(): SupportTicket = SupportTicket(
        id = id,
        userId = userId,
        subject = subject,
        message = message,
        status = SupportTicketStatus.entries.find { it.name.equals(status, ignoreCase = true) }
            ?: SupportTicketStatus.OPEN,
        adminReply = adminReply ?: "",
        createdAt = createdAt.toEpochMillis(),
        answeredAt = answeredAt?.toEpochMillis()
    )
}
