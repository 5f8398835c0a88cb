package com.example.data.fake

import com.example.domain.model.ContributorProfile
import com.example.domain.repository.UserRepository

/**
 * Fake user repository storing profiles in memory.
 */
class FakeUserRepository : UserRepository {
    /**
     * Mutable map with no locking; concurrent saves and reads are not guarded.
     */
    private val profiles = mutableMapOf<String, ContributorProfile>(
        "user-contributor-1" to ContributorProfile(
            userId = "user-contributor-1",
            fullName = "Yacine Meziane",
            phoneE164 = "0600000001",
            wilayaOfResidence = "16 - Alger",
            wilayaOfBirth = "16 - Alger",
            gender = "ذكر (Homme)",
            ageBand = "25-34",
            dialectRegion = "Darija algérienne",
            languagesSpoken = listOf("Français", "Arabe"),
            accentDescription = "Accent urbain algérois",
            microphoneAccess = "Fréquemment",
            screenReadingComfort = "Flexy Ooredoo"
        )
    )

    override suspend fun getProfile(userId: String): ContributorProfile {
        // An unknown userId gets a generated default that is not stored, so later calls build it
        // again until saveProfile runs.
        return profiles[userId] ?: ContributorProfile(
            userId = userId,
            fullName = "Contributor",
            phoneE164 = "0600000000",
            wilayaOfResidence = "16 - Alger",
            wilayaOfBirth = "16 - Alger",
            gender = "أنثى (Femme)",
            ageBand = "18-24",
            dialectRegion = "Darija algérienne"
        )
    }

    override suspend fun saveProfile(profile: ContributorProfile) {
        // Overwrites any existing profile with the same userId.
        profiles[profile.userId] = profile
    }
}
