/*
 * Keeps support tickets in memory in a state flow, so observers of getTickets see each ticket that
 * submitTicket adds; nothing survives the process.
 */
package com.example.data.fake

import com.example.domain.model.SupportTicket
import com.example.domain.model.SupportTicketStatus
import com.example.domain.repository.SupportRepository
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Fake implementation of SupportRepository storing tickets in memory.
 */
class FakeSupportRepository : SupportRepository {
    private val tickets = MutableStateFlow<List<SupportTicket>>(emptyList())

    /**
     * Returns a read-only view of the shared flow, so collectors get the current list at once and
     * again after each submit.
     */
    override fun getTickets(userId: String): Flow<List<SupportTicket>> {
        return tickets.asStateFlow()
    }

    override suspend fun submitTicket(userId: String, subject: String, message: String) {
        val ticket = SupportTicket(
            id = UUID.randomUUID().toString(),
            userId = userId,
            subject = subject.trim(),
            message = message.trim(),
            status = SupportTicketStatus.OPEN
        )
        // Prepending keeps the list newest first, and assigning a new list is what makes the flow
        // emit.
        tickets.value = listOf(ticket) + tickets.value
    }
}
