/*
 * Reads consent_records by userId, yielding null when absent and one row when several match;
 * inserting an existing id replaces it.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ConsentDao {
    
    @Query("SELECT * FROM consent_records WHERE userId = :userId")
    suspend fun getConsent(userId: String): ConsentEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConsent(consent: ConsentEntity)
}
