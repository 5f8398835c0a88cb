/*
 * With a signed-in user and current consent, retries pending uploads and then logs a session; a
 * failure in either step is ignored.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

internal suspend fun uploadPendingRecordingsAndLogSession(
    currentUserId: String?,
    container: AppContainer,
) {
    val userId = currentUserId ?: return
    if (!hasCurrentConsent(container = container, userId = userId)) return

    runCatching { container.recordingRepository.retryPendingUploads(userId) }
    runCatching { container.telemetryRepository.logSession() }
}
