package com.example.core.notifications

/**
 * The user's answer to the push prompt, stored and sent to the server by its wire value.
 */
enum class LocalPushConsent(val wireValue: String) {
    /**
     * Wire values are stored and sent to the server. Renaming one makes stored answers read as
     * UNKNOWN.
     */
    GRANTED("granted"),
    DECLINED("declined"),
    UNKNOWN("unknown");

    companion object {
        // Nothing stored, or a value this build does not know, counts as not asked yet.
        fun fromWire(value: String?): LocalPushConsent = entries.firstOrNull { it.wireValue == value } ?: UNKNOWN
    }
}
