/*
 * Returns each notification's id, usable wherever an (InboxNotification) -> String function is
 * expected.
 */
package com.example.presentation.notifications

import com.example.domain.model.InboxNotification

internal object NotificationIdGetter : (InboxNotification) -> String {
    override fun invoke(notification: InboxNotification): String {
        return notification.id
    }
}
