package com.example.presentation.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.example.core.di.AppContainer
import com.example.domain.model.User

internal suspend fun appNavigationStartupEffect(
  currentUserId: String?,
  currentRoute: String?,
  container: AppContainer,
  navController: NavHostController,
  currentUser: State<User?>,
): Unit {
  // Without a signed-in user there is nothing to route, so the effect stays on the current screen.
  val uid = currentUserId ?: return
  // Only redirects away from the auth screen, so a user already past it is not moved again.
  if (currentRoute != Screen.Auth.route) return
  val hasConsent = hasCurrentConsent(container, uid)
  val target = when {
    !hasConsent -> Screen.OnboardingConsent.route
    // Consent is checked first; a frozen account goes to Profile only once consent exists.
    currentUser.value?.activityFrozen == true -> Screen.Profile.route
    else -> Screen.Home.route
  }
  navController.navigate(target) {
    // Removing the auth screen from the back stack keeps Back from returning to it.
    popUpTo(Screen.Auth.route) { inclusive = true }
    // navigateAfterLoginAction may have gone there already.
    launchSingleTop = true
  }
}
