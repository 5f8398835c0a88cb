/*
 * Submits a support ticket for the signed-in user; with no user id, error throws
 * IllegalStateException before the repository is called.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

internal suspend fun submitSupportTicket(
    currentUserId: String?,
    container: AppContainer,
    subject: String,
    message: String,
) {
    val userId = currentUserId ?: error("Connexion requise")
    container.supportRepository.submitTicket(userId, subject, message)
}
