/*
 * Serializable review result in which submissionId and qualityScore are encoded as submission_id
 * and quality_score, while the other fields keep their names.
 */
package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewSubmissionParams(
    @SerialName("submission_id")
    val submissionId: String,
    val decision: String,
    @SerialName("quality_score")
    val qualityScore: Int,
    val comments: String
)
