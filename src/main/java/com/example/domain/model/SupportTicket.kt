/*
 * Holds one user's support request as an immutable value. The admin reply starts empty and
 * answeredAt defaults to null.
 */
package com.example.domain.model

data class SupportTicket(
    val id: String,
    val userId: String,
    val subject: String,
    val message: String,
    val status: SupportTicketStatus,
    val adminReply: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    val answeredAt: Long? = null
)
