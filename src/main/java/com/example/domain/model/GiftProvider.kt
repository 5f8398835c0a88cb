/*
 * Lists the providers that a catalogue item can belong to, one per constant.
 */
package com.example.domain.model

enum class GiftProvider {
    OOREDOO,
    DJEZZY,
    MOBILIS,
    FREE_FIRE,
    PUBG,
}
