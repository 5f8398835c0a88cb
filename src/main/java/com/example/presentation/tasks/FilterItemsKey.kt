/*
 * Maps a list index to the key of the item there.
 */
package com.example.presentation.tasks

class FilterItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
