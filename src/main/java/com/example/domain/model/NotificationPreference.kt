/*
 * Holds delivery settings for one category; in-app and push both default to enabled.
 */
package com.example.domain.model

data class NotificationPreference(
    val category: NotificationCategory,
    val inAppEnabled: Boolean = true,
    val pushEnabled: Boolean = true
)
