/*
 * Stores one profile row per user id in user_profiles, holding the other languages as a single
 * JSON array string.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows built without a qualityTier get HIGH_QUALITY_USERS, and birthYear is the only nullable
 * column.
 */
@Entity(tableName = "user_profiles")
data class ProfileEntity(
    @PrimaryKey
    val userId: String, // Linked to user ID
    val fullName: String,
    val phone: String,
    val address: String,
    val grownUpWilaya: String,
    val currentWilaya: String,
    val gender: String,
    val ageRange: String,
    val birthYear: Int?,
    val primaryLanguage: String,
    val otherLanguagesJson: String, // JSON Array representation
    val accentDescription: String,
    val frenchUseFrequency: String,
    val preferredGiftType: String,
    val qualityTier: String = "HIGH_QUALITY_USERS"
)
