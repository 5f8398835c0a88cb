package com.example.presentation.navigation

import com.example.core.di.AppContainer
import com.example.domain.model.NotificationPreference

internal suspend fun setNotificationPreference(
    container: AppContainer,
    preference: NotificationPreference
) {
    // Failures are swallowed; the caller cannot tell whether the preference was saved.
    runCatching {
        container.notificationRepository.setPreference(preference)
    }
}
