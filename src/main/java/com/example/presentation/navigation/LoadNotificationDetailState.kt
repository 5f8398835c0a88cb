/*
 * Drives a produceState holder for the notification detail screen: it shows Loading, fetches the
 * notification, tries to mark it READ, then publishes Loaded, or Error when the notification is
 * missing or the fetch throws.
 */
package com.example.presentation.navigation

import androidx.compose.runtime.ProduceStateScope

import com.example.core.di.AppContainer
import com.example.domain.model.NotificationLifecycleState
import com.example.presentation.notifications.NotificationDetailUiState

import java.util.concurrent.CancellationException

internal suspend fun loadNotificationDetailState(
    scope: ProduceStateScope<NotificationDetailUiState>,
    container: AppContainer,
    notificationId: String
) {
    // Set before the fetch suspends, so the screen shows its loading state meanwhile.
    scope.value = NotificationDetailUiState.Loading
    val resolvedState = try {
        val notification = container.notificationRepository.getNotification(notificationId)
        if (notification == null) {
            NotificationDetailUiState.Error
        } else {
            try {
                container.notificationRepository.markState(
                    notification.id,
                    NotificationLifecycleState.READ
                )
            } catch (e: CancellationException) {
                // Rethrown so cancelling the coroutine stops the work instead of being swallowed
                // as a failed mark.
                throw e
            } catch (_: Exception) {
                // Marking as read is best effort; the detail is shown regardless.
            }
            NotificationDetailUiState.Loaded(notification)
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation is not turned into an Error screen.
        throw e
    } catch (_: Exception) {
        NotificationDetailUiState.Error
    }
    // Assigned once at the end, so the UI moves straight from Loading to a final state.
    scope.value = resolvedState
}
