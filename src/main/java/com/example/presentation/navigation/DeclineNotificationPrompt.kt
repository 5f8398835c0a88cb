/*
 * Records that the user declined the initial notification prompt, through the registration
 * manager.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

internal suspend fun declineNotificationPrompt(container: AppContainer) {
    container.notificationRegistrationManager.declineInitialPrompt()
}
