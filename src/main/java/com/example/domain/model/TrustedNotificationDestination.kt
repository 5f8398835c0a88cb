/*
 * A closed set of seven places a notification can lead to. Exhaustive when expressions must handle
 * each case, and most cases carry the identifier of their target.
 */
package com.example.domain.model

sealed interface TrustedNotificationDestination {
    data class Task(val taskId: String) : TrustedNotificationDestination
    data object Recordings : TrustedNotificationDestination
    data object Rewards : TrustedNotificationDestination
    data object Profile : TrustedNotificationDestination
    data class Gift(val entityId: String) : TrustedNotificationDestination
    data class Support(val ticketId: String?) : TrustedNotificationDestination
    data class General(val notificationId: String): TrustedNotificationDestination
}
