/*
 * Picks the first screen after splash: auth when no user is loaded, home when hasCurrentConsent
 * holds for that user, otherwise consent onboarding.
 */
package com.example.presentation.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.example.core.di.AppContainer
import com.example.domain.model.User

internal suspend fun navigateFromSplash(
    container: AppContainer,
    navController: NavHostController,
    currentUser: State<User?>
) {
    val userId = currentUser.value?.id
    val destination = when {
        userId == null -> Screen.Auth.route
        hasCurrentConsent(container, userId) -> Screen.Home.route
        else -> Screen.OnboardingConsent.route
    }
    navController.navigate(destination) {
        // Splash is removed so back cannot return to it.
        popUpTo(Screen.Splash.route) { inclusive = true }
    }
}
