/*
 * On launch, reconciles push registration for a signed-in user: when app consent is granted but
 * system notification permission is not, it records a refused decision; otherwise it runs the
 * normal sync with the current language.
 */
package com.example.presentation.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.core.di.AppContainer
import com.example.core.notifications.LocalPushConsent

internal suspend fun syncNotificationsOnLaunch(
    currentUserId: String?,
    container: AppContainer,
    currentLang: String,
    pushConsent: State<LocalPushConsent>,
    notificationPermissionGranted: MutableState<Boolean>
) {
    // Skipped entirely when no user is signed in.
    val uid = currentUserId ?: return
    // Consent was given in the app but the system permission is missing: report it as refused.
    val permissionRevoked = pushConsent.value == LocalPushConsent.GRANTED && !notificationPermissionGranted.value
    if (permissionRevoked) {
        container.notificationRegistrationManager.onPermissionDecision(
            granted = false,
            userId = uid,
            locale = currentLang
        )
    } else {
        container.notificationRegistrationManager.syncForAuthenticatedUser(uid, currentLang)
    }
}
