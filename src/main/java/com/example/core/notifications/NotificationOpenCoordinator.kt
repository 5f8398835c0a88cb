package com.example.core.notifications

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the id of a tapped notification until the navigation has opened it.
 */
class NotificationOpenCoordinator {
    /**
     * null means no tapped notification is waiting to be opened.
     */
    private val pending = MutableStateFlow<String?>(null)
    val pendingNotificationId: StateFlow<String?> = pending.asStateFlow()

    /**
     * A later submit replaces an id not yet consumed; only the newest tap is kept.
     */
    fun submit(notificationId: String) {
        pending.value = notificationId
    }

    fun consume(notificationId: String) {
        // A newer id submitted in the meantime stays pending.
        pending.compareAndSet(notificationId, null)
    }
}
