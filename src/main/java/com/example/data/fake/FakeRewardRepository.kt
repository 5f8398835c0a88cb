/*
 * Simulates a points wallet and gift redemption in memory, with separate state flows for the
 * wallet, transaction history, catalogue and gift requests. A redemption checks the catalogue and
 * the balance first, then debits the wallet, records a request and adds a negative transaction, in
 * that order. Wallet and transaction reads ignore the user id, so every caller sees the same
 * seeded contributor data. Gift requests are listed for all users together, and afterwards only
 * their status can change.
 */
package com.example.data.fake

import com.example.data.seed.SeedData
import com.example.domain.model.GiftCatalogueItem
import com.example.domain.model.GiftRequest
import com.example.domain.model.GiftRequestEvent
import com.example.domain.model.GiftRequestStatus
import com.example.domain.model.RewardTransaction
import com.example.domain.model.RewardWallet
import com.example.domain.model.TransactionType
import com.example.domain.repository.RewardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.UUID

class FakeRewardRepository : RewardRepository {
    /**
     * Only availablePoints changes here; pendingPoints and the minute totals keep their seed
     * values.
     */
    private val walletState = MutableStateFlow(
        RewardWallet(
            userId = "user-contributor-1",
            availablePoints = 120,
            pendingPoints = 45,
            acceptedMinutes = 0.0,
            pendingMinutes = 0.0,
            rejectedMinutes = 0.0
        )
    )

    /**
     * The two seeded earnings sum to 120, which matches the wallet's starting available points.
     */
    private val transactionsState = MutableStateFlow<List<RewardTransaction>>(
        listOf(
            RewardTransaction(
                id = "tx-1",
                userId = "user-contributor-1",
                amount = 50,
                type = TransactionType.EARNED_RECORDING,
                description = "Enregistrement guidé accepté"
            ),
            RewardTransaction(
                id = "tx-2",
                userId = "user-contributor-1",
                amount = 70,
                type = TransactionType.EARNED_RECORDING,
                description = "Enregistrement spontané accepté"
            )
        )
    )

    /**
     * Nothing here modifies the catalogue after seeding; it is only read for lookups.
     */
    private val giftCatalogueState = MutableStateFlow(SeedData.getInitialGiftCatalogue())

    private val giftRequestsState = MutableStateFlow<List<GiftRequest>>(
        listOf(
            GiftRequest(
                id = "req-1",
                userId = "user-contributor-1",
                itemId = "gift-ooredoo-100",
                itemTitle = "Recharge Ooredoo 100 DZD",
                phoneOrGameId = "0500000001",
                pointsSpent = 50,
                status = GiftRequestStatus.APPROVED,
                createdAt = System.currentTimeMillis() - 43200000L,
                adminMessage = "Votre recharge est approuvée. La livraison est en cours.",
                history = listOf(
                    GiftRequestEvent(
                        status = GiftRequestStatus.APPROVED,
                        adminMessage = "Votre recharge est approuvée. La livraison est en cours.",
                        createdAt = System.currentTimeMillis() - 36000000L
                    )
                )
            )
        )
    )

    override fun getWallet(userId: String): Flow<RewardWallet> = walletState.asStateFlow()

    override fun getTransactions(userId: String): Flow<List<RewardTransaction>> = transactionsState.asStateFlow()

    override fun getGiftCatalogue(): Flow<List<GiftCatalogueItem>> = giftCatalogueState.asStateFlow()

    /**
     * Returns false with no side effects when the item id is unknown or the balance is short. For
     * example, 120 available points against a gift costing 150 fails, while a gift costing 100
     * succeeds and leaves 20.
     */
    override suspend fun requestGift(userId: String, itemId: String, phoneOrGameId: String): Boolean {
        val gift = giftCatalogueState.value.find { it.id == itemId } ?: return false
        val wallet = walletState.value
        if (wallet.availablePoints < gift.pointsCost) return false

        // Update wallet
        walletState.value = wallet.copy(availablePoints = wallet.availablePoints - gift.pointsCost)

        // Add request history
        val request = GiftRequest(
            id = UUID.randomUUID().toString(),
            userId = userId,
            itemId = gift.id,
            itemTitle = gift.titleFr,
            phoneOrGameId = phoneOrGameId,
            pointsSpent = gift.pointsCost,
            status = GiftRequestStatus.REQUESTED
        )
        // The new request starts as REQUESTED and goes to the front, so the list stays newest
        // first.
        giftRequestsState.value = listOf(request) + giftRequestsState.value

        // Add points deduction transaction
        val tx = RewardTransaction(
            id = UUID.randomUUID().toString(),
            userId = userId,
            amount = -gift.pointsCost,
            type = TransactionType.REDEEMED_GIFT,
            description = "Échange : ${gift.titleFr}"
        )
        // The debit is stored as a negative amount, so the seeded 50 + 70 minus each redemption
        // cost still equals the wallet balance.
        transactionsState.value = listOf(tx) + transactionsState.value

        return true
    }

    override fun getGiftRequests(): Flow<List<GiftRequest>> = giftRequestsState.asStateFlow()

    override suspend fun updateGiftRequestStatus(
        requestId: String,
        status: GiftRequestStatus
    ) {
        val current = giftRequestsState.value
        // Only status is replaced, while adminMessage and history stay as they were; an unknown
        // request id leaves every entry unchanged.
        giftRequestsState.value = current.map {
            if (it.id == requestId) it.copy(status = status) else it
        }
    }
}
