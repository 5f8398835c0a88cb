/*
 * Names the read, opened and archived notification states with their wire strings.
 */
package com.example.domain.model

enum class NotificationLifecycleState(
    val wireValue: String
) {
    READ("read"),
    OPENED("opened"),
    ARCHIVED("archived")
}
