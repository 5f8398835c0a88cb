package com.example.presentation.rewards

import com.example.domain.model.GiftCatalogueItem
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference to [GiftCatalogueItem.id].
 */
internal object GiftCatalogueItemIdAccessor : PropertyReference1Impl(
    GiftCatalogueItem::class.java,
    "id",
    "getId()Ljava/lang/String;",
    0
) {
    /**
     * The unchecked cast means any receiver other than a GiftCatalogueItem throws
     * ClassCastException, and a null receiver fails the same way.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as GiftCatalogueItem).id
    }
}
