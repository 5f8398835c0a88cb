/*
 * Serializes the given tasks and submissions into one JSON object with a "tasks" array and a
 * "submissions" array. It writes that object to dataset_metadata.json under the app's filesDir,
 * then shows a long toast with the file's absolute path. Everything, including the file write,
 * runs on the calling thread.
 */
package com.example.presentation.navigation

import android.content.Context
import android.widget.Toast
import com.example.core.utils.AppLanguageManager
import com.example.domain.model.RecordingSubmission
import com.example.domain.model.RecordingTask
import java.io.File
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** Writes the tasks and submissions the admin sees to dataset_metadata.json in the app's files and says where. */
internal fun exportDatasetMetadata(context: Context, tasks: List<RecordingTask>, submissions: List<RecordingSubmission>) {
    val json = buildJsonObject {
        putJsonArray("tasks") {
            tasks.forEach { t ->
                addJsonObject {
                    put("id", t.id); put("prompt_ar", t.promptAr); put("prompt_fr", t.promptFr); put("language", t.language)
                    put("collection_track", t.collectionTrack.name); put("target_tier", t.targetAudienceTier)
                    put("min_duration_sec", t.minDurationSec); put("max_duration_sec", t.maxDurationSec)
                }
            }
        }
        putJsonArray("submissions") {
            submissions.forEach { s ->
                addJsonObject {
                    put("id", s.id); put("task_id", s.taskId); put("status", s.status.name); put("duration_ms", s.durationMs)
                    put("audio_format", s.audioFormat); put("sample_rate_hz", s.sampleRateHz); put("snr_db", s.snrDb)
                }
            }
        }
    }
    // writeText replaces any earlier export instead of appending, so the file only ever holds the
    // lists from the latest call; a failed write throws before the toast is shown.
    val file = File(context.filesDir, "dataset_metadata.json").apply { writeText(json.toString()) }
    Toast.makeText(context, AppLanguageManager.tr("تم التصدير إلى ", "Exporté vers ") + file.absolutePath, Toast.LENGTH_LONG).show()
}
