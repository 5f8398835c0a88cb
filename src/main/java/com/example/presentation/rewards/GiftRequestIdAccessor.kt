package com.example.presentation.rewards

import com.example.domain.model.GiftRequest
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference to [GiftRequest.id].
 */
internal object GiftRequestIdAccessor : PropertyReference1Impl(
    GiftRequest::class.java,
    "id",
    "getId()Ljava/lang/String;",
    0
) {
    /**
     * The cast throws for a null receiver or for anything other than a GiftRequest, and the id is
     * returned unchanged.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as GiftRequest).id
    }
}
