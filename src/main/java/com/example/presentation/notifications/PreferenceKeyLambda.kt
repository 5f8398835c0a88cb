package com.example.presentation.notifications

import com.example.domain.model.NotificationPreference

/**
 * Turns an item key function into an index key function over items. The index must be valid for
 * items.
 */
private class PreferenceKeyLambda(
    private val key: (NotificationPreference) -> Any?,
    private val items: List<NotificationPreference>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
