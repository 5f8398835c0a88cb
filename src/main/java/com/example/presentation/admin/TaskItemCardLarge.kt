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
 * Renders one task card.
 *
 * The card shape and width match [TaskItemCard] except the corner radius is
 * 16 dp instead of 12 dp.
 */
class TaskItemCardLarge(
    private val items: List<RecordingTask>,
) {

    /**
     * Called by the lazy list with an index into the list captured at construction, so the index
     * must be below items.size or items[index] throws.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The task is read once per composition; the content lambda below closes over this value
        // rather than rereading the list.
        val task = items[index]
        OutlinedCard(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            content = { LargeTaskCardContent(task = task) },
        )
    }
}
