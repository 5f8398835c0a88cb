/*
 * Immutable record of a contributor's identity, contact details, home and current wilaya,
 * languages, education and a quality score and tier, built with named arguments where most fields
 * fall back to defaults.
 */
package com.example.domain.model

/**
 * Callers must supply userId, fullName, phone, both wilayas, gender, ageRange and primaryLanguage;
 * birthYear is the only field that may be null.
 */
data class ContributorProfile(
    val userId: String,
    val fullName: String,
    val phone: String,
    val address: String = "",
    val grownUpWilaya: String,
    val currentWilaya: String,
    val gender: String,
    val ageRange: String,
    val birthYear: Int? = null,
    val primaryLanguage: String,
    val otherLanguages: List<String> = emptyList(),
    val accentDescription: String = "",
    val frenchUseFrequency: String = "Parfois",
    val preferredGiftType: String = "Ooredoo",
    val educationLevel: String = "",
    val lyceeName: String = "",
    val universityName: String = "",
    val qualityScore: Double = 50.0,
    val qualityTier: String = "HIGH_QUALITY_USERS"
)
