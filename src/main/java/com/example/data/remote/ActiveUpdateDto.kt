/*
 * Serializes one boolean as a JSON object with the single field is_active.
 */
package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActiveUpdateDto(@SerialName("is_active") val isActive: Boolean)
