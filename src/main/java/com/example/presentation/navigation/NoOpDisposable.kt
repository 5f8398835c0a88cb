/*
 * Gives a disposable effect result whose disposal does nothing.
 */
package com.example.presentation.navigation

import androidx.compose.runtime.DisposableEffectResult

internal class NoOpDisposable : DisposableEffectResult {
  override fun dispose() = Unit
}
