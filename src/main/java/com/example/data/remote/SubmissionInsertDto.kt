/*
 * Describes one submission record as JSON for insertion, using kotlinx.serialization to map each
 * property to the snake_case key in its SerialName annotation. Duration is carried twice, in whole
 * seconds and in milliseconds.
 */
package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Properties that have defaults, such as the audio format settings, the nullable quality metrics
 * and status, may be left out of the JSON when they keep their default values. Whether they are
 * written depends on the encodeDefaults setting of the Json instance that encodes the object.
 * clientMetadata is a JsonElement, so any JSON value passes through unchanged.
 */
@Serializable
data class SubmissionInsertDto(
    val id: String,
    @SerialName("task_id") val taskId: String,
    @SerialName("contributor_id") val contributorId: String,
    @SerialName("storage_path") val storagePath: String,
    @SerialName("processed_storage_path") val processedStoragePath: String? = null,
    @SerialName("duration_sec") val durationSec: Int,
    @SerialName("duration_ms") val durationMs: Int,
    @SerialName("processed_duration_ms") val processedDurationMs: Int? = null,
    @SerialName("is_filtered") val isFiltered: Boolean,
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
    @SerialName("audio_sha256") val audioSha256: String,
    @SerialName("client_metadata") val clientMetadata: JsonElement,
    val status: String = "under_review"
)
