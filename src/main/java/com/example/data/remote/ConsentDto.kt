/*
 * Serializable record of the consent, terms and privacy versions a user accepted, with app version
 * and language, under snake_case JSON keys.
 */
package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * id and acceptedAt default to null, so JSON without them still decodes.
 */
@Serializable
data class ConsentDto(
    val id: String? = null,
    @SerialName("user_id") val userId: String,
    @SerialName("consent_version") val consentVersion: String,
    @SerialName("terms_version") val termsVersion: String,
    @SerialName("privacy_version") val privacyVersion: String,
    @SerialName("app_version") val appVersion: String,
    val language: String,
    @SerialName("accepted_at") val acceptedAt: String? = null
)
