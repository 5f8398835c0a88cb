/*
 * Records that a notification was opened, then navigates to its detail screen.
 */
package com.example.presentation.navigation

import androidx.navigation.NavHostController

import com.example.core.di.AppContainer
import com.example.domain.model.InboxNotification
import com.example.domain.model.NotificationLifecycleState

internal suspend fun openNotificationAndNavigate(
    navController: NavHostController,
    notification: InboxNotification,
    container: AppContainer
) {
    // A failed OPENED update is dropped so navigation still happens; the detail screen later tries
    // to mark it READ.
    runCatching {
        container.notificationRepository.markState(
            notification.id,
            NotificationLifecycleState.OPENED
        )
    }

    navController.navigate(Screen.NotificationDetail.createRoute(notification.id))
}
