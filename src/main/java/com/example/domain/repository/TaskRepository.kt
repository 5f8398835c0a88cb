package com.example.domain.repository

import com.example.domain.model.RecordingTask
import kotlinx.coroutines.flow.Flow

interface TaskRepository {
    fun getTasks(): Flow<List<RecordingTask>>
    suspend fun addTask(task: RecordingTask)
    /**
     * Sets the active flag to the given value.
     */
    suspend fun setTaskActive(id: String, active: Boolean)
    suspend fun getTaskById(id: String): RecordingTask?
}
