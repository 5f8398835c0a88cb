/*
 * Declares streams of pending and disputed submissions for review and a suspend call to submit a
 * Review.
 */
package com.example.domain.repository

import com.example.domain.model.RecordingSubmission
import com.example.domain.model.Review
import kotlinx.coroutines.flow.Flow

interface ReviewRepository {
    fun getPendingReviews(): Flow<List<RecordingSubmission>>
    fun getDisputedSubmissions(): Flow<List<RecordingSubmission>>
    suspend fun submitReview(review: Review)
}
