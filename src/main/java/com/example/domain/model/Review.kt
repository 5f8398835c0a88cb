/*
 * Holds one reviewer's verdict on a submission as an immutable value. By default the quality score
 * is 5, both transcripts are empty, and the creation time is set when the object is built.
 */
package com.example.domain.model

data class Review(
    val id: String,
    val submissionId: String,
    val reviewerId: String,
    val isAccepted: Boolean,
    val rejectionReason: String? = null,
    val qualityScore: Int = 5,
    val verbatimTranscript: String = "",
    val normalizedTranscript: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
