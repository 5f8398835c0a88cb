/*
 * Declares logging a session and a non-suspending read of current device metadata.
 */
package com.example.domain.repository

import com.example.domain.model.DeviceSessionMetadata

interface TelemetryRepository {
    suspend fun logSession()
    fun currentMetadata(): DeviceSessionMetadata
}
