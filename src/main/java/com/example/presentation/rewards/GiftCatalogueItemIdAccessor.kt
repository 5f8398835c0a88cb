package com.example.presentation.rewards

import com.example.domain.model.GiftCatalogueItem

/**
 * Reads [GiftCatalogueItem.id] from an item passed as Any?.
 */
internal object GiftCatalogueItemIdAccessor {
    /**
     * The cast means any receiver other than a GiftCatalogueItem throws
     * ClassCastException, and a null receiver fails the same way.
     */
    fun get(receiver: Any?): Any? {
        return (receiver as GiftCatalogueItem).id
    }
}
