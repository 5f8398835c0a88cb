/*
 * Room table consent_records: each row, keyed by a string id, records which consent, terms and
 * privacy versions a user accepted, and when.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "consent_records")
data class ConsentEntity(
    @PrimaryKey
    val id: String,
    val userId: String,
    val consentVersion: String,
    val termsVersion: String,
    val privacyVersion: String,
    val acceptedAt: Long,
    val appVersion: String,
    val language: String
)
