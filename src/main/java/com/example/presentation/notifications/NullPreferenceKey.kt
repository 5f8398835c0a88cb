/*
 * Ignores whatever item it receives and always returns null; private to this file.
 */
package com.example.presentation.notifications

private object NullPreferenceKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
