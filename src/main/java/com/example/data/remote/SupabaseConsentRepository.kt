/*
 * Writes and reads user consent rows in the Supabase consent_records table, mapping between
 * ConsentRecord and ConsentDto. saveConsent inserts a new row on every call, so one user can
 * accumulate several rows. getConsent reads all of them and returns the latest.
 */
package com.example.data.remote

import com.example.domain.model.ConsentRecord
import com.example.domain.repository.ConsentRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import java.time.OffsetDateTime

class SupabaseConsentRepository(
    private val client: SupabaseClient
) : ConsentRepository {

    override suspend fun saveConsent(consentRecord: ConsentRecord) {
        // id and acceptedAt from the record are not passed to the DTO.
        val dto = ConsentDto(
            userId = consentRecord.userId,
            consentVersion = consentRecord.consentVersion,
            termsVersion = consentRecord.termsVersion,
            privacyVersion = consentRecord.privacyVersion,
            appVersion = consentRecord.appVersion,
            language = consentRecord.language
        )
        client.from("consent_records").insert(listOf(dto))
    }

    override suspend fun getConsent(userId: String): ConsentRecord? {
        // Any failure, whether from the query or from OffsetDateTime.parse rejecting a timestamp,
        // returns null, the same as having no row.
        return runCatching {
            val consents = client.from("consent_records")
                .select {
                    filter { eq("user_id", userId) }
                }
                .decodeList<ConsentDto>()

            // Latest consent by acceptance timestamp
            consents.maxByOrNull { it.acceptedAt ?: "" }?.let {
                // The max compares timestamp strings as text, so a row without acceptedAt ranks
                // lowest. A missing acceptedAt becomes the current time and a missing id becomes
                // an empty string.
                ConsentRecord(
                    id = it.id ?: "",
                    userId = it.userId,
                    consentVersion = it.consentVersion,
                    termsVersion = it.termsVersion,
                    privacyVersion = it.privacyVersion,
                    acceptedAt = it.acceptedAt?.let { at -> OffsetDateTime.parse(at).toInstant().toEpochMilli() } ?: System.currentTimeMillis(),
                    appVersion = it.appVersion,
                    language = it.language
                )
            }
        }.getOrNull()
    }
}
