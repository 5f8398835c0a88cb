package com.example.presentation.rewards

import com.example.domain.model.GiftCatalogueItem

/**
 * Maps a list index to the key of the item at that index.
 */
class RewardsItemKeyLambda(
    private val key: (GiftCatalogueItem) -> Any,
    private val items: List<GiftCatalogueItem>
) : Function1<Int, Any?> {
    /**
     * The index must lie within the bounds of items, or the lookup throws
     * IndexOutOfBoundsException before key is called.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
