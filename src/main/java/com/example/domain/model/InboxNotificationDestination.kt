/*
 * Maps a notification's action type to a TrustedNotificationDestination, falling back to General
 * with the notification's own id when a required entity id is missing.
 */
package com.example.domain.model

internal fun InboxNotification.toTrustedDestination(): TrustedNotificationDestination =
    when (actionType) {
        // A null or blank entity id gives General(id) instead of a Task target.
        NotificationActionType.TASK ->
            actionEntityId?.takeIf { it.isNotBlank() }
                ?.let(TrustedNotificationDestination::Task)
                ?: TrustedNotificationDestination.General(id)

        NotificationActionType.GIFT ->
            actionEntityId?.takeIf { it.isNotBlank() }
                ?.let(TrustedNotificationDestination::Gift)
                ?: TrustedNotificationDestination.General(id)

        // Support needs no entity id, so a blank one becomes null rather than falling back to
        // General.
        NotificationActionType.SUPPORT ->
            TrustedNotificationDestination.Support(
                actionEntityId?.takeIf { it.isNotBlank() }
            )

        NotificationActionType.PROFILE -> TrustedNotificationDestination.Profile
        NotificationActionType.REWARDS -> TrustedNotificationDestination.Rewards
        NotificationActionType.RECORDINGS -> TrustedNotificationDestination.Recordings
        NotificationActionType.GENERAL -> TrustedNotificationDestination.General(id)
    }
