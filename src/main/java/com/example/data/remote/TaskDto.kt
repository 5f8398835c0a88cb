package com.example.data.remote

import com.example.domain.model.CodeSwitchTarget
import com.example.domain.model.CollectionTrack
import com.example.domain.model.EnvironmentPolicy
import com.example.domain.model.RecordingTask
import com.example.domain.model.SpeechStyle
import com.example.domain.model.TaskType
import com.example.domain.model.TranscriptRequirement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaskDto(
    val id: String,
    @SerialName("title_ar") val titleAr: String,
    @SerialName("title_fr") val titleFr: String,
    @SerialName("prompt_ar") val promptAr: String,
    @SerialName("prompt_fr") val promptFr: String,
    @SerialName("instructions_ar") val instructionsAr: String = "",
    @SerialName("instructions_fr") val instructionsFr: String = "",
    val language: String = "darija",
    @SerialName("task_type") val taskType: String = "scripted",
    @SerialName("target_tier") val targetTier: String = "all_users",
    @SerialName("point_rate") val pointRate: Int,
    @SerialName("task_level") val taskLevel: Int = 1,
    @SerialName("reward_per_30") val rewardPer30: Int = 100,
    @SerialName("prompt_version") val promptVersion: Int = 1,
    @SerialName("collection_track") val collectionTrack: String = "asr_read",
    @SerialName("speech_style") val speechStyle: String = "read_exact",
    @SerialName("environment_policy") val environmentPolicy: String = "quiet_preferred",
    @SerialName("transcript_requirement") val transcriptRequirement: String = "verbatim_normalized",
    @SerialName("target_code_switch") val targetCodeSwitch: String = "darija",
    @SerialName("intent_category") val intentCategory: String? = null,
    @SerialName("quality_policy_version") val qualityPolicyVersion: Int = 1,
    @SerialName("min_duration_sec") val minDurationSec: Int,
    @SerialName("max_duration_sec") val maxDurationSec: Int,
    @SerialName("is_active") val isActive: Boolean = true
) {
    // Every unrecognised wire string falls back to the first-listed default rather than failing,
    // so a new server value maps to ASR_READ, READ_EXACT, QUIET_PREFERRED, VERBATIM_NORMALIZED or
    // DARIJA, and anything but "spontaneous" becomes SCRIPTED. These fallbacks match the DTO
    // defaults, so a missing field and an unknown one give the same result. Domain and
    // difficulty are fixed here and never come from the payload. The tier is only uppercased, not
    // validated, so "all_users" becomes "ALL_USERS".
    fun toDomain(): RecordingTask = RecordingTask(
        id = id,
        type = if (taskType == "spontaneous") TaskType.SPONTANEOUS else TaskType.SCRIPTED,
        titleAr = titleAr,
        titleFr = titleFr,
        instructionsAr = instructionsAr,
        instructionsFr = instructionsFr,
        promptAr = promptAr,
        promptFr = promptFr,
        language = language,
        domain = "General",
        difficulty = "Moyen",
        minDurationSec = minDurationSec,
        maxDurationSec = maxDurationSec,
        pointRate = pointRate,
        taskLevel = taskLevel,
        rewardPer30 = rewardPer30,
        version = promptVersion,
        isActive = isActive,
        targetAudienceTier = targetTier.uppercase(),
        collectionTrack = when (collectionTrack) {
            "asr_natural" -> CollectionTrack.ASR_NATURAL
            "agent_command" -> CollectionTrack.AGENT_COMMAND
            else -> CollectionTrack.ASR_READ
        },
        speechStyle = when (speechStyle) {
            "natural" -> SpeechStyle.NATURAL
            "assistant_request" -> SpeechStyle.ASSISTANT_REQUEST
            else -> SpeechStyle.READ_EXACT
        },
        environmentPolicy = when (environmentPolicy) {
            "realistic_requested" -> EnvironmentPolicy.REALISTIC_REQUESTED
            "quiet_required" -> EnvironmentPolicy.QUIET_REQUIRED
            "realistic_allowed" -> EnvironmentPolicy.REALISTIC_ALLOWED
            else -> EnvironmentPolicy.QUIET_PREFERRED
        },
        transcriptRequirement = when (transcriptRequirement) {
            "verbatim" -> TranscriptRequirement.VERBATIM
            "agent_structured" -> TranscriptRequirement.AGENT_STRUCTURED
            else -> TranscriptRequirement.VERBATIM_NORMALIZED
        },
        targetCodeSwitch = when (targetCodeSwitch) {
            "darija_french" -> CodeSwitchTarget.DARIJA_FRENCH
            "darija_msa" -> CodeSwitchTarget.DARIJA_MSA
            else -> CodeSwitchTarget.DARIJA
        },
        intentCategory = intentCategory,
        qualityPolicyVersion = qualityPolicyVersion,
    )
}
