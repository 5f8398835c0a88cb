/*
 * Saves the password field as the new password and, once onUpdatePassword returns without
 * throwing, treats the user as authenticated. Failures go to showError, and the loading flag is
 * cleared either way.
 */
package com.example.presentation.auth

import androidx.compose.runtime.MutableState

internal suspend fun updatePasswordAction(
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    notice: MutableState<String?>,
    onUpdatePassword: suspend (String) -> Unit,
    onAuthenticated: suspend () -> Unit,
    password: MutableState<String>,
    step: MutableState<AuthStep>
) {
    isLoading.value = true
    error.value = null
    notice.value = null
    runCatching {
        onUpdatePassword(password.value)
        onAuthenticated()
    }.onFailure { throwable ->
        step.showError(error, throwable)
    }
    isLoading.value = false
}
