package com.example.data.remote

import com.example.domain.model.RecordingSubmission
import com.example.domain.model.SubmissionStatus
import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys id, task_id, contributor_id, storage_path, duration_sec and status have no default, so
 * decoding needs them. durationMs defaults from durationSec when duration_ms is absent: a
 * duration_sec of 12 gives 12000.
 */
@Serializable
data class SubmissionDto(
    val id: String,
    @SerialName("task_id") val taskId: String,
    @SerialName("contributor_id") val contributorId: String,
    @SerialName("storage_path") val storagePath: String,
    @SerialName("processed_storage_path") val processedStoragePath: String? = null,
    @SerialName("duration_sec") val durationSec: Int,
    @SerialName("duration_ms") val durationMs: Int = durationSec * 1000,
    @SerialName("processed_duration_ms") val processedDurationMs: Int? = null,
    @SerialName("is_filtered") val isFiltered: Boolean = false,
    @SerialName("audio_format") val audioFormat: String = "wav",
    @SerialName("sample_rate_hz") val sampleRateHz: Int = 16000,
    @SerialName("channel_count") val channelCount: Int = 1,
    @SerialName("bit_depth") val bitDepth: Int = 16,
    @SerialName("snr_db") val snrDb: Double? = null,
    @SerialName("clipping_percentage") val clippingPercentage: Double? = null,
    @SerialName("silence_percentage") val silencePercentage: Double? = null,
    @SerialName("leading_silence_ms") val leadingSilenceMs: Int? = null,
    @SerialName("trailing_silence_ms") val trailingSilenceMs: Int? = null,
    @SerialName("mean_volume_dbfs") val meanVolumeDbfs: Double? = null,
    @SerialName("automatic_quality_passed") val automaticQualityPassed: Boolean? = null,
    val status: String, // "uploading", "approved", "rejected", "disputed"; anything else is under review
    @SerialName("quality_score") val qualityScore: Double? = null,
    @SerialName("points_awarded") val pointsAwarded: Int = 0,
    @SerialName("rejection_reason") val rejectionReason: String? = null,
    @SerialName("submitted_at") val submittedAt: String? = null
) {
    // Some fields are renamed here: storagePath becomes audioFilePath and pointsAwarded becomes
    // pointsEarned. Status matching is exact and case-sensitive, so "Approved" or "pending" both
    // map to UNDER_REVIEW.
    fun toDomain() = RecordingSubmission(
        id = id,
        taskId = taskId,
        contributorId = contributorId,
        audioFilePath = storagePath,
        processedAudioFilePath = processedStoragePath,
        durationSec = durationSec,
        durationMs = durationMs,
        processedDurationMs = processedDurationMs,
        isFiltered = isFiltered,
        audioFormat = audioFormat,
        sampleRateHz = sampleRateHz,
        channelCount = channelCount,
        bitDepth = bitDepth,
        snrDb = snrDb,
        clippingPercentage = clippingPercentage,
        silencePercentage = silencePercentage,
        leadingSilenceMs = leadingSilenceMs,
        trailingSilenceMs = trailingSilenceMs,
        meanVolumeDbfs = meanVolumeDbfs,
        automaticQualityPassed = automaticQualityPassed,
        status = when(status) {
            "approved" -> SubmissionStatus.ACCEPTED
            "rejected" -> SubmissionStatus.REJECTED
            "disputed" -> SubmissionStatus.NEEDS_ADMIN_REVIEW
            "uploading" -> SubmissionStatus.UPLOADING
            else -> SubmissionStatus.UNDER_REVIEW
        },
        qualityScore = qualityScore,
        rejectionReason = rejectionReason,
        pointsEarned = pointsAwarded,
        createdAt = submittedAt?.let { 
            // Instant.parse needs an ISO-8601 instant. A null submitted_at or any parse failure
            // falls back to the current clock time. So createdAt is never null, but it can be the
            // mapping time instead of the submission time.
            runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() 
        } ?: System.currentTimeMillis()
    )
}
