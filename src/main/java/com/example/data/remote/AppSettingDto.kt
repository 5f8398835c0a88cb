/*
 * Maps a JSON key with a value of any JSON shape, kept as a JsonElement.
 */
package com.example.data.remote

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class AppSettingDto(
    val key: String,
    val value: JsonElement
)
