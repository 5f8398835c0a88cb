/*
 * Keeps two in-memory queues: submissions awaiting review and submissions flagged for admin
 * review. Submitting a review only removes the reviewed item from the pending queue; it neither
 * moves the item to the disputed queue nor changes its status. The sub-2 entry here is a separate
 * object from any recording list, so reviewing it leaves other copies as they were.
 */
package com.example.data.fake

import com.example.domain.model.RecordingSubmission
import com.example.domain.model.Review
import com.example.domain.model.SubmissionStatus
import com.example.domain.repository.ReviewRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class FakeReviewRepository : ReviewRepository {
    private val pendingState = MutableStateFlow<List<RecordingSubmission>>(
        listOf(
            RecordingSubmission(
                id = "sub-2",
                taskId = "task-scripted-2",
                contributorId = "user-contributor-1",
                audioFilePath = "/demo/audio_2.wav",
                durationSec = 6,
                status = SubmissionStatus.UNDER_REVIEW
            ),
            RecordingSubmission(
                id = "sub-4",
                taskId = "task-spontaneous-2",
                contributorId = "user-contributor-2",
                audioFilePath = "/demo/audio_4.wav",
                durationSec = 35,
                status = SubmissionStatus.UNDER_REVIEW
            )
        )
    )

    /**
     * No method here changes this list, so it always emits its single seeded entry.
     */
    private val disputedState = MutableStateFlow<List<RecordingSubmission>>(
        listOf(
            RecordingSubmission(
                id = "sub-disputed-1",
                taskId = "task-scripted-5",
                contributorId = "user-contributor-3",
                audioFilePath = "/demo/audio_disputed.wav",
                durationSec = 12,
                status = SubmissionStatus.NEEDS_ADMIN_REVIEW,
                rejectionReason = "Désaccord entre réviseurs concernant l’accent."
            )
        )
    )

    override fun getPendingReviews(): Flow<List<RecordingSubmission>> = pendingState.asStateFlow()

    override suspend fun submitReview(review: Review) {
        // Remove from pending list
        val current = pendingState.value
        // Items are matched by submission id; for an unknown id the filtered list equals the old
        // one, and the state flow does not emit again for an equal value.
        pendingState.value = current.filter { it.id != review.submissionId }
    }

    override fun getDisputedSubmissions(): Flow<List<RecordingSubmission>> = disputedState.asStateFlow()
}
