/*
 * Sends a support ticket through a suspend callback while driving Compose state. It raises the
 * submitting flag, clears old feedback and passes the trimmed subject and message. On success it
 * empties both fields and shows the sent text with a checkmark. On failure it shows the failed
 * text.
 */
package com.example.presentation.support

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException

internal class SubmitTicketAction(
    private val submitting: MutableState<Boolean>,
    private val feedback: MutableState<String?>,
    private val onSubmitTicket: suspend (String, String) -> Unit,
    private val subject: MutableState<String>,
    private val message: MutableState<String>,
    private val sentFeedback: String,
    private val failedFeedback: String,
) {
    suspend operator fun invoke() {
        submitting.value = true
        feedback.value = null

        // runCatching catches every throwable; a cancellation is no failure and goes on to the
        // caller, with submitting back to false.
        val result = runCatching {
            onSubmitTicket(subject.value.trim(), message.value.trim())
        }
        result.exceptionOrNull()?.takeIf { it is CancellationException }?.let {
            submitting.value = false
            throw it
        }

        if (result.isSuccess) {
            // Fields clear only on success, so a failed send leaves the typed text in place.
            subject.value = ""
            message.value = ""
            feedback.value = "✓ $sentFeedback"
        }

        if (result.exceptionOrNull() != null) {
            feedback.value = failedFeedback
        }

        // Every non-cancellation outcome ends here, since runCatching turns failures into a
        // result.
        submitting.value = false
    }
}
