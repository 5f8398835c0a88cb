package com.example.presentation.admin

import com.example.domain.model.RecordingTask

/**
 * Wraps the caller-supplied [key] function so that LazyColumn can call it with
 * only the integer index (it does not pass the item itself).
 */
class TaskKeyLambda(
    private val key: (RecordingTask) -> Any,
    private val items: List<RecordingTask>,
) : (Int) -> Any {
    /**
     * Keys must be unique across items; a duplicate key from the caller makes the lazy list throw.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
