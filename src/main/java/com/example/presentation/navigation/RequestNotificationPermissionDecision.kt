/*
 * Forwards a permission decision, user id and language unchanged to the notification registration
 * manager, just as notificationPermissionLauncherDecision does.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

internal suspend fun requestNotificationPermissionDecision(
  container: AppContainer,
  allowed: Boolean,
  currentUserId: String?,
  currentLang: String,
) {
  container.notificationRegistrationManager.onPermissionDecision(
    allowed,
    currentUserId,
    currentLang,
  )
}
