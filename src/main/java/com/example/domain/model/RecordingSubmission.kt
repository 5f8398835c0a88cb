/*
 * Holds one contributor's recording for a task as an immutable value, with its audio format,
 * quality measurements, review status and points.
 */
package com.example.domain.model

/**
 * durationMs defaults to durationSec times 1000, so 3 s gives 3000, but an explicit durationMs is
 * never checked against durationSec. copy() keeps the old durationMs and createdAt even when
 * durationSec changes.
 */
data class RecordingSubmission(
    val id: String,
    val taskId: String,
    val contributorId: String,
    val audioFilePath: String,
    val processedAudioFilePath: String? = null,
    val durationSec: Int,
    val durationMs: Int = durationSec * 1000,
    val processedDurationMs: Int? = null,
    val isFiltered: Boolean = false,
    val audioFormat: String = "wav",
    val sampleRateHz: Int = 16000,
    val channelCount: Int = 1,
    val bitDepth: Int = 16,
    val snrDb: Double? = null,
    val clippingPercentage: Double? = null,
    val silencePercentage: Double? = null,
    val leadingSilenceMs: Int? = null,
    val trailingSilenceMs: Int? = null,
    val meanVolumeDbfs: Double? = null,
    val automaticQualityPassed: Boolean? = null,
    val status: SubmissionStatus = SubmissionStatus.UNDER_REVIEW,
    val qualityScore: Double? = null,
    val rejectionReason: String? = null,
    val pointsEarned: Int = 0,
    val createdAt: Long = System.currentTimeMillis()
)
