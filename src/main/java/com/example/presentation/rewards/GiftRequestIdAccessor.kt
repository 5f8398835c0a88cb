package com.example.presentation.rewards

import com.example.domain.model.GiftRequest

/**
 * Reads [GiftRequest.id] from an item passed as Any?.
 */
internal object GiftRequestIdAccessor {
    /**
     * The cast throws for a null receiver or for anything other than a GiftRequest, and the id is
     * returned unchanged.
     */
    fun get(receiver: Any?): Any? {
        return (receiver as GiftRequest).id
    }
}
