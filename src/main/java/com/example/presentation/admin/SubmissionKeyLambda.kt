/*
 * Turns a list index into a key by applying key to the submission at that index.
 */
package com.example.presentation.admin

import com.example.domain.model.RecordingSubmission

class SubmissionKeyLambda(
    private val key: (RecordingSubmission) -> Any,
    private val items: List<RecordingSubmission>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
