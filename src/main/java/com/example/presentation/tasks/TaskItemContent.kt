/*
 * Renders the task at a lazy-list index as a TaskCard, highlighted when its id equals
 * focusedTaskId, and passes that task to onSelectTask on click.
 */
package com.example.presentation.tasks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.domain.model.RecordingTask

class TaskItemContent(
    private val tasks: List<RecordingTask>,
    private val focusedTaskId: String?,
    private val onSelectTask: (RecordingTask) -> Unit
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val task = tasks[index]
        TaskCard(
            task = task,
            isHighlighted = task.id == focusedTaskId,
            onClick = { onSelectTask(task) }
        )
    }
}
