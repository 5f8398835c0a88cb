/*
 * Holds a user record. The role defaults to contributor and createdAt defaults to the construction
 * time.
 */
package com.example.domain.model

data class User(
    val id: String,
    val fullName: String,
    val phone: String,
    val role: Role = Role.CONTRIBUTOR,
    val activityFrozen: Boolean = false,
    val isAdult: Boolean = true,
    val createdAt: Long = System.currentTimeMillis(),
)
