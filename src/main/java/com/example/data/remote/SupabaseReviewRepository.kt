/*
 * Reads recording submissions from the recording_submissions table by status and writes reviewer
 * decisions through a database RPC. Both reads pass a query block to pollingFlow with an empty
 * initial list and a 20_000L argument. Each block decodes the rows as SubmissionDto and maps every
 * row to the domain model. The class keeps no state of its own apart from the client.
 */
package com.example.data.remote

import com.example.domain.model.RecordingSubmission
import com.example.domain.model.Review
import com.example.domain.repository.ReviewRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Reviewer workflow over recording submissions. getPendingReviews returns
 * "under_review" rows, getDisputedSubmissions returns "disputed" rows, and
 * submitReview records the decision through the review_submission RPC.
 */
class SupabaseReviewRepository(private val client: SupabaseClient) : ReviewRepository {

    override fun getPendingReviews(): Flow<List<RecordingSubmission>> =
        pollingFlow(emptyList(), 20_000L) {
            client.from("recording_submissions")
                .select {
                    filter { eq("status", "under_review") }
                }
                .decodeList<SubmissionDto>()
                .map { it.toDomain() }
        }

    override suspend fun submitReview(review: Review) {
        client.postgrest.rpc(
            function = "review_submission",
            parameters = buildJsonObject {
                put("submission_id", review.submissionId)
                // Only the boolean sets this value, so just two decisions can ever be sent.
                put("decision", if (review.isAccepted) "approved" else "rejected")
                // Scales the 0-5 score to 0-100
                put("quality_score", review.qualityScore.coerceIn(0, 5) * 20)
                // A null reason is sent as an empty string, so the comments parameter is always
                // present, even for approvals.
                put("comments", review.rejectionReason ?: "")
            },
        )
    }

    override fun getDisputedSubmissions(): Flow<List<RecordingSubmission>> =
        pollingFlow(emptyList(), 20_000L) {
            client.from("recording_submissions")
                .select {
                    filter { eq("status", "disputed") }
                }
                .decodeList<SubmissionDto>()
                .map { it.toDomain() }
        }
}
