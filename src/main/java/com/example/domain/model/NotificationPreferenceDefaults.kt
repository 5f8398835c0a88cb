/*
 * Builds one fully enabled preference per category, in enum declaration order.
 */
package com.example.domain.model

object NotificationPreferenceDefaults {
    fun all(): List<NotificationPreference> =
        NotificationCategory.entries.map { NotificationPreference(it) }
}
