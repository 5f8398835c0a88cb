/*
 * Maps a list index to the content type of the item there.
 */
package com.example.presentation.tasks

class FilterItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
