/*
 * Keeps consent records in an in-memory map keyed by user id; a user with nothing saved gets a
 * fresh default record that is not stored.
 */
package com.example.data.fake

import com.example.domain.model.ConsentRecord
import com.example.domain.repository.ConsentRepository

class FakeConsentRepository : ConsentRepository {
    private val consentMap = mutableMapOf<String, ConsentRecord>()

    override suspend fun saveConsent(consentRecord: ConsentRecord) {
        // Saving again for the same user overwrites the earlier record.
        consentMap[consentRecord.userId] = consentRecord
    }

    override suspend fun getConsent(userId: String): ConsentRecord {
        return consentMap[userId] ?: ConsentRecord(
            id = "consent-1",
            userId = userId
        )
    }
}
