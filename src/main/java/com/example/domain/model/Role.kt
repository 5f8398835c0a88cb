/*
 * Defines three roles, and their ordinals follow the declared order starting with CONTRIBUTOR as
 * zero.
 */
package com.example.domain.model

enum class Role {
    CONTRIBUTOR,
    REVIEWER,
    ADMIN
}
