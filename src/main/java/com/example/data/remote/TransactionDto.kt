package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Wire form of a reward_transactions row; amount is signed and created_at is ISO-8601. */
@Serializable
data class TransactionDto(
    val id: Long,
    @SerialName("user_id") val userId: String,
    @SerialName("transaction_type") val transactionType: String,
    val amount: Int,
    val description: String = "",
    @SerialName("created_at") val createdAt: String
)
