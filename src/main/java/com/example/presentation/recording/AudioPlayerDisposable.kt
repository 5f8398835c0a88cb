/*
 * Stops and releases the shared MediaPlayer when the Compose effect ends, then clears the player
 * and playing flags.
 */
package com.example.presentation.recording

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class AudioPlayerDisposable(
    private val mediaPlayerState: MutableState<MediaPlayer?>,
    private val isPlayingState: MutableState<Boolean>,
) : DisposableEffectResult {

    override fun dispose() {
        try {
            mediaPlayerState.value?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Release runs in finally, so a stop that throws still frees the player.
            mediaPlayerState.value?.release()
        }
        mediaPlayerState.value = null
        isPlayingState.value = false
    }
}
