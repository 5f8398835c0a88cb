package com.example.presentation.rewards

// Default item mapping that yields null for every item.
internal object RewardsItemNullKey : (Any?) -> Nothing? {
    /**
     * Returning null for every item leaves key choice to the list default.
     */
    override fun invoke(item: Any?): Nothing? = null
}
