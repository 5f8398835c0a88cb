/*
 * Stores and reads consent records through a Room DAO, copying each field one to one between the
 * domain ConsentRecord and the ConsentEntity row. Reads return null when no row exists for the
 * user, and hasUserConsented builds on that null check.
 */
package com.example.data.repository

import android.content.Context

import com.example.data.local.AppDatabase
import com.example.data.local.ConsentDao
import com.example.data.local.ConsentEntity
import com.example.domain.model.ConsentRecord
import com.example.domain.repository.ConsentRepository

class RoomConsentRepository(context: Context) : ConsentRepository {
    private val consentDao: ConsentDao = AppDatabase.getInstance(context).consentDao()

    override suspend fun getConsent(userId: String): ConsentRecord? {
        // A missing row ends the lookup with null rather than an error, so callers must handle
        // null.
        val entity = consentDao.getConsent(userId) ?: return null
        return ConsentRecord(
            id = entity.id,
            userId = entity.userId,
            consentVersion = entity.consentVersion,
            termsVersion = entity.termsVersion,
            privacyVersion = entity.privacyVersion,
            acceptedAt = entity.acceptedAt,
            appVersion = entity.appVersion,
            language = entity.language
        )
    }

    override suspend fun saveConsent(consentRecord: ConsentRecord) {
        val entity = ConsentEntity(
            id = consentRecord.id,
            userId = consentRecord.userId,
            consentVersion = consentRecord.consentVersion,
            termsVersion = consentRecord.termsVersion,
            privacyVersion = consentRecord.privacyVersion,
            acceptedAt = consentRecord.acceptedAt,
            appVersion = consentRecord.appVersion,
            language = consentRecord.language
        )
        consentDao.insertConsent(entity)
    }

    /**
     * Any stored record counts as consent; the version fields are not compared here.
     */
    suspend fun hasUserConsented(userId: String): Boolean {
        return getConsent(userId) != null
    }
}
