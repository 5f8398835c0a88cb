/*
 * Requests account deletion through the repository and reports the outcome as a long toast, with
 * text picked by AppLanguageManager.tr from the two given variants.
 */
package com.example.presentation.navigation

import android.content.Context
import android.widget.Toast
import com.example.core.di.AppContainer
import com.example.core.utils.AppLanguageManager
import kotlinx.coroutines.CancellationException

internal suspend fun requestAccountDeletionAndNotify(
    container: AppContainer,
    context: Context
) {
    // Any thrown error becomes a toast instead of propagating to the caller; a cancellation goes on.
    runCatching { container.authRepository.requestAccountDeletion() }
        .onSuccess {
            // The success text says account activity is frozen and a review ticket was opened, and
            // points the user to support for the reply.
            Toast.makeText(
                context,
                AppLanguageManager.tr(
                    "تم تجميد نشاط الحساب وفتح تذكرة للمراجعة. يمكنك متابعة الرد من الدعم.",
                    "L’activité du compte est gelée et un ticket a été ouvert. Suivez la réponse dans Assistance."
                ),
                Toast.LENGTH_LONG
            ).show()
        }
        .onFailure { error ->
            if (error is CancellationException) throw error
            // The error's own message is shown when it has one; otherwise a generic text says the
            // request could not be sent.
            Toast.makeText(
                context,
                error.message ?: AppLanguageManager.tr("تعذر إرسال الطلب.", "Impossible d’envoyer la demande."),
                Toast.LENGTH_LONG
            ).show()
        }
}
