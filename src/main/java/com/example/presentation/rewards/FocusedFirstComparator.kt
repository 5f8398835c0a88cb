package com.example.presentation.rewards

import com.example.domain.model.GiftCatalogueItem

import kotlin.comparisons.compareValues

/**
 * Orders the catalogue so the item whose id matches [focusedEntityId] ranks
 * first. All other items compare equal, so a stable sort keeps their
 * original relative order.
 */
internal class FocusedFirstComparator(
    private val focusedEntityId: String
) : Comparator<GiftCatalogueItem> {

    /**
     * Booleans sort false before true, so the focused item yields false and ranks first; with no
     * match, every item compares equal.
     */
    override fun compare(
        left: GiftCatalogueItem,
        right: GiftCatalogueItem
    ): Int = compareValues(
        left.id != focusedEntityId,
        right.id != focusedEntityId
    )
}
