/*
 * Decodes a remote gift catalogue entry from JSON and turns it into the domain catalogue item,
 * normalising the provider and filling in a blank description.
 */
package com.example.data.remote

import com.example.domain.model.GiftCatalogueItem
import com.example.domain.model.GiftProvider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys are snake_case via SerialName; description_fr and is_active may be absent, defaulting
 * to empty and true.
 */
@Serializable
data class GiftDto(
    val id: String,
    val provider: String,
    @SerialName("title_ar") val titleAr: String,
    @SerialName("title_fr") val titleFr: String,
    @SerialName("description_fr") val descriptionFr: String = "",
    @SerialName("point_cost") val pointCost: Int,
    @SerialName("value_da") val valueDa: Int,
    @SerialName("is_active") val isActive: Boolean = true
) {
    /**
     * Provider text is lowercased first, so "FREE FIRE" matches but "freefire" does not; a blank
     * description becomes the value, e.g. valueDa 500 gives "500 DA".
     */
    fun toDomain(): GiftCatalogueItem = GiftCatalogueItem(
        id = id,
        // Unrecognised providers fall back to Ooredoo
        provider = when (provider.lowercase()) {
            "djezzy" -> GiftProvider.DJEZZY
            "mobilis" -> GiftProvider.MOBILIS
            "pubg" -> GiftProvider.PUBG
            "free fire" -> GiftProvider.FREE_FIRE
            else -> GiftProvider.OOREDOO
        },
        titleAr = titleAr,
        titleFr = titleFr,
        pointsCost = pointCost,
        valueDa = valueDa,
        amountDescription = descriptionFr.ifBlank { "$valueDa DA" }
    )
}
