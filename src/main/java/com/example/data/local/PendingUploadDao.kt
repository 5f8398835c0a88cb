/*
 * Room access to pending_uploads: callers store or overwrite an item, list one contributor's items
 * oldest first by createdAt, and remove an item by id.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PendingUploadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: PendingUploadEntity)

    @Query("SELECT * FROM pending_uploads WHERE contributorId = :userId ORDER BY createdAt")
    suspend fun getByUser(userId: String): List<PendingUploadEntity>

    @Query("DELETE FROM pending_uploads WHERE id = :id")
    suspend fun delete(id: String)
}
