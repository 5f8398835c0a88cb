package com.example.presentation.rewards

import com.example.domain.model.GiftRequest

import kotlin.comparisons.compareValues

/**
 * Orders history newest-first by comparing the creation timestamps in
 * reverse.
 */
internal class CreatedAtDescendingComparator : Comparator<GiftRequest> {
    /**
     * Swapping the arguments reverses natural order, so later createdAt values come first; equal
     * timestamps compare as zero.
     */
    override fun compare(
        left: GiftRequest,
        right: GiftRequest
    ): Int = compareValues(
        right.createdAt,
        left.createdAt
    )
}
