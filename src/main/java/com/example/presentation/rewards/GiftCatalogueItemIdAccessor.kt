package com.example.presentation.rewards

import com.example.domain.model.GiftCatalogueItem

/**
 * Reads [GiftCatalogueItem.id] from an item passed as Any?.
 */
internal object GiftCatalogueItemIdAccessor {
    /**
     * The cast throws for a null receiver or for anything other than a GiftCatalogueItem, and the
     * id is returned unchanged.
     */
    fun get(receiver: Any?): Any? {
        return (receiver as GiftCatalogueItem).id
    }
}
