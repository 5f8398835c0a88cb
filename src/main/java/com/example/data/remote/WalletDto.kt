package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Wire form of a reward_wallets row; the balance is the points the user can spend. */
@Serializable
data class WalletDto(
    @SerialName("user_id") val userId: String,
    val balance: Int
)
