package com.example.presentation.navigation

import android.net.ConnectivityManager
import androidx.compose.runtime.DisposableEffectResult

/**
 * Ties unregistering a network callback to the end of a DisposableEffect.
 */
internal class NetworkCallbackDisposable(
  private val connectivityManager: ConnectivityManager,
  private val callback: ConnectivityManager.NetworkCallback,
) : DisposableEffectResult {
  /**
   * Any failure on unregistering is swallowed, so disposal never throws.
   */
  override fun dispose() {
    // Unregistering a callback that was never registered throws; ignore it.
    runCatching { connectivityManager.unregisterNetworkCallback(callback) }
  }
}
