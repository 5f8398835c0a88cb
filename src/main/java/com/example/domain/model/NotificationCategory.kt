/*
 * Lists notification categories with their wire strings, marks ACCOUNT and SECURITY as mandatory,
 * and parses several aliases into categories.
 */
package com.example.domain.model

enum class NotificationCategory(
    val wireValue: String
) {
    TASK("task"),
    REWARD("reward"),
    SUPPORT("support"),
    ANNOUNCEMENT("announcement"),
    ACCOUNT("account"),
    SECURITY("security");

    val isMandatory: Boolean
        get() = this == ACCOUNT || this == SECURITY

    companion object {
        /**
         * Matching ignores case, so "Gifts" gives REWARD and "profile" gives ACCOUNT; any value
         * not listed gives ANNOUNCEMENT.
         */
        fun fromWire(value: String): NotificationCategory =
            when (value.lowercase()) {
                "task", "tasks" -> TASK
                "reward", "rewards", "gift", "gifts" -> REWARD
                "support", "assistance" -> SUPPORT
                "account", "profile" -> ACCOUNT
                "security", "secure" -> SECURITY
                else -> ANNOUNCEMENT
            }
    }
}
