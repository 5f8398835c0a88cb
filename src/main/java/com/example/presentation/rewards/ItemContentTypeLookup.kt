package com.example.presentation.rewards

/**
 * Maps a lazy list index to the content type produced by the captured
 * [contentType] function for the item at that position in [items].
 */
internal class ItemContentTypeLookup(
    private val contentType: ((Any?) -> Any),
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The index must lie within items, and this list must match the one the item count came from.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
