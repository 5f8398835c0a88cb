/*
 * Declares support tickets: a per-user stream and a suspend call that submits a subject and
 * message.
 */
package com.example.domain.repository

import com.example.domain.model.SupportTicket
import kotlinx.coroutines.flow.Flow

interface SupportRepository {
    fun getTickets(userId: String): Flow<List<SupportTicket>>
    suspend fun submitTicket(userId: String, subject: String, message: String)
}
