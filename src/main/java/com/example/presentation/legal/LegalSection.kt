/*
 * Holds one legal section's title and body, each in Arabic and French.
 */
package com.example.presentation.legal

internal data class LegalSection(
    val titleAr: String,
    val titleFr: String,
    val bodyAr: String,
    val bodyFr: String
)
