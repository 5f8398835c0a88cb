/*
 * Immutable record of one user's consent, tagged with the accepted document versions and the app
 * version.
 */
package com.example.domain.model

/**
 * acceptedAt defaults to construction time in epoch milliseconds, and copy() keeps the stored
 * value.
 */
data class ConsentRecord(
    val id: String,
    val userId: String,
    val consentVersion: String = "1.0-pilot",
    val termsVersion: String = "1.0-pilot",
    val privacyVersion: String = "1.0-pilot",
    val acceptedAt: Long = System.currentTimeMillis(),
    val appVersion: String = "1.0.0",
    val language: String = "ar"
)
