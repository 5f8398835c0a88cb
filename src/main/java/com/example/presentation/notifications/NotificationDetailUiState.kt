/*
 * Models the detail screen as loading, a loaded notification or an error; only Loaded carries
 * data.
 */
package com.example.presentation.notifications

import com.example.domain.model.InboxNotification

sealed interface NotificationDetailUiState {
    data object Loading : NotificationDetailUiState
    data class Loaded(val notification: InboxNotification) : NotificationDetailUiState
    data object Error : NotificationDetailUiState
}
