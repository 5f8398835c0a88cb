/*
 * Resends a one-time code for the current email: on SIGNUP_CODE it requests a new signup code, and
 * on any other step it uses the forgot-password request.
 */
package com.example.presentation.auth

import androidx.compose.runtime.MutableState
import com.example.core.utils.AppLanguageManager

internal suspend fun resendCodeAction(
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    notice: MutableState<String?>,
    onResendSignupCode: suspend (String) -> Unit,
    onForgotPassword: suspend (String) -> Unit,
    step: MutableState<AuthStep>,
    email: MutableState<String>
) {
    isLoading.value = true
    error.value = null
    notice.value = null
    runCatching {
        if (step.value == AuthStep.SIGNUP_CODE) {
            onResendSignupCode(email.value)
        } else {
            onForgotPassword(email.value)
        }
    }.onSuccess {
        notice.value = AppLanguageManager.tr("تم إرسال رمز جديد.", "Un nouveau code a été envoyé.")
    }.onFailure { throwable ->
        step.showError(error, throwable)
    }
    // Runs after both success and failure, because runCatching stops the throwable from escaping.
    isLoading.value = false
}
