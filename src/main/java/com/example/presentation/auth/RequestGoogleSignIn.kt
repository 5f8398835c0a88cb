/*
 * Runs one Google sign-in attempt: shows loading, clears messages, calls the supplied action, then
 * records that the flow started or shows the error.
 */
package com.example.presentation.auth

import androidx.compose.runtime.MutableState

internal suspend fun requestGoogleSignIn(
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    notice: MutableState<String?>,
    onGoogleSignIn: suspend () -> Unit,
    googleFlowStarted: MutableState<Boolean>,
    step: MutableState<AuthStep>
) {
    setLoading(isLoading, true)
    clearMessages(error, notice)
    runCatching { onGoogleSignIn() }
        .onSuccess { setGoogleFlowStarted(googleFlowStarted, true) }
        .onFailure { failure -> showError(step, error, failure) }
    // Runs after success and failure alike, because runCatching turns any thrown exception into a
    // failure result.
    setLoading(isLoading, false)
}
