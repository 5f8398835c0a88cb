/*
 * Key function that ignores its item and always returns null.
 */
package com.example.presentation.reviewer

internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
