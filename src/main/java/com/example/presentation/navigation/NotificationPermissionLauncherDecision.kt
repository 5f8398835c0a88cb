/*
 * Passes a notification permission result, with the current user id (possibly null) and language,
 * to the container's notification registration manager.
 */
package com.example.presentation.navigation

import com.example.core.di.AppContainer

internal suspend fun notificationPermissionLauncherDecision(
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
