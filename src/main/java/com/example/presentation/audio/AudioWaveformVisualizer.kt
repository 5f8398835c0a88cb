package com.example.presentation.audio

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * A still waveform outline in [color]: bars under a speech-like envelope, louder in the middle. It
 * illustrates the filtered signal's shape; it is not drawn from the samples.
 */
@Composable
fun AudioWaveformVisualizer(color: Color) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        val barCount = 40
        // Each bar fills the middle 60% of its slot, with 20% left empty on each side, so
        // neighbouring bars never touch.
        val slot = size.width / barCount
        val centerY = size.height / 2
        repeat(barCount) { i ->
            val envelope = sin(PI * (i + 0.5) / barCount).toFloat()
            val level = (0.25f + 0.75f * abs(sin(i * 0.9f))) * envelope
            // At i = 0 the level is about 0.25 × sin(π · 0.5 / 40) ≈ 0.01 of the height, so the 3
            // dp floor keeps the edge bars visible.
            val barHeight = (size.height * level).coerceAtLeast(3.dp.toPx())
            drawRect(
                color = color,
                topLeft = Offset(i * slot + slot * 0.2f, centerY - barHeight / 2),
                size = Size(slot * 0.6f, barHeight),
            )
        }
    }
}
