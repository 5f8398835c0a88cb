package com.example.presentation.navigation

import com.example.core.di.AppContainer
import com.example.domain.model.NotificationPreference

internal suspend fun setNotificationPreference(
    container: AppContainer,
    preference: NotificationPreference
) {
    // A failure goes on to the caller, which shows it.
    container.notificationRepository.setPreference(preference)
}
