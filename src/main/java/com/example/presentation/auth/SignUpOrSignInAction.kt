/*
 * Submits the auth form for the current step. On SIGN_UP, a true result from onSignUp goes
 * straight to onAuthenticated, while false empties the code field and moves to SIGNUP_CODE with a
 * notice. Every other step signs in and then calls onAuthenticated. Failures are passed to
 * showError.
 */
package com.example.presentation.auth

import androidx.compose.runtime.MutableState
import com.example.core.utils.AppLanguageManager

internal suspend fun signUpOrSignInAction(
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    notice: MutableState<String?>,
    onSignUp: suspend (String, String, String) -> Boolean,
    onAuthenticated: suspend () -> Unit,
    onSignIn: suspend (String, String) -> Unit,
    step: MutableState<AuthStep>,
    fullName: MutableState<String>,
    email: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>
) {
    // Old messages are cleared before each attempt so only this submit's outcome is shown.
    isLoading.value = true
    error.value = null
    notice.value = null
    runCatching {
        if (step.value == AuthStep.SIGN_UP) {
            val autoSignedIn = onSignUp(fullName.value, email.value, password.value)
            if (autoSignedIn) {
                onAuthenticated()
            } else {
                // Emptied so that no earlier entry is carried into the code step.
                code.value = ""
                step.value = AuthStep.SIGNUP_CODE
                notice.value = AppLanguageManager.tr(
                    "أرسلنا رمزاً من 6 أرقام إلى بريدك الإلكتروني.",
                    "Un code à 6 chiffres a été envoyé à votre adresse e-mail."
                )
            }
        } else {
            onSignIn(email.value, password.value)
            // Reached only if onSignIn returned without throwing.
            onAuthenticated()
        }
    }.onFailure { throwable ->
        step.showError(error, throwable)
    }
    isLoading.value = false
}
