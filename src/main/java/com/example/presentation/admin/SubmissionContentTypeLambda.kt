/*
 * Adapts a per-submission content-type function to an index-based one by first looking the
 * submission up in items.
 */
package com.example.presentation.admin

import com.example.domain.model.RecordingSubmission

class SubmissionContentTypeLambda(
    private val contentType: (RecordingSubmission) -> Any?,
    private val items: List<RecordingSubmission>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
