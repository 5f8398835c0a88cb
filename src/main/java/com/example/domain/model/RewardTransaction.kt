/*
 * Records one movement of points for a user, with its type, description and creation timestamp.
 */
package com.example.domain.model

data class RewardTransaction(
    val id: String,
    val userId: String,
    val amount: Int,
    val type: TransactionType,
    val description: String,
    val timestamp: Long = System.currentTimeMillis()
)
