/*
 * Turns an index into the preference at that position, then returns what the supplied content-type
 * function gives for it.
 */
package com.example.presentation.notifications

import com.example.domain.model.NotificationPreference

internal class PreferenceContentTypeLambda(
    private val contentType: (NotificationPreference) -> Any?,
    private val items: List<NotificationPreference>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
