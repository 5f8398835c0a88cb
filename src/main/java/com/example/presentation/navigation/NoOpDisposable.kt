package com.example.presentation.navigation

import androidx.compose.runtime.DisposableEffectResult

/**
 * Returned when an effect registered nothing and has nothing to release.
 */
private class NoOpDisposable : DisposableEffectResult {
  override fun dispose() = Unit
}
