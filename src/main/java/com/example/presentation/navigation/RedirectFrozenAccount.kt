/*
 * Keeps a user whose activity is frozen inside a fixed set of profile, support, notification and
 * info screens, and sends any other route to the profile screen.
 */
package com.example.presentation.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.example.domain.model.User

internal fun redirectFrozenAccount(
    currentRoute: String?,
    navController: NavHostController,
    currentUser: State<User?>
) {
    val user = currentUser.value ?: return
    // Nothing happens with no user, an unfrozen account or no current route.
    if (!user.activityFrozen || currentRoute == null) return

    val allowed = setOf(
        Screen.Profile.route,
        Screen.ProfileSetup.route,
        Screen.Support.route,
        Screen.Notifications.route,
        Screen.NotificationDetail.route,
        Screen.NotificationPreferences.route,
        Screen.SupportNotification.route,
        Screen.Privacy.route,
        Screen.Terms.route,
        Screen.About.route
    )

    // Example: a frozen user on the home route is sent to profile, and home is popped.
    if (currentRoute !in allowed) {
        navController.navigate(Screen.Profile.route) {
            // Pops the blocked screen so back cannot return to it.
            popUpTo(currentRoute) { inclusive = true }
            launchSingleTop = true
        }
    }
}
