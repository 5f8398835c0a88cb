/*
 * Lists the notification action types with their wire strings and parses incoming strings back
 * into them.
 */
package com.example.domain.model

enum class NotificationActionType(
    val wireValue: String
) {
    TASK("task"),
    GIFT("gift"),
    SUPPORT("support"),
    PROFILE("profile"),
    REWARDS("rewards"),
    RECORDINGS("recordings"),
    GENERAL("general");

    companion object {
        /**
         * Matching ignores case; "reward" maps to GIFT, not REWARDS, and null or unknown values
         * give GENERAL.
         */
        fun fromWire(value: String?): NotificationActionType =
            when (value?.lowercase()) {
                "task" -> TASK
                "gift", "reward" -> GIFT
                "support" -> SUPPORT
                "profile" -> PROFILE
                "rewards" -> REWARDS
                "recordings" -> RECORDINGS
                else -> GENERAL
            }
    }
}
