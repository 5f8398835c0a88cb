/*
 * Sums up a user's points and recorded minutes by state, and every total starts at zero.
 */
package com.example.domain.model

data class RewardWallet(
    val userId: String,
    val availablePoints: Int = 0,
    val pendingPoints: Int = 0,
    val acceptedMinutes: Double = 0.0,
    val pendingMinutes: Double = 0.0,
    val rejectedMinutes: Double = 0.0
)
