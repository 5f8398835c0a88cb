/*
 * Holds a user's profile fields as one object that kotlinx.serialization can turn to and from JSON
 * with snake_case keys.
 */
package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileUpdateDto(
    @SerialName("full_name") val fullName: String,
    val phone: String,
    val address: String,
    val wilaya: String,
    @SerialName("birth_year") val birthYear: Int,
    @SerialName("birth_wilaya") val birthWilaya: String,
    @SerialName("residence_wilaya") val residenceWilaya: String,
    val gender: String,
    @SerialName("age_range") val ageRange: String,
    @SerialName("primary_language") val primaryLanguage: String,
    @SerialName("other_languages") val otherLanguages: List<String>,
    @SerialName("accent_description") val accentDescription: String,
    @SerialName("french_use_frequency") val frenchUseFrequency: String,
    @SerialName("preferred_gift_type") val preferredGiftType: String,
    @SerialName("education_level") val educationLevel: String?,
    @SerialName("lycee_name") val lyceeName: String?,
    @SerialName("university_name") val universityName: String?
)
