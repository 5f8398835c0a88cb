/*
 * Declares reading and saving a user's consent record; a read may return null.
 */
package com.example.domain.repository

import com.example.domain.model.ConsentRecord

interface ConsentRepository {
    suspend fun getConsent(userId: String): ConsentRecord?
    suspend fun saveConsent(consentRecord: ConsentRecord)
}
