/*
 * Inserts support tickets for a user into the support_tickets table and reads them back through
 * the shared client.
 */
package com.example.data.remote

import com.example.domain.model.SupportTicket
import com.example.domain.repository.SupportRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.Flow

/**
 * Tickets are inserted directly into support_tickets and fetched for the
 * given user by polling, newest first.
 */
class SupabaseSupportRepository(private val client: SupabaseClient) : SupportRepository {

    /**
     * The query filters by user_id, while sorting happens in memory after decoding, so each list
     * puts the largest createdAt first.
     */
    override fun getTickets(userId: String): Flow<List<SupportTicket>> = pollingFlow(emptyList(), 10_000L) {
        client.from("support_tickets")
            .select { filter { eq("user_id", userId) } }
            .decodeList<SupportTicketDto>()
            .map { it.toDomain() }
            .sortedByDescending { it.createdAt }
    }

    override suspend fun submitTicket(userId: String, subject: String, message: String) {
        // Subject and message are trimmed before insert, so leading or trailing whitespace is
        // never stored.
        client.from("support_tickets").insert(
            SupportTicketInsertDto(userId, subject.trim(), message.trim())
        )
    }
}
