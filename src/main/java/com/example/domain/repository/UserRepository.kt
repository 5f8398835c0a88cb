/*
 * Declares loading and saving contributor profiles by user id; loading may return null.
 */
package com.example.domain.repository

import com.example.domain.model.ContributorProfile

interface UserRepository {
    suspend fun getProfile(userId: String): ContributorProfile?
    suspend fun saveProfile(profile: ContributorProfile)
}
