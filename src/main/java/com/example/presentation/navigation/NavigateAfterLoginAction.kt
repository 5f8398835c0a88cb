package com.example.presentation.navigation

import androidx.navigation.NavHostController

import com.example.core.di.AppContainer

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

public suspend fun navigateAfterLoginAction(container: AppContainer, navController: NavHostController) {
  // Wait for the signed-in user, then leave the auth screen for home or consent onboarding
  val user = container.authRepository.getCurrentUser().filterNotNull().first()
  val route = if (hasCurrentConsent(container, user.id)) Screen.Home.route else Screen.OnboardingConsent.route
  navController.navigate(route) {
    // Removing the auth screen from the back stack keeps Back from returning to it.
    popUpTo(Screen.Auth.route) { inclusive = true }
    // The startup effect may have gone there already.
    launchSingleTop = true
  }
}
