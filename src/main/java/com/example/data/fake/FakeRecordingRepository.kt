/*
 * Serves recording submissions from one in-memory list held in a state flow, seeded with three
 * entries for user-contributor-1 in accepted, under-review and rejected states. Per-user reads go
 * through a filtering flow, so their collectors see later additions for that user, while lookups
 * by id read the current snapshot once. Nothing is ever pending upload here, so retries report
 * zero.
 */
package com.example.data.fake

import com.example.domain.model.RecordingSubmission
import com.example.domain.model.SubmissionStatus
import com.example.domain.repository.RecordingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class FakeRecordingRepository : RecordingRepository {
    /**
     * createdAt is an offset from construction time: 86400000 ms is one day, 3600000 ms one hour
     * and 7200000 ms two hours, so the accepted entry is the oldest.
     */
    private val submissionsState = MutableStateFlow<List<RecordingSubmission>>(
        listOf(
            RecordingSubmission(
                id = "sub-1",
                taskId = "task-scripted-1",
                contributorId = "user-contributor-1",
                audioFilePath = "/demo/audio_1.wav",
                durationSec = 5,
                status = SubmissionStatus.ACCEPTED,
                pointsEarned = 10,
                createdAt = System.currentTimeMillis() - 86400000L
            ),
            RecordingSubmission(
                id = "sub-2",
                taskId = "task-scripted-2",
                contributorId = "user-contributor-1",
                audioFilePath = "/demo/audio_2.wav",
                durationSec = 6,
                status = SubmissionStatus.UNDER_REVIEW,
                pointsEarned = 0,
                createdAt = System.currentTimeMillis() - 3600000L
            ),
            RecordingSubmission(
                id = "sub-3",
                taskId = "task-spontaneous-1",
                contributorId = "user-contributor-1",
                audioFilePath = "/demo/audio_3.wav",
                durationSec = 22,
                status = SubmissionStatus.REJECTED,
                rejectionReason = "Excessive background noise",
                pointsEarned = 0,
                createdAt = System.currentTimeMillis() - 7200000L
            )
        )
    )

    override fun getSubmissions(userId: String): Flow<List<RecordingSubmission>> {
        // The filter runs on every list emission, so an unknown user id yields an empty list
        // rather than an error.
        return submissionsState.map { list -> list.filter { it.contributorId == userId } }
    }

    override suspend fun addSubmission(submission: RecordingSubmission) {
        val currentList = submissionsState.value
        // New submissions go to the front, and assigning a new list is what makes the state flow
        // emit; duplicate ids are not checked.
        submissionsState.value = listOf(submission) + currentList
    }

    override suspend fun getSubmissionById(id: String): RecordingSubmission? {
        return submissionsState.value.find { it.id == id }
    }

    override suspend fun retryPendingUploads(userId: String): Int {
        // Nothing to retry in the fake
        return 0
    }
}
