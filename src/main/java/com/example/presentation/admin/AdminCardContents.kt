/*
 * Renders the text bodies of the admin submission and task cards, choosing Arabic or French
 * through tr. LargeTaskCardContent nests TaskCardContent between the title and the instructions,
 * so a change to the small task body also shows in the large card.
 */
package com.example.presentation.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.core.utils.tr
import com.example.domain.model.RecordingSubmission
import com.example.domain.model.RecordingTask

/** Body of [SubmissionItemCard]: id, task, duration and status. */
@Composable
fun SubmissionCardContent(submission: RecordingSubmission) {
    // The submission id is bold, followed by the task id and a line joining duration and status.
    Column(Modifier.padding(12.dp)) {
        Text(submission.id, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
        Text(tr("المهمة: ${submission.taskId}", "Tâche : ${submission.taskId}"), style = MaterialTheme.typography.bodySmall)
        // The status enum name is shown untranslated, for example "45s · " followed by the name.
        Text("${submission.durationSec}s · ${submission.status.name}", style = MaterialTheme.typography.bodySmall)
    }
}

/** Body of [TaskItemCard]: type, prompt in the current language and duration range. */
@Composable
fun TaskCardContent(task: RecordingTask) {
    Column(Modifier.padding(12.dp)) {
        Text(task.type.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
        // tr picks the prompt field that matches the current language.
        Text(tr(task.promptAr, task.promptFr), style = MaterialTheme.typography.bodySmall)
        // A task with a minimum of 5 and a maximum of 30 shows "5-30s".
        Text("${task.minDurationSec}-${task.maxDurationSec}s", style = MaterialTheme.typography.labelSmall)
    }
}

/** Body of [TaskItemCardLarge]: the task card plus title, instructions and audience. */
@Composable
fun LargeTaskCardContent(task: RecordingTask) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(tr(task.titleAr, task.titleFr), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        // The nested body keeps its own 12 dp padding inside this column's 16 dp.
        TaskCardContent(task)
        Text(tr(task.instructionsAr, task.instructionsFr), style = MaterialTheme.typography.bodySmall)
        // The audience tier string is shown as stored, with no translation.
        Text(task.targetAudienceTier, style = MaterialTheme.typography.labelSmall)
    }
}
