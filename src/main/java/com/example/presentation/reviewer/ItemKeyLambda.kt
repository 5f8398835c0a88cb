/*
 * Turns a key function over items into one over indexes, applying it to items[index].
 */
package com.example.presentation.reviewer

internal class ItemKeyLambda(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
