/*
 * Holds one result of TaskLevelRules.calculate: the current level, its reward, and progress toward
 * the next level.
 */
package com.example.domain.model

data class TaskLevelProgress(
    val level: Int,
    val rewardPer30: Int,
    val qualifiedMinutes: Double,
    val nextLevel: Int?,
    val nextTargetMinutes: Int?,
    val minutesRemaining: Double,
    val progressFraction: Float,
    val qualityEligible: Boolean,
)
