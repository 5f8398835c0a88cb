/*
 * Defines the JSON payload for inserting a task, with each camelCase Kotlin property mapped to a
 * snake_case key through @SerialName; language has no annotation and keeps its own name.
 */
package com.example.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the fifteen properties is nullable or has a default, so callers must supply every value
 * and the encoded JSON always contains all fifteen keys.
 */
@Serializable
data class TaskInsertDto(
    @SerialName("title_ar") val titleAr: String,
    @SerialName("title_fr") val titleFr: String,
    @SerialName("prompt_ar") val promptAr: String,
    @SerialName("prompt_fr") val promptFr: String,
    @SerialName("instructions_ar") val instructionsAr: String,
    @SerialName("instructions_fr") val instructionsFr: String,
    val language: String,
    @SerialName("task_type") val taskType: String,
    @SerialName("target_tier") val targetTier: String,
    @SerialName("point_rate") val pointRate: Int,
    @SerialName("task_level") val taskLevel: Int,
    @SerialName("min_duration_sec") val minDurationSec: Int,
    @SerialName("max_duration_sec") val maxDurationSec: Int,
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("created_by") val createdBy: String
)
