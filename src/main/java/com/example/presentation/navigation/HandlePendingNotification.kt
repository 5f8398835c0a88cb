/*
 * Opens a pending notification for a signed-in user: it looks the notification up, marks it
 * opened, navigates to its destination and then consumes the pending id.
 */
package com.example.presentation.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.example.core.di.AppContainer
import com.example.domain.model.InboxNotification
import com.example.domain.model.NotificationLifecycleState
import com.example.domain.model.User

internal suspend fun handlePendingNotification(
    currentUserId: String?,
    currentRoute: String?,
    navController: NavHostController,
    container: AppContainer,
    pendingNotificationId: State<String?>,
    currentUser: State<User?>,
) {
    val notificationId = pendingNotificationId.value ?: return
    // With no user, no route, or a route in notificationDeferredRoutes, the id stays pending for a
    // later call.
    if (currentUserId == null || currentRoute == null || currentRoute in notificationDeferredRoutes) return

    // A failed lookup leaves the pending id in place so it can be retried later.
    val notification: InboxNotification? = runCatching { container.notificationRepository.getNotification(notificationId) }
        .onFailure { return }
        .getOrNull()

    // A notification that no longer exists is consumed, so the id is not retried.
    if (notification == null) {
        container.notificationOpenCoordinator.consume(notificationId)
        return
    }

    // A failure to mark the notification opened is ignored, so navigation still happens.
    runCatching {
        container.notificationRepository.markState(
            notificationId = notification.id,
            state = NotificationLifecycleState.OPENED,
        )
    }

    val frozen = currentUser.value?.activityFrozen ?: false
    navController.navigate(notificationDestinationRoute(notification, frozen)) {
        launchSingleTop = true
    }
    container.notificationOpenCoordinator.consume(notificationId)
}
