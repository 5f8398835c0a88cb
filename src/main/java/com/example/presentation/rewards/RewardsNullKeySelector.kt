package com.example.presentation.rewards

import kotlin.jvm.internal.Lambda

/**
 * Lambda that yields null for any item.
 */
object RewardsNullKeySelector : Lambda<Void?>(1), Function1<Any?, Void?> {
    /**
     * Every item maps to null, whatever it is, so no item ever gets a distinct value from this
     * selector.
     */
    override fun invoke(item: Any?): Void? = null
}
