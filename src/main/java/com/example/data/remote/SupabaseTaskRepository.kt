package com.example.data.remote

import com.example.domain.model.RecordingTask
import com.example.domain.model.TaskType
import com.example.domain.repository.TaskRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.Flow

class SupabaseTaskRepository(
    private val client: SupabaseClient,
) : TaskRepository {

    override fun getTasks(): Flow<List<RecordingTask>> {
        // The select runs inside the block handed to pollingFlow, with an empty list as the
        // starting value and 10,000 ms as the period.
        return pollingFlow(emptyList(), 10_000L) {
            client.from("recording_tasks")
                .select(columns = Columns.ALL)
                .decodeList<TaskDto>()
                .map { it.toDomain() }
        }
    }

    override suspend fun getTaskById(id: String): RecordingTask? {
        // runCatching turns both a failed query and an empty result, where first() throws, into
        // null.
        return runCatching {
            client.from("recording_tasks")
                .select(columns = Columns.ALL) {
                    filter { eq("id", id) }
                }
                .decodeList<TaskDto>()
                .first()
                .toDomain()
        }.getOrNull()
    }

    override suspend fun addTask(task: RecordingTask) {
        // Without a session this throws IllegalStateException, so no insert is sent.
        val uid = client.auth.currentSessionOrNull()?.user?.id ?: error("Sign in required")
        // Only SPONTANEOUS is stored as "spontaneous"; every other type becomes "scripted", and
        // the audience tier is lowercased.
        client.from("recording_tasks").insert(
            listOf(
                TaskInsertDto(
                    titleAr = task.titleAr,
                    titleFr = task.titleFr,
                    promptAr = task.promptAr,
                    promptFr = task.promptFr,
                    instructionsAr = task.instructionsAr,
                    instructionsFr = task.instructionsFr,
                    language = task.language,
                    taskType = if (task.type == TaskType.SPONTANEOUS) "spontaneous" else "scripted",
                    targetTier = task.targetAudienceTier.lowercase(),
                    pointRate = task.pointRate,
                    taskLevel = task.taskLevel,
                    minDurationSec = task.minDurationSec,
                    maxDurationSec = task.maxDurationSec,
                    isActive = task.isActive,
                    createdBy = uid,
                )
            ),
        )
    }

    override suspend fun setTaskActive(
        id: String,
        active: Boolean,
    ) {
        client.from("recording_tasks").update(
            ActiveUpdateDto(isActive = active),
        ) {
            // Only rows whose id equals the argument are changed; an unknown id matches no rows.
            filter { eq("id", id) }
        }
    }
}
