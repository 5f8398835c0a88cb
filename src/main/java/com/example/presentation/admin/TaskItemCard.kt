/*
 * Draws the task at a given list index inside an outlined card, and TaskCardContent fills the card
 * body.
 */
package com.example.presentation.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.domain.model.RecordingTask

/**
 * Renders one task card as a full-width outlined card with a 12 dp corner radius.
 */
class TaskItemCard(
    private val items: List<RecordingTask>,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException unless index is between 0 and items.size - 1.
        val task = items[index]
        // fillMaxWidth makes each card span the full width of its parent.
        OutlinedCard(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            content = { TaskCardContent(task = task) },
        )
    }
}
