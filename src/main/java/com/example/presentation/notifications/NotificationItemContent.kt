package com.example.presentation.notifications

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.domain.model.InboxNotification

// Item content for the notifications list: renders the notification at the given index.
fun notificationItemContent(
    items: List<InboxNotification>,
    onOpenNotification: (InboxNotification) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    NotificationRow(items[index], onOpenNotification)
}
