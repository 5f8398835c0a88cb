/*
 * Four environment policy levels, with ordinals running from quiet required to realistic
 * requested.
 */
package com.example.domain.model

enum class EnvironmentPolicy {
    QUIET_REQUIRED,
    QUIET_PREFERRED,
    REALISTIC_ALLOWED,
    REALISTIC_REQUESTED
}
