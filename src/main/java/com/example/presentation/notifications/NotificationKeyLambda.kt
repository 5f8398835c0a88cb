/*
 * File-private mapping from a list index to a key, made by applying the supplied key function to
 * the notification there.
 */
package com.example.presentation.notifications

import com.example.domain.model.InboxNotification

private class NotificationKeyLambda(
    private val key: (InboxNotification) -> Any?,
    private val items: List<InboxNotification>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
