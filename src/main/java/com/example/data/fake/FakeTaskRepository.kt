/*
 * Holds recording tasks in memory, seeded once from SeedData when the repository is built; every
 * change replaces the whole list in one state flow, which collectors of getTasks observe.
 */
package com.example.data.fake

import com.example.data.seed.SeedData
import com.example.domain.model.RecordingTask
import com.example.domain.repository.TaskRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Fake implementation of TaskRepository storing items in memory.
 */
class FakeTaskRepository : TaskRepository {
    private val tasksState = MutableStateFlow<List<RecordingTask>>(SeedData.getInitialTasks())

    override fun getTasks(): Flow<List<RecordingTask>> {
        return tasksState.asStateFlow()
    }

    /**
     * Reads only the current snapshot and returns null when no id matches, or the first match if
     * ids repeat.
     */
    override suspend fun getTaskById(id: String): RecordingTask? {
        return tasksState.value.find { it.id == id }
    }

    override suspend fun addTask(task: RecordingTask) {
        val currentTasks = tasksState.value
        tasksState.value = currentTasks + task
    }

    /**
     * An unknown id yields a list equal to the old one, and StateFlow skips equal values, so
     * collectors see no emission.
     */
    override suspend fun setTaskActive(id: String, active: Boolean) {
        val currentTasks = tasksState.value
        tasksState.value = currentTasks.map {
            if (it.id == id) it.copy(isActive = active) else it
        }
    }
}
