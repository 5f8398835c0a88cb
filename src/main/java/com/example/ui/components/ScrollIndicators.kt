/*
 * Draws a thin rounded scrollbar thumb over a scrollable layout. One overload reads a
 * ScrollState's pixel offset, and the other estimates position from a LazyListState's visible
 * items. Both draw the content first so the thumb sits on top. Neither draws anything when there
 * is nothing to scroll. In right-to-left layouts the thumb moves to the left edge.
 */
package com.example.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.example.ui.theme.TextMuted

/**
 * Shared by both overloads: muted text color at reduced alpha so the thumb stays subtle.
 */
private val ScrollbarColor: Color = TextMuted.copy(alpha = 0.55f)

fun Modifier.tadwinVerticalScrollbar(state: ScrollState): Modifier = drawWithContent {
    drawContent()

    val maxValue = state.maxValue
    // maxValue is zero when the content fits, so no thumb is drawn; this also keeps the progress
    // division below from dividing by zero.
    if (maxValue <= 0) return@drawWithContent

    val trackPadding = 2f.dp.toPx()
    val thickness = 3f.dp.toPx()
    val minThumbLength = 28f.dp.toPx()
    val trackLength = size.height
    // Visible share is viewport over viewport plus hidden extent, e.g. 400 px height with maxValue
    // 1200 gives 400/1600 = 0.25, a 100 px thumb.
    val thumbLengthFraction = trackLength / (trackLength + maxValue)
    val thumbLength = (trackLength * thumbLengthFraction).coerceAtLeast(minThumbLength)
    // Travel left for the thumb; in the example 300 px, so at value 600 the top sits at 150 px.
    val startOffset = (trackLength - thumbLength).coerceAtLeast(0f)
    val progress = state.value.toFloat() / maxValue
    val topLeft = Offset(
        x = if (layoutDirection == LayoutDirection.Rtl) trackPadding else size.width - thickness - trackPadding,
        y = startOffset * progress
    )
    drawRoundRect(
        color = ScrollbarColor,
        topLeft = topLeft,
        size = Size(thickness, thumbLength),
        cornerRadius = CornerRadius(thickness, thickness)
    )
}

fun Modifier.tadwinVerticalScrollbar(state: LazyListState): Modifier = drawWithContent {
    drawContent()

    val info = state.layoutInfo
    val total = info.totalItemsCount
    val visibleItems = info.visibleItemsInfo
    // Skips an empty list, a pass with no laid-out items, or a list whose items are all visible.
    if (total == 0 || visibleItems.isEmpty() || visibleItems.size >= total) return@drawWithContent

    val trackPadding = 2f.dp.toPx()
    val thickness = 3f.dp.toPx()
    val minThumbLength = 28f.dp.toPx()
    // Floored at 1 px so the offset division below never divides by zero.
    val averageItemSize = visibleItems.map { it.size }.average().toFloat().coerceAtLeast(1f)
    // Length comes from item counts, e.g. 5 of 50 visible gives 0.1, never below 0.05.
    val thumbFraction = (visibleItems.size.toFloat() / total).coerceIn(0.05f, 1f)
    val trackLength = size.height
    val thumbLength = (trackLength * thumbFraction).coerceAtLeast(minThumbLength)
    val firstVisible = visibleItems.first()
    // A negative offset means the first item is partly scrolled past the top; as a fraction of an
    // average item it makes the thumb move smoothly between indices.
    val firstOffsetFraction = (-firstVisible.offset / averageItemSize).coerceIn(0f, 1f)
    // E.g. index 9 half scrolled, 50 items, 5 visible: (9 + 0.5) / 45 ≈ 0.21.
    val progress = ((firstVisible.index + firstOffsetFraction) / (total - visibleItems.size).coerceAtLeast(1))
        .coerceIn(0f, 1f)
    val topLeft = Offset(
        x = if (layoutDirection == LayoutDirection.Rtl) trackPadding else size.width - thickness - trackPadding,
        y = (trackLength - thumbLength) * progress
    )
    drawRoundRect(
        color = ScrollbarColor,
        topLeft = topLeft,
        size = Size(thickness, thumbLength),
        cornerRadius = CornerRadius(thickness, thickness)
    )
}
