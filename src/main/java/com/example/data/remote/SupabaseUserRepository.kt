/*
 * Reads and updates rows of the profiles table through the client's PostgREST API, mapping between
 * the domain profile and the DTO types, and both methods match a single row by its id column.
 */
package com.example.data.remote

import com.example.domain.model.ContributorProfile
import com.example.domain.repository.UserRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

class SupabaseUserRepository(
    private val client: SupabaseClient
) : UserRepository {

    /**
     * An empty result makes first() throw, and runCatching turns that into null, as it does for
     * network or decoding errors, so callers cannot tell a missing profile from a failed request.
     */
    override suspend fun getProfile(userId: String): ContributorProfile? = runCatching {
        client.from("profiles")
            .select(Columns.ALL) {
                filter {
                    eq("id", userId)
                }
            }
            .decodeList<ProfileDto>()
            .first()
            .toContributorProfile()
    }.getOrNull()

    override suspend fun saveProfile(profile: ContributorProfile) {
        // Throws IllegalArgumentException with this message before any request is sent when
        // birthYear is null.
        val birthYear = requireNotNull(profile.birthYear) { "Birth year is required" }

        client.from("profiles")
            .update(
                ProfileUpdateDto(
                    fullName = profile.fullName,
                    phone = profile.phone,
                    address = profile.address,
                    wilaya = profile.currentWilaya,
                    birthYear = birthYear,
                    birthWilaya = profile.grownUpWilaya,
                    residenceWilaya = profile.currentWilaya,
                    gender = profile.gender,
                    ageRange = profile.ageRange,
                    primaryLanguage = profile.primaryLanguage,
                    otherLanguages = profile.otherLanguages,
                    accentDescription = profile.accentDescription,
                    frenchUseFrequency = profile.frenchUseFrequency,
                    preferredGiftType = profile.preferredGiftType,
                    educationLevel = profile.educationLevel?.ifBlank { null },
                    lyceeName = profile.lyceeName?.ifBlank { null },
                    universityName = profile.universityName?.ifBlank { null }
                )
            ) {
                // select() asks the server to return the updated rows, and first() then throws if
                // no row matched the id, so an update that changes nothing surfaces as an
                // exception.
                select()
                filter { eq("id", profile.userId) }
            }.decodeList<ProfileDto>().first()
    }
}
