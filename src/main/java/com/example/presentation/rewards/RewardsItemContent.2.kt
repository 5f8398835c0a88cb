package com.example.presentation.rewards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.domain.model.GiftRequest

/**
 * Renders the gift history card for the request at the given index of [items].
 */
internal fun rewardsItemContent(items: List<GiftRequest>): @Composable (LazyItemScope.(Int) -> Unit) = { i ->
            val request = items[i]
            GiftHistoryCard(request)
        }
