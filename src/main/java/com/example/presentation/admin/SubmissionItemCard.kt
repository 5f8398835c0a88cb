/*
 * Draws the submission at a given list index inside an outlined card, and hands the card body to
 * SubmissionCardContent.
 */
package com.example.presentation.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.domain.model.RecordingSubmission

/**
 * Renders one submission card as a full-width outlined card with a 12 dp corner radius.
 */
class SubmissionItemCard(
    private val items: List<RecordingSubmission>,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException unless index is between 0 and items.size - 1.
        val submission = items[index]
        // The content lambda captures this submission, so the card body shows the item read during
        // this composition.
        OutlinedCard(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            content = { SubmissionCardContent(submission = submission) },
        )
    }
}
