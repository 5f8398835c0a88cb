package com.example.presentation.admin

import com.example.domain.model.RecordingTask

/** Wraps the caller-supplied [contentType] function for LazyColumn's index-only contract. */
class TaskContentTypeLambda(
    private val contentType: (RecordingTask) -> Any?,
    private val items: List<RecordingTask>,
) : (Int) -> Any? {
    /**
     * The index must be valid for items, or items[index] throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
