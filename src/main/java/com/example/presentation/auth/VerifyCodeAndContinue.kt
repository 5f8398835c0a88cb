/*
 * Checks the entered code and continues by step: at SIGNUP_CODE, it completes sign-in; at any
 * other step, it treats the code as a recovery code and moves on to the new-password step.
 */
package com.example.presentation.auth

import androidx.compose.runtime.MutableState

internal suspend fun verifyCodeAndContinue(
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    notice: MutableState<String?>,
    onVerifySignupCode: suspend (String, String) -> Unit,
    onAuthenticated: suspend () -> Unit,
    onVerifyRecoveryCode: suspend (String, String) -> Unit,
    step: MutableState<AuthStep>,
    email: MutableState<String>,
    code: MutableState<String>,
    password: MutableState<String>,
    confirmationPassword: MutableState<String>
) {
    setLoading(isLoading, true)
    clearMessages(error, notice)
    runCatching {
        // Any step other than SIGNUP_CODE, such as RECOVERY_CODE, takes the recovery branch.
        if (getStep(step) == AuthStep.SIGNUP_CODE) {
            onVerifySignupCode(getEmail(email), getCode(code))
            // This runs only when signup verification returns without throwing.
            onAuthenticated()
        } else {
            onVerifyRecoveryCode(getEmail(email), getCode(code))
            // If verification throws, the field resets and the step change below are skipped, and
            // showError receives the failure.
            setPassword(password, "")
            setConfirmationPassword(confirmationPassword, "")
            setStep(step, AuthStep.NEW_PASSWORD)
        }
    }.onFailure { failure -> showError(step, error, failure) }
    setLoading(isLoading, false)
}
