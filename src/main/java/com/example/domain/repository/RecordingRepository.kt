/*
 * Declares storage for recording submissions: a per-user stream, adding one, lookup by id, and a
 * retry of pending uploads that returns an Int.
 */
package com.example.domain.repository

import com.example.domain.model.RecordingSubmission
import kotlinx.coroutines.flow.Flow

interface RecordingRepository {
    fun getSubmissions(userId: String): Flow<List<RecordingSubmission>>
    suspend fun addSubmission(submission: RecordingSubmission)
    suspend fun getSubmissionById(id: String): RecordingSubmission?
    suspend fun retryPendingUploads(userId: String): Int
}
