/*
 * Reads and writes rewards data in Supabase tables and server-side procedures, and maps the rows
 * into domain models. Each read method passes an initial value and a query block to pollingFlow,
 * and three of the four also pass 20_000L. The two writes call the request_gift and
 * decide_gift_request procedures. Gift requests and their events are fetched separately and joined
 * in memory by request id.
 */
package com.example.data.remote

import com.example.domain.model.GiftCatalogueItem
import com.example.domain.model.GiftRequest
import com.example.domain.model.GiftRequestStatus
import com.example.domain.model.RewardTransaction
import com.example.domain.model.RewardWallet
import com.example.domain.model.TransactionType
import com.example.domain.repository.RewardRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.Instant

/**
 * Supabase-backed rewards store.
 */
class SupabaseRewardRepository(private val client: SupabaseClient) : RewardRepository {

    override fun getWallet(userId: String): Flow<RewardWallet> =
        pollingFlow(RewardWallet(userId = userId, availablePoints = 0), 20_000L) {
            // first() throws when the user has no wallet row, and pollingFlow receives that
            // exception.
            val dto = client.from("reward_wallets").select {
                filter { eq("user_id", userId) }
            }.decodeList<WalletDto>().first()
            // Only the balance is read; the other wallet figures keep their defaults.
            RewardWallet(userId = dto.userId, availablePoints = dto.balance)
        }

    override fun getTransactions(userId: String): Flow<List<RewardTransaction>> =
        pollingFlow(emptyList<RewardTransaction>(), 20_000L) {
            // No ordering is requested, so transactions arrive in whatever order the server
            // returns them.
            client.from("reward_transactions").select {
                filter { eq("user_id", userId) }
            }.decodeList<TransactionDto>().map { dto ->
                val type = when (dto.transactionType) {
                    "recording_reward" -> TransactionType.EARNED_RECORDING
                    "gift_redemption", "gift_refund" -> TransactionType.REDEEMED_GIFT
                    else -> TransactionType.BONUS
                }
                // Unparseable timestamps fall back to the current time.
                val createdAt = runCatching { Instant.parse(dto.createdAt).toEpochMilli() }
                    .getOrElse { System.currentTimeMillis() }
                // The id is converted with toString, so it fits the String id field whatever its
                // type in the row.
                RewardTransaction(
                    id = dto.id.toString(),
                    userId = dto.userId,
                    amount = dto.amount,
                    type = type,
                    description = dto.description,
                    timestamp = createdAt
                )
            }
        }

    override fun getGiftCatalogue(): Flow<List<GiftCatalogueItem>> =
        pollingFlow(emptyList<GiftCatalogueItem>()) {
            // Every catalogue row is fetched, and inactive items are dropped on the client.
            client.from("gift_catalogue").select().decodeList<GiftDto>()
                .filter { it.isActive }
                .map { it.toDomain() }
        }

    override suspend fun requestGift(userId: String, itemId: String, phoneOrGameId: String): Boolean {
        // The request is handled by a server-side procedure; this wrapper only
        // reports whether the call succeeded.
        return runCatching {
            // Any exception from the call is caught and reported as false, so callers never see
            // why it failed. The userId argument is not sent; the procedure gets only the gift and
            // destination.
            client.postgrest.rpc(
                function = "request_gift",
                parameters = buildJsonObject {
                    put("gift_id", itemId)
                    // Surrounding whitespace is removed, so "  ABC123 " is sent as "ABC123".
                    put("destination", phoneOrGameId.trim())
                }
            )
        }.isSuccess
    }

    override fun getGiftRequests(): Flow<List<GiftRequest>> =
        pollingFlow(emptyList<GiftRequest>(), 20_000L) {
            // Without a signed-in session the query block returns an empty list and runs no
            // queries.
            val uid = client.auth.currentSessionOrNull()?.user?.id ?: return@pollingFlow emptyList()
            // An admin moderates every user's requests, so the filter applies to other roles only.
            val admin = client.from("profiles").select { filter { eq("id", uid) } }.decodeList<ProfileDto>().firstOrNull()?.role == "admin"
            // Requests and events use the same admin flag, so the events always cover the same
            // users as the requests.
            val requests = client.from("gift_requests").select {
                if (!admin) filter { eq("user_id", uid) }
            }.decodeList<GiftRequestDto>()
            val events = client.from("gift_request_events").select {
                if (!admin) filter { eq("user_id", uid) }
            }.decodeList<GiftRequestEventDto>()
            val eventsByRequest = events.groupBy { it.requestId }
            // A request with no events gets an empty list through orEmpty.
            requests.map { it.toDomain(eventsByRequest[it.id].orEmpty()) }
        }

    /**
     * Unlike requestGift, this call does not catch errors, so failures reach the caller.
     */
    override suspend fun updateGiftRequestStatus(requestId: String, status: GiftRequestStatus) {
        // Status changes run through a server-side procedure.
        client.postgrest.rpc(
            function = "decide_gift_request",
            parameters = buildJsonObject {
                put("request_id", requestId)
                // UNDER_VERIFICATION is sent as "approved", the same as APPROVED. Any other status
                // throws IllegalStateException while the parameters are built, before the
                // procedure is called.
                put("new_status", when (status) {
                    GiftRequestStatus.APPROVED, GiftRequestStatus.UNDER_VERIFICATION -> "approved"
                    GiftRequestStatus.REJECTED -> "rejected"
                    GiftRequestStatus.DELIVERED -> "fulfilled"
                    else -> error("Unsupported administrative status change")
                })
                // Every status change carries this same fixed note.
                put("notes", "Updated from the Android administration screen")
            }
        )
    }
}
