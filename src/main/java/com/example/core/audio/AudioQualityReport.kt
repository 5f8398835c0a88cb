package com.example.core.audio

/**
 * Quality metrics of one take, as measured by AudioFilterEngine.analyzeAudioQuality.
 */
data class AudioQualityReport(
    val snrDb: Float,
    val clippingPercentage: Float,
    val silencePercentage: Float,
    val meanVolumeDbfs: Float,
    val isAcceptableForAiTraining: Boolean,
    val rejectReason: String?,
    val durationMs: Int = 0,
    val leadingSilenceMs: Int = 0,
    val trailingSilenceMs: Int = 0
)
