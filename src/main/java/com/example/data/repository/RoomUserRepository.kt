/*
 * Maps contributor profiles between the domain ContributorProfile and the Room ProfileEntity,
 * reading and writing through a ProfileDao taken from the shared AppDatabase. Every field is
 * copied directly except the other-languages list, which is encoded to a JSON string on save and
 * decoded on read, so both directions must keep using the same format.
 */
package com.example.data.repository

import android.content.Context

import com.example.data.local.AppDatabase
import com.example.data.local.ProfileDao
import com.example.data.local.ProfileEntity
import com.example.domain.model.ContributorProfile
import com.example.domain.repository.UserRepository
import kotlinx.serialization.json.Json

class RoomUserRepository(context: Context) : UserRepository {
    /**
     * The DAO is fetched once at construction, so the repository holds it for its whole lifetime.
     */
    private val profileDao: ProfileDao = AppDatabase.getInstance(context).profileDao()

    override suspend fun getProfile(userId: String): ContributorProfile? {
        // No stored profile gives null; a stored otherLanguagesJson that is not a valid JSON array
        // makes decodeFromString throw instead of returning a profile.
        val entity = profileDao.getProfile(userId) ?: return null
        // The other languages are stored as a JSON array and decoded back into a list.
        return ContributorProfile(
            userId = entity.userId,
            fullName = entity.fullName,
            phone = entity.phone,
            address = entity.address,
            grownUpWilaya = entity.grownUpWilaya,
            currentWilaya = entity.currentWilaya,
            gender = entity.gender,
            ageRange = entity.ageRange,
            birthYear = entity.birthYear,
            primaryLanguage = entity.primaryLanguage,
            otherLanguages = Json.decodeFromString(entity.otherLanguagesJson),
            accentDescription = entity.accentDescription,
            frenchUseFrequency = entity.frenchUseFrequency,
            preferredGiftType = entity.preferredGiftType,
            qualityTier = entity.qualityTier
        )
    }

    override suspend fun saveProfile(profile: ContributorProfile) {
        // otherLanguages is written as a JSON array string, e.g. ["Français","Arabe"].
        val entity = ProfileEntity(
            userId = profile.userId,
            fullName = profile.fullName,
            phone = profile.phone,
            address = profile.address,
            grownUpWilaya = profile.grownUpWilaya,
            currentWilaya = profile.currentWilaya,
            gender = profile.gender,
            ageRange = profile.ageRange,
            birthYear = profile.birthYear,
            primaryLanguage = profile.primaryLanguage,
            otherLanguagesJson = Json.encodeToString(profile.otherLanguages),
            accentDescription = profile.accentDescription,
            frenchUseFrequency = profile.frenchUseFrequency,
            preferredGiftType = profile.preferredGiftType,
            qualityTier = profile.qualityTier
        )
        // Save and read are symmetric: an empty list is written as [] and read back as an empty
        // list.
        profileDao.insertProfile(entity)
    }
}
