/*
 * Lists three transaction categories: recording earnings, gift redemptions and bonuses.
 */
package com.example.domain.model

enum class TransactionType {
    EARNED_RECORDING,
    REDEEMED_GIFT,
    BONUS
}
