/*
 * Serializable parameters giving a request id and its new status, with optional notes.
 */
package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing notes key decodes as an empty string.
 */
@Serializable
data class DecideGiftParams(
    @SerialName("request_id") val requestId: String,
    @SerialName("new_status") val newStatus: String,
    val notes: String = ""
)
