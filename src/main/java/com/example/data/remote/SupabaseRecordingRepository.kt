/*
 * Stages recordings on the device and uploads them to Supabase, using Postgrest tables and the
 * "recordings" storage bucket, while a pending row for each submission is kept until its upload
 * finishes. addSubmission copies the audio into a private pending directory and upserts a pending
 * row. Then, under uploadMutex, it runs uploadSubmission and completePending. If that fails, the
 * row and the copies stay behind for retryPendingUploads, which takes the same mutex.
 * uploadSubmission inserts a row with status "uploading" only when none exists, upserts the audio
 * objects and then sets "under_review", so a later attempt carries on after a partial failure.
 */
package com.example.data.remote

import android.content.Context
import com.example.data.local.AppDatabase
import com.example.data.local.PendingUploadEntity
import com.example.domain.model.RecordingSubmission
import com.example.domain.model.SubmissionStatus
import com.example.domain.repository.RecordingRepository
import com.example.domain.repository.TelemetryRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.storage.storage
import io.github.jan.supabase.storage.upload
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SupabaseRecordingRepository(
    private val client: SupabaseClient,
    private val telemetryRepository: TelemetryRepository,
    context: Context
) : RecordingRepository {
    /**
     * Pending rows live in the shared AppDatabase instance, so they outlive this repository object
     * and the process.
     */
    private val pendingUploadDao = AppDatabase.getInstance(context).pendingUploadDao()
    /**
     * Staged copies are written here. completePending deletes only files whose parent is this
     * directory, so audio files outside it are never removed.
     */
    private val pendingDirectory = File(context.filesDir, "pending_recordings")
    /**
     * Serialises uploads between addSubmission and retryPendingUploads so that one staged
     * submission is not uploaded by both at once. Mutex is not reentrant, so code holding it calls
     * uploadSubmission directly.
     */
    private val uploadMutex = Mutex()

    /**
     * The query block goes to pollingFlow together with an empty starting list and 20_000L.
     */
    override fun getSubmissions(userId: String): Flow<List<RecordingSubmission>> = pollingFlow(emptyList(), 20_000L) {
        client.from("recording_submissions")
            .select {
                // Only rows whose contributor_id matches the given user are returned.
                filter { eq("contributor_id", userId) }
            }
            .decodeList<SubmissionDto>()
            .map { it.toDomain() }
    }

    override suspend fun addSubmission(submission: RecordingSubmission) {
        // Staging runs before the try block, so a missing source file fails here with the require
        // message, unwrapped, and nothing is stored.
        val stagedSubmission = persistAudioForRetry(submission)
        // Upsert keyed by the submission id, so adding the same id again replaces its pending row
        // instead of duplicating it.
        pendingUploadDao.upsert(stagedSubmission.toPendingEntity())
        try {
            uploadMutex.withLock {
                uploadSubmission(stagedSubmission)
                // Reached only when the upload returns normally; any exception skips it and leaves
                // the pending row and staged files in place.
                completePending(stagedSubmission)
            }
        } catch (e: Throwable) {
            // Every failure from the locked block, whatever its type, is rethrown as
            // IllegalStateException with the original as its cause. The pending row is still
            // stored.
            throw IllegalStateException("Recording saved locally; automatic upload will retry when the connection returns.", e)
        }
    }

    private suspend fun uploadSubmission(submission: RecordingSubmission) {
        // getSubmissionById turns any error into null, so a failed lookup is handled the same as a
        // missing row and leads to the insert below.
        val existingSubmission = getSubmissionById(submission.id)
        // Only a row still in UPLOADING is resumed. A row in any other status returns at once, and
        // the caller then clears the pending entry as if the upload had succeeded.
        if (existingSubmission != null && existingSubmission.status != SubmissionStatus.UPLOADING) {
            // The server record is already past the uploading state; nothing left to do.
            return
        }
        val rawAudioFile = File(submission.audioFilePath)
        val processedAudioFile = submission.processedAudioFilePath?.let(::File)
        // Checked again here because retries rebuild submissions from stored paths that may no
        // longer exist.
        require(rawAudioFile.exists()) { "The raw recorded audio file was not found." }
        require(processedAudioFile == null || processedAudioFile.exists()) { "The processed audio file was not found." }

        // first() throws when no profile row matches the contributor, which fails the whole
        // upload.
        val profile = client.from("profiles")
            .select { filter { eq("id", submission.contributorId) } }
            .decodeList<ProfileDto>()
            .first()
        val deviceMetadata = telemetryRepository.currentMetadata()
        val metadataJson = buildJsonObject {
            put("profile", buildJsonObject {
                // birth_year is left out when it is null, while the other missing text fields are
                // written as empty strings.
                profile.birthYear?.let { put("birth_year", it) }
                put("age_range", profile.ageRange ?: "")
                put("gender", profile.gender ?: "")
                put("birth_wilaya", profile.birthWilaya ?: "")
                // Falls back to the older wilaya field, then to an empty string.
                put("residence_wilaya", profile.residenceWilaya ?: profile.wilaya ?: "")
                put("primary_language", profile.primaryLanguage ?: "")
                put("other_languages", buildJsonArray {
                    profile.otherLanguages.forEach { add(it) }
                })
                put("accent_description", profile.accentDescription ?: "")
                put("french_use_frequency", profile.frenchUseFrequency ?: "")
                put("preferred_gift_type", profile.preferredGiftType ?: "")
                put("education_level", profile.educationLevel ?: "")
                put("lycee_name", profile.lyceeName ?: "")
                put("university_name", profile.universityName ?: "")
            })
            put("device", buildJsonObject {
                put("installation_id_hash", deviceMetadata.installationIdHash)
                put("app_version", deviceMetadata.appVersion)
                put("app_build", deviceMetadata.appBuild)
                put("platform", deviceMetadata.platform)
                put("os_version", deviceMetadata.osVersion)
                put("device_model", deviceMetadata.deviceModel)
                put("device_manufacturer", deviceMetadata.deviceManufacturer)
                put("locale", deviceMetadata.locale)
                put("timezone", deviceMetadata.timezone)
            })
            put("audio", buildJsonObject {
                put("format", submission.audioFormat)
                put("sample_rate_hz", submission.sampleRateHz)
                put("channel_count", submission.channelCount)
                put("bit_depth", submission.bitDepth)
                put("duration_ms", submission.durationMs)
                // Optional measurements are added only when they are non-null, so the audio object
                // holds only the values that were measured.
                submission.processedDurationMs?.let { put("processed_duration_ms", it) }
                submission.snrDb?.let { put("snr_db", it) }
                submission.clippingPercentage?.let { put("clipping_percentage", it) }
                submission.silencePercentage?.let { put("silence_percentage", it) }
                submission.leadingSilenceMs?.let { put("leading_silence_ms", it) }
                submission.trailingSilenceMs?.let { put("trailing_silence_ms", it) }
                submission.meanVolumeDbfs?.let { put("mean_volume_dbfs", it) }
                submission.automaticQualityPassed?.let { put("automatic_quality_passed", it) }
            })
        }
        // Object keys are "contributorId/id". For example, contributor "u1" and id "s9" give
        // "u1/s9.wav" and "u1/s9.processed.wav".
        val rawAudioPath = "${submission.contributorId}/${submission.id}.wav"
        val processedAudioPath = processedAudioFile?.let { "${submission.contributorId}/${submission.id}.processed.wav" }
        // The row is inserted only when none exists. A resumed UPLOADING row keeps the metadata
        // and storage paths from its first insert.
        if (existingSubmission == null) {
            client.from("recording_submissions").insert(listOf(
                SubmissionInsertDto(
                    id = submission.id,
                    taskId = submission.taskId,
                    contributorId = submission.contributorId,
                    storagePath = rawAudioPath,
                    processedStoragePath = processedAudioPath,
                    durationSec = submission.durationSec,
                    durationMs = submission.durationMs,
                    processedDurationMs = submission.processedDurationMs,
                    isFiltered = processedAudioFile != null,
                    audioFormat = submission.audioFormat,
                    sampleRateHz = submission.sampleRateHz,
                    channelCount = submission.channelCount,
                    bitDepth = submission.bitDepth,
                    snrDb = submission.snrDb,
                    clippingPercentage = submission.clippingPercentage,
                    silencePercentage = submission.silencePercentage,
                    leadingSilenceMs = submission.leadingSilenceMs,
                    trailingSilenceMs = submission.trailingSilenceMs,
                    meanVolumeDbfs = submission.meanVolumeDbfs,
                    automaticQualityPassed = submission.automaticQualityPassed,
                    audioSha256 = rawAudioFile.sha256Hex(),
                    clientMetadata = metadataJson,
                    status = "uploading"
                )
            ))
        }

        // upsert = true lets a retry overwrite an object that an earlier, partly finished attempt
        // already uploaded.
        client.storage.from("recordings").upload(rawAudioPath, rawAudioFile) { upsert = true }
        // processedAudioPath is non-null exactly when processedAudioFile is, because it is derived
        // from it, so the !! holds here.
        processedAudioFile?.let { file -> client.storage.from("recordings").upload(processedAudioPath!!, file) { upsert = true } }

        // Moving to "under_review" is the last step, and uploadSubmission skips rows in any status
        // other than UPLOADING. Because of that, a row that reached this status is never uploaded
        // again.
        client.from("recording_submissions").update(SubmissionStatusUpdateDto(status = "under_review")) {
            filter {
                eq("id", submission.id)
                eq("contributor_id", submission.contributorId)
            }
        }
    }

    /**
     * Returns how many of the user's pending submissions finished in this pass. Entries that
     * failed or were skipped stay stored for the next call.
     */
    override suspend fun retryPendingUploads(userId: String): Int = uploadMutex.withLock {
        var completed = 0
        pendingUploadDao.getByUser(userId).map { it.toDomain() }.forEach { submission ->
            if (!File(submission.audioFilePath).exists()) return@forEach
            // runCatching keeps one failed upload from stopping the remaining entries.
            runCatching { uploadSubmission(submission) }
                .onSuccess { completePending(submission); completed++ }
        }
        completed
    }

    /**
     * File copying runs on the IO dispatcher.
     */
    private suspend fun persistAudioForRetry(submission: RecordingSubmission): RecordingSubmission = withContext(Dispatchers.IO) {
        if (!pendingDirectory.exists()) pendingDirectory.mkdirs()
        val rawSource = File(submission.audioFilePath)
        val processedSource = submission.processedAudioFilePath?.let(::File)
        require(rawSource.exists()) { "The raw recorded audio file was not found." }
        require(processedSource == null || processedSource.exists()) { "The processed audio file was not found." }
        // Copies are named by the submission id, and overwrite = true replaces an older staged
        // copy with the same id.
        val rawCopy = File(pendingDirectory, "${submission.id}.raw.wav")
        // Comparing canonical paths avoids copying a file onto itself when the submission already
        // points at its staged copy.
        if (rawSource.canonicalPath != rawCopy.canonicalPath) rawSource.copyTo(rawCopy, overwrite = true)
        val processedCopy = processedSource?.let { source ->
            File(pendingDirectory, "${submission.id}.processed.wav").also {
                if (source.canonicalPath != it.canonicalPath) source.copyTo(it, overwrite = true)
            }
        }
        // The returned submission points at the staged copies, and both the pending row and the
        // upload use those paths.
        submission.copy(audioFilePath = rawCopy.absolutePath, processedAudioFilePath = processedCopy?.absolutePath)
    }

    private suspend fun completePending(submission: RecordingSubmission) {
        // The row is removed before the files, so a failed delete can leave orphan files but never
        // a row without its audio.
        pendingUploadDao.delete(submission.id)
        withContext(Dispatchers.IO) {
            listOfNotNull(submission.audioFilePath, submission.processedAudioFilePath).forEach { path ->
                val file = File(path)
                // Only files inside the pending directory are deleted. Paths elsewhere are left
                // alone.
                if (file.parentFile?.canonicalFile == pendingDirectory.canonicalFile) file.delete()
            }
        }
    }

    /**
     * Neither status nor isFiltered is stored, so both are rebuilt when the entity is read back.
     */
    private fun RecordingSubmission.toPendingEntity() = PendingUploadEntity(
        id = id,
        taskId = taskId,
        contributorId = contributorId,
        rawAudioFilePath = audioFilePath,
        processedAudioFilePath = processedAudioFilePath,
        durationSec = durationSec,
        durationMs = durationMs,
        processedDurationMs = processedDurationMs,
        snrDb = snrDb,
        clippingPercentage = clippingPercentage,
        silencePercentage = silencePercentage,
        leadingSilenceMs = leadingSilenceMs,
        trailingSilenceMs = trailingSilenceMs,
        meanVolumeDbfs = meanVolumeDbfs,
        automaticQualityPassed = automaticQualityPassed,
        createdAt = createdAt
    )

    /**
     * Rows restored from pending always get UPLOAD_FAILED status. isFiltered is true only
     * when a processed path was stored.
     */
    private fun PendingUploadEntity.toDomain() = RecordingSubmission(
        id = id,
        taskId = taskId,
        contributorId = contributorId,
        audioFilePath = rawAudioFilePath,
        processedAudioFilePath = processedAudioFilePath,
        durationSec = durationSec,
        durationMs = durationMs,
        processedDurationMs = processedDurationMs,
        isFiltered = processedAudioFilePath != null,
        snrDb = snrDb,
        clippingPercentage = clippingPercentage,
        silencePercentage = silencePercentage,
        leadingSilenceMs = leadingSilenceMs,
        trailingSilenceMs = trailingSilenceMs,
        meanVolumeDbfs = meanVolumeDbfs,
        automaticQualityPassed = automaticQualityPassed,
        status = SubmissionStatus.UPLOAD_FAILED,
        createdAt = createdAt
    )

    /**
     * Any failure, including the NoSuchElementException from first() when no row exists, yields
     * null.
     */
    override suspend fun getSubmissionById(id: String): RecordingSubmission? {
        return runCatching {
            client.from("recording_submissions")
                .select {
                    filter { eq("id", id) }
                }
                .decodeList<SubmissionDto>()
                .first()
                .toDomain()
        }.getOrElse { null }
    }
}
