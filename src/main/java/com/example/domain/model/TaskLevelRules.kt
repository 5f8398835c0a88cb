/*
 * Turns qualified minutes and a profile quality score into a level from 1 to 5, its reward, and
 * the progress toward the next unlock threshold.
 */
package com.example.domain.model

object TaskLevelRules {
    /**
     * Minutes needed to reach levels 1 through 5, where the index is the level minus one.
     */
    private val unlockMinutes = intArrayOf(0, 30, 120, 300, 600)
    private val rewards = intArrayOf(100, 150, 175, 200, 250)

    /**
     * Out-of-range levels are clamped, so level 0 gets the level 1 reward and level 7 gets the
     * level 5 reward.
     */
    fun rewardFor(level: Int): Int = rewards[level.coerceIn(1, 5) - 1]

    fun calculate(qualifiedMinutes: Double, profileQuality: Double): TaskLevelProgress {
        val minutes = qualifiedMinutes.coerceAtLeast(0.0)
        val qualityEligible = profileQuality >= 90.0
        // A quality score below 90 keeps the level at 1 no matter how many minutes there are.
        val level = if (!qualityEligible) 1 else when {
            minutes >= unlockMinutes[4] -> 5
            minutes >= unlockMinutes[3] -> 4
            minutes >= unlockMinutes[2] -> 3
            minutes >= unlockMinutes[1] -> 2
            else -> 1
        }
        val nextLevel = (level + 1).takeIf { it <= 5 }
        val nextTarget = nextLevel?.let { unlockMinutes[it - 1] }
        val currentTarget = unlockMinutes[level - 1]
        // For example, 200 minutes at level 3 gives (200-120)/(300-120), about 0.44. At level 5
        // there is no next target, so progress is 1.
        val progress = if (nextTarget == null) 1f else ((minutes - currentTarget) / (nextTarget - currentTarget)).toFloat().coerceIn(0f, 1f)

        return TaskLevelProgress(
            level = level,
            rewardPer30 = rewardFor(level),
            qualifiedMinutes = minutes,
            nextLevel = nextLevel,
            nextTargetMinutes = nextTarget,
            minutesRemaining = nextTarget?.let { (it - minutes).coerceAtLeast(0.0) } ?: 0.0,
            progressFraction = progress,
            qualityEligible = qualityEligible
        )
    }
}
