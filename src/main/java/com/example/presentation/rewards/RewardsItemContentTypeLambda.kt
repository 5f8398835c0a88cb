package com.example.presentation.rewards

import com.example.domain.model.GiftCatalogueItem

/**
 * Maps a list index to the content type of the item at that index.
 */
class RewardsItemContentTypeLambda(
    private val contentType: (GiftCatalogueItem) -> Any?,
    private val items: List<GiftCatalogueItem>
) : Function1<Int, Any?> {
    /**
     * The index must be valid for items, and a null result from contentType is passed through
     * unchanged.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
