/*
 * Retries a user's pending recording uploads only when consent is current, ignoring any failure of
 * the retry.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

internal suspend fun retryPendingUploadsIfConsented(
    container: AppContainer,
    userId: String,
) {
    if (!hasCurrentConsent(container = container, userId = userId)) return
    runCatching { container.recordingRepository.retryPendingUploads(userId) }
}
