/*
 * Gives Room access to submissions: suspend writes insert or overwrite rows and set status, and
 * reads return Flows that re-emit when the table changes.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SubmissionDao {
    /**
     * A row that shares the primary key is replaced instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSubmission(submission: SubmissionEntity)

    @Query("SELECT * FROM submissions WHERE contributorId = :userId ORDER BY createdAt DESC")
    fun getSubmissionsByUser(userId: String): Flow<List<SubmissionEntity>>

    @Query("SELECT * FROM submissions WHERE status = 'UNDER_REVIEW'")
    fun getPendingSubmissions(): Flow<List<SubmissionEntity>>

    /**
     * A null reason clears the stored rejection reason.
     */
    @Query("UPDATE submissions SET status = :status, rejectionReason = :reason WHERE id = :id")
    suspend fun updateStatus(id: String, status: String, reason: String?)
}
