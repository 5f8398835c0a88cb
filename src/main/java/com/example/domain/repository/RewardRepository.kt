/*
 * Declares rewards: per-user wallet and transaction streams, a gift catalogue stream, a gift
 * request stream, gift requests and their status updates.
 */
package com.example.domain.repository

import com.example.domain.model.GiftCatalogueItem
import com.example.domain.model.GiftRequest
import com.example.domain.model.GiftRequestStatus
import com.example.domain.model.RewardTransaction
import com.example.domain.model.RewardWallet
import kotlinx.coroutines.flow.Flow

interface RewardRepository {
    fun getWallet(userId: String): Flow<RewardWallet>
    fun getTransactions(userId: String): Flow<List<RewardTransaction>>
    fun getGiftCatalogue(): Flow<List<GiftCatalogueItem>>
    fun getGiftRequests(): Flow<List<GiftRequest>>
    /**
     * Returns a Boolean result; the last argument carries either a phone number or a game id in
     * one string.
     */
    suspend fun requestGift(userId: String, itemId: String, phoneOrGameId: String): Boolean
    suspend fun updateGiftRequestStatus(requestId: String, status: GiftRequestStatus)
}
