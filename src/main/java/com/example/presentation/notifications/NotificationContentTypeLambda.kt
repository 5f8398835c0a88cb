/*
 * Turns an index into the notification at that position, then returns the supplied content-type
 * function's result for it.
 */
package com.example.presentation.notifications

import com.example.domain.model.InboxNotification

internal class NotificationContentTypeLambda(
    private val contentType: (InboxNotification) -> Any?,
    private val items: List<InboxNotification>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
