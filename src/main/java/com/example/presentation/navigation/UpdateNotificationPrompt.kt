/*
 * Sets the notification prompt flag to true only when a user is signed in, the route is Home, push
 * consent is still UNKNOWN and Firebase is ready; in every other case it becomes false.
 */
package com.example.presentation.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.example.core.di.AppContainer
import com.example.core.notifications.LocalPushConsent

internal fun updateNotificationPrompt(
    currentUserId: String?,
    currentRoute: String?,
    container: AppContainer,
    pushConsent: State<LocalPushConsent>,
    showNotificationPermissionPrompt: MutableState<Boolean>
) {
    showNotificationPermissionPrompt.value = currentUserId != null &&
        currentRoute == Screen.Home.route &&
        pushConsent.value == LocalPushConsent.UNKNOWN &&
        container.notificationRegistrationManager.isFirebaseReady()
}
