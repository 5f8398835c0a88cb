package com.example.presentation.navigation

import com.example.core.di.AppContainer

private suspend fun submitSupportTicket(
    currentUserId: String?,
    container: AppContainer,
    subject: String,
    body: String
) {
    // Throws when signed out, so the caller must handle the missing session.
    val uid = currentUserId ?: throw IllegalStateException("Connexion requise")
    container.supportRepository.submitTicket(uid, subject, body)
}
