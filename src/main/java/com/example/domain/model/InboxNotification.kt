/*
 * Models one inbox message with Arabic and French text, an action to route to, and nullable
 * timestamps from which its status is derived.
 */
package com.example.domain.model

data class InboxNotification(
    val id: String,
    val userId: String,
    val category: NotificationCategory,
    val titleAr: String,
    val titleFr: String,
    val bodyAr: String,
    val bodyFr: String,
    val actionType: NotificationActionType,
    val actionEntityId: String? = null,
    val availableAt: Long,
    val expiresAt: Long? = null,
    val openedAt: Long? = null,
    val readAt: Long? = null,
    val archivedAt: Long? = null,
    val createdAt: Long = availableAt
) {
    val isUnread: Boolean get() = readAt == null

    /**
     * Active means not archived, available by now, and expiring strictly after now; an expiresAt
     * equal to now counts as expired.
     */
    fun isActive(now: Long = System.currentTimeMillis()): Boolean =
        archivedAt == null && availableAt <= now && (expiresAt == null || expiresAt > now)
}
