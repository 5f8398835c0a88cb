/*
 * Defines each app destination as a singleton carrying its route string. Parameterised
 * destinations pair a route pattern containing a braced placeholder with a createRoute helper that
 * fills it in. The pattern is what gets registered, and createRoute builds the concrete path to
 * navigate to, so both must keep the same shape.
 */
package com.example.presentation.navigation

sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object OnboardingConsent : Screen("onboarding_consent")
    object Terms : Screen("terms")
    object Privacy : Screen("privacy")
    object ProfileSetup : Screen("profile_setup")

    object Home : Screen("home")
    object Tasks : Screen("tasks")
    object RecordingStudio : Screen("recording_studio/{taskId}") {
        /**
         * For example, createRoute("42") gives "recording_studio/42", which matches the pattern
         * with taskId bound to 42.
         */
        fun createRoute(taskId: String) = "recording_studio/$taskId"
    }
    object Recordings : Screen("recordings")
    object Rewards : Screen("rewards")
    object Profile : Screen("profile")
    object Notifications : Screen("notifications")
    object About : Screen("about")

    // Notification-driven deep-link destinations.
    object TaskNotification : Screen("notification/task/{taskId}") {
        fun createRoute(taskId: String) = "notification/task/$taskId"
    }
    object GiftNotification : Screen("notification/gift/{entityId}") {
        fun createRoute(entityId: String) = "notification/gift/$entityId"
    }
    object SupportNotification : Screen("notification/support/{ticketId}") {
        fun createRoute(ticketId: String) = "notification/support/$ticketId"
    }
    /**
     * This pattern has only one segment after "notification", so it does not overlap the
     * two-segment task, gift and support patterns above.
     */
    object NotificationDetail : Screen("notification/{notificationId}") {
        fun createRoute(notificationId: String) = "notification/$notificationId"
    }
    object NotificationPreferences : Screen("notification_preferences")
    object Support : Screen("support")

    object Auth : Screen("auth_demo")
    object ReviewerDashboard : Screen("reviewer_dashboard")
    object AdminDashboard : Screen("admin_dashboard")
}
