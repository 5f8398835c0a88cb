/*
 * Serializable gift request where giftId is encoded as gift_id and destination keeps its own name.
 */
package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestGiftParams(
    @SerialName("gift_id")
    val giftId: String,
    val destination: String
)
