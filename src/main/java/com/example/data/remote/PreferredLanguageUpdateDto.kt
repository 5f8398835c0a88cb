/*
 * Serializable body holding one language string, encoded under the field name preferred_language.
 */
package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PreferredLanguageUpdateDto(
    @SerialName("preferred_language")
    val preferredLanguage: String
)
