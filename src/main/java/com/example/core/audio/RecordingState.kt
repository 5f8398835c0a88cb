/*
 * Sealed recording lifecycle: idle, in progress with duration and amplitude, finished with a file,
 * duration and quality report, or failed with a message.
 */
package com.example.core.audio

import java.io.File

// ─── Recording State ─────────────────────────────────────────
sealed class RecordingState {
    object Idle : RecordingState()
    data class Recording(val durationSec: Int, val amplitude: Float) : RecordingState()
    data class Recorded(val file: File, val durationSec: Int, val qualityReport: AudioQualityReport) : RecordingState()
    data class Error(val message: String) : RecordingState()
}
