/*
 * Maps a decoded profile record, whose snake_case JSON keys are bound by @SerialName, into two
 * domain models. toUser builds the account view with a role enum and freeze flag, while
 * toContributorProfile builds the demographic and quality view. Both only read this object's
 * fields, so they can be called in any order.
 */
package com.example.data.remote

import com.example.domain.model.ContributorProfile
import com.example.domain.model.Role
import com.example.domain.model.User
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field but id has a default, so a payload carrying only id still decodes; qualityScore then
 * defaults to 50.0, which maps to the lowest tier.
 */
@Serializable
data class ProfileDto(
    val id: String,
    val email: String? = null,
    @SerialName("full_name") val fullName: String = "",
    val phone: String? = null,
    val address: String? = null,
    val role: String = "contributor",
    val status: String = "active",
    @SerialName("quality_score") val qualityScore: Double = 50.0,
    val wilaya: String? = null,
    @SerialName("birth_year") val birthYear: Int? = null,
    @SerialName("birth_wilaya") val birthWilaya: String? = null,
    @SerialName("residence_wilaya") val residenceWilaya: String? = null,
    val gender: String? = null,
    @SerialName("age_range") val ageRange: String? = null,
    @SerialName("primary_language") val primaryLanguage: String? = null,
    @SerialName("other_languages") val otherLanguages: List<String> = emptyList(),
    @SerialName("accent_description") val accentDescription: String? = null,
    @SerialName("french_use_frequency") val frenchUseFrequency: String? = null,
    @SerialName("preferred_gift_type") val preferredGiftType: String? = null,
    @SerialName("education_level") val educationLevel: String? = null,
    @SerialName("lycee_name") val lyceeName: String? = null,
    @SerialName("university_name") val universityName: String? = null,
    @SerialName("activity_frozen") val activityFrozen: Boolean = false
) {
    /**
     * A blank fullName falls back to email, then to an empty string; any role other than exactly
     * admin or reviewer, including a different casing, becomes CONTRIBUTOR.
     */
    fun toUser(): User = User(
        id = id,
        fullName = fullName.ifBlank { email ?: "" },
        phone = phone ?: "",
        role = when (role) {
            "admin" -> Role.ADMIN
            "reviewer" -> Role.REVIEWER
            else -> Role.CONTRIBUTOR
        },
        activityFrozen = activityFrozen
    )

    /**
     * currentWilaya prefers residenceWilaya and falls back to wilaya; two optional text fields get
     * fixed non-empty defaults rather than an empty string.
     */
    fun toContributorProfile(): ContributorProfile = ContributorProfile(
        userId = id,
        fullName = fullName,
        phone = phone ?: "",
        address = address ?: "",
        grownUpWilaya = birthWilaya ?: "",
        currentWilaya = residenceWilaya ?: wilaya ?: "",
        gender = gender ?: "",
        ageRange = ageRange ?: "",
        birthYear = birthYear,
        primaryLanguage = primaryLanguage ?: "",
        otherLanguages = otherLanguages,
        accentDescription = accentDescription ?: "",
        frenchUseFrequency = frenchUseFrequency ?: "Parfois",
        preferredGiftType = preferredGiftType ?: "Ooredoo",
        educationLevel = educationLevel ?: "",
        lyceeName = lyceeName ?: "",
        universityName = universityName ?: "",
        qualityScore = qualityScore,
        qualityTier = when {
            // Thresholds are inclusive and checked from the top down: 90.0 gives TOP_CONTRIBUTORS,
            // 89.9 and 75.0 give HIGH_QUALITY_USERS, and 74.9 gives ALL_USERS.
            qualityScore >= 90.0 -> "TOP_CONTRIBUTORS"
            qualityScore >= 75.0 -> "HIGH_QUALITY_USERS"
            else -> "ALL_USERS"
        }
    )
}
