/*
 * Room table row for one recorded take: a string id, task and contributor ids, raw and optional
 * processed audio paths, durations, nullable quality measures and a creation time.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index on contributorId then createdAt serves queries that filter by contributor
 * and sort by creation time.
 */
@Entity(tableName = "pending_uploads", indices = [Index("contributorId", "createdAt")])
data class PendingUploadEntity(
    @PrimaryKey val id: String,
    val taskId: String,
    val contributorId: String,
    val rawAudioFilePath: String,
    val processedAudioFilePath: String?,
    val durationSec: Int,
    val durationMs: Int,
    val processedDurationMs: Int?,
    val snrDb: Double?,
    val clippingPercentage: Double?,
    val silencePercentage: Double?,
    val leadingSilenceMs: Int?,
    val trailingSilenceMs: Int?,
    val meanVolumeDbfs: Double?,
    val automaticQualityPassed: Boolean?,
    val createdAt: Long
)
