/*
 * Returns null for any item, so no key or type is given.
 */
package com.example.presentation.tasks

object FilterItemsNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
