/*
 * Serves contributor profiles from an in-memory map holding one preset entry. getProfile falls
 * back to a built default for any other user, and saveProfile adds or replaces entries so that
 * later reads return them.
 */
package com.example.data.fake

import com.example.domain.model.ContributorProfile
import com.example.domain.repository.UserRepository

/**
 * Fake user repository storing profiles in memory.
 */
class FakeUserRepository : UserRepository {
    private val profiles = mutableMapOf<String, ContributorProfile>(
        "user-contributor-1" to ContributorProfile(
            userId = "user-contributor-1",
            fullName = "Yacine Meziane",
            phone = "0600000001",
            currentWilaya = "16 - Alger",
            grownUpWilaya = "16 - Alger",
            gender = "ذكر (Homme)",
            ageRange = "25-34",
            primaryLanguage = "Darija algérienne",
            otherLanguages = listOf("Français", "Arabe"),
            accentDescription = "Accent urbain algérois",
            frenchUseFrequency = "Fréquemment",
            preferredGiftType = "Flexy Ooredoo"
        )
    )

    override suspend fun getProfile(userId: String): ContributorProfile {
        // The fallback carries the requested userId but is not stored, so each miss builds a new
        // object until saveProfile is called for that id; fields not passed keep the class
        // defaults.
        return profiles[userId] ?: ContributorProfile(
            userId = userId,
            fullName = "Contributor",
            phone = "0600000000",
            currentWilaya = "16 - Alger",
            grownUpWilaya = "16 - Alger",
            gender = "أنثى (Femme)",
            ageRange = "18-24",
            primaryLanguage = "Darija algérienne"
        )
    }

    override suspend fun saveProfile(profile: ContributorProfile) {
        // The map is keyed by profile.userId, so saving again for the same user overwrites the
        // earlier profile.
        profiles[profile.userId] = profile
    }
}
