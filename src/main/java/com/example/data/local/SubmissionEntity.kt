/*
 * Room table row for one recorded audio submission, keyed by a string id, holding its task and
 * contributor ids, audio paths, duration, status, points, SNR value and a creation timestamp.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "submissions")
data class SubmissionEntity(
    @PrimaryKey val id: String,
    val taskId: String,
    val contributorId: String,
    val audioFilePath: String,
    val durationSec: Int,
    val status: String,
    val rejectionReason: String?,
    val pointsEarned: Int,
    val isFilteredForAi: Boolean = false,
    val filteredAudioFilePath: String? = null,
    val snrDb: Float = 0.0f,
    val createdAt: Long = System.currentTimeMillis()
)
