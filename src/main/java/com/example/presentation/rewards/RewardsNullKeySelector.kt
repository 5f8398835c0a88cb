package com.example.presentation.rewards

/**
 * Lambda that yields null for any item.
 */
object RewardsNullKeySelector : Function1<Any?, Void?> {
    /**
     * Every item maps to null, whatever it is, so no item ever gets a distinct value from this
     * selector.
     */
    override fun invoke(item: Any?): Void? = null
}
