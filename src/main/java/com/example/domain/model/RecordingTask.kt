/*
 * Holds one recording task's definition as an immutable value: paired titles, instructions and
 * prompts, duration bounds, point and reward values, and collection settings, with defaults for
 * every field from taskLevel onward.
 */
package com.example.domain.model

/**
 * As a data class, equality compares every field, so two tasks sharing an id but differing in
 * version count as unequal; intentCategory is the only nullable field.
 */
data class RecordingTask(
    val id: String,
    val type: TaskType,
    val titleAr: String,
    val titleFr: String,
    val instructionsAr: String,
    val instructionsFr: String,
    val promptAr: String,
    val promptFr: String,
    val language: String,
    val domain: String,
    val difficulty: String,
    val minDurationSec: Int,
    val maxDurationSec: Int,
    val pointRate: Int,
    val taskLevel: Int = 1,
    val rewardPer30: Int = 100,
    val version: Int = 1,
    val isActive: Boolean = true,
    val targetAudienceTier: String = "ALL_USERS",
    val collectionTrack: CollectionTrack = CollectionTrack.ASR_READ,
    val speechStyle: SpeechStyle = SpeechStyle.READ_EXACT,
    val environmentPolicy: EnvironmentPolicy = EnvironmentPolicy.QUIET_PREFERRED,
    val transcriptRequirement: TranscriptRequirement = TranscriptRequirement.VERBATIM_NORMALIZED,
    val targetCodeSwitch: CodeSwitchTarget = CodeSwitchTarget.DARIJA,
    val intentCategory: String? = null,
    val qualityPolicyVersion: Int = 1
)
