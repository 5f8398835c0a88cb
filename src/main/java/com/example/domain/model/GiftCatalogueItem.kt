/*
 * Describes a redeemable gift; when valueDa is omitted it equals pointsCost, so 500 points gives
 * valueDa 500.
 */
package com.example.domain.model

data class GiftCatalogueItem(
    val id: String,
    val provider: GiftProvider,
    val titleAr: String,
    val titleFr: String,
    val pointsCost: Int,
    val valueDa: Int = pointsCost,
    val amountDescription: String,
)
