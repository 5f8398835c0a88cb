package com.example.data.remote

import kotlinx.serialization.Serializable

/**
 * DTO for updating submission status.
 */
@Serializable
data class SubmissionStatusUpdateDto(
    val status: String
)
