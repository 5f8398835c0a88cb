/*
 * Sends a reset request for the entered email. On success, it clears the code, moves the screen to
 * the recovery-code step and posts a notice; on failure, showError handles it.
 */
package com.example.presentation.auth

import androidx.compose.runtime.MutableState
import com.example.core.utils.AppLanguageManager

internal suspend fun requestPasswordReset(
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    notice: MutableState<String?>,
    onForgotPassword: suspend (String) -> Unit,
    email: MutableState<String>,
    code: MutableState<String>,
    step: MutableState<AuthStep>
) {
    setLoading(isLoading, true)
    clearMessages(error, notice)
    runCatching { onForgotPassword(getEmail(email)) }
        .onSuccess {
            // The code is emptied so the recovery-code step starts with a blank field.
            setCode(code, "")
            setStep(step, AuthStep.RECOVERY_CODE)
            // The notice is set after clearMessages has run, so it is the only message left; tr
            // receives the Arabic and French wording.
            setNotice(
                notice,
                AppLanguageManager.tr(
                    "أرسلنا رمز الاسترجاع إلى بريدك الإلكتروني.",
                    "Le code de récupération a été envoyé à votre adresse e-mail."
                )
            )
        }
        .onFailure { failure -> showError(step, error, failure) }
    setLoading(isLoading, false)
}
