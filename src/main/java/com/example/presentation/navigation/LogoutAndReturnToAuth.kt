/*
 * Logs out by deactivating push registration, logging out in the repository, then opening the auth
 * route with the whole back stack cleared.
 */
package com.example.presentation.navigation

import androidx.navigation.NavHostController
import com.example.core.di.AppContainer

internal suspend fun logoutAndReturnToAuth(
    container: AppContainer,
    navController: NavHostController
) {
    // Any failure here is swallowed so the repository logout still runs.
    runCatching {
        container.notificationRegistrationManager.deactivatePushRegistration(
            reason = "logout",
            clearConsent = false
        )
    }
    container.authRepository.logout()
    navController.navigate(Screen.Auth.route) {
        popUpTo(navController.graph.id) { inclusive = true }
    }
}
