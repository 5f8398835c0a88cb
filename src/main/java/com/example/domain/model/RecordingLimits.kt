/*
 * Gives the daily recording limit in two units: 7200 seconds, which equals 120.0 minutes.
 */
package com.example.domain.model

object RecordingLimits {
    const val DAILY_SECONDS: Int = 2 * 60 * 60
    const val DAILY_MINUTES: Double = 120.0
}
