/*
 * Network callback that launches a coroutine in the given scope each time a network becomes
 * available. The coroutine retries the user's pending uploads, and the retry only runs when that
 * user's consent check passes.
 */
package com.example.presentation.navigation

import android.net.ConnectivityManager
import android.net.Network
import com.example.core.di.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NetworkAvailabilityCallback(
    private val coroutineScope: CoroutineScope,
    private val container: AppContainer,
    private val userId: String,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        coroutineScope.launch {
            retryPendingUploadsIfConsented(
                container = container,
                userId = userId,
            )
        }
    }
}
