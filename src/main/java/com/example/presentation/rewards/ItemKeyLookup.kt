package com.example.presentation.rewards

/**
 * Maps a lazy list index to the key produced by the captured [key] function
 * for the item at that position in [items].
 */
internal class ItemKeyLookup(
    private val key: ((Any?) -> Any),
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Indexing past the end of items throws; indices must come from the same list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
