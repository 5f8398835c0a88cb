package com.example.presentation.auth

import androidx.compose.runtime.MutableState
import com.example.core.utils.AppLanguageManager
import io.github.jan.supabase.exceptions.RestException

// Small accessors for the auth screen's state holders, shared by the action functions.

internal fun setLoading(isLoading: MutableState<Boolean>, value: Boolean) {
    // Every write goes through these helpers, so the action functions take only the state holders
    // they touch.
    isLoading.value = value
}

/**
 * Clears both messages before a new action, so a result from an earlier attempt never shows beside
 * the new one.
 */
internal fun clearMessages(error: MutableState<String?>, notice: MutableState<String?>) {
    error.value = null
    notice.value = null
}

internal fun setGoogleFlowStarted(googleFlowStarted: MutableState<Boolean>, value: Boolean) {
    googleFlowStarted.value = value
}

internal fun getStep(step: MutableState<AuthStep>): AuthStep = step.value

internal fun setStep(step: MutableState<AuthStep>, value: AuthStep) {
    step.value = value
}

internal fun getEmail(email: MutableState<String>): String = email.value

internal fun getCode(code: MutableState<String>): String = code.value

internal fun setCode(code: MutableState<String>, value: String) {
    code.value = value
}

internal fun setNotice(notice: MutableState<String?>, value: String) {
    notice.value = value
}

internal fun setPassword(password: MutableState<String>, value: String) {
    password.value = value
}

internal fun setConfirmationPassword(confirmationPassword: MutableState<String>, value: String) {
    confirmationPassword.value = value
}

/**
 * Shows the failure under the form; the user stays on [step]. Only the first line of the message
 * is kept, since server errors append the request details below it.
 */
internal fun showError(step: MutableState<AuthStep>, error: MutableState<String?>, failure: Throwable) {
    // A server error says what went wrong in its description; other messages keep their first line.
    error.value = ((failure as? RestException)?.description ?: failure.message?.lineSequence()?.first())?.ifBlank { null }
        ?: AppLanguageManager.tr("حدث خطأ، حاول مرة أخرى.", "Une erreur est survenue. Réessayez.")
}

/**
 * Both showError forms compile to the same JVM signature, because the receiver becomes the first
 * parameter. The separate JVM name keeps them from clashing.
 */
@JvmName("showErrorOnStep")
internal fun MutableState<AuthStep>.showError(error: MutableState<String?>, throwable: Throwable) =
    showError(this, error, throwable)
