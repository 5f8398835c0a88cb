/*
 * Lists the four task kinds a task can be tagged with.
 */
package com.example.domain.model

enum class TaskType {
    SCRIPTED,
    SPONTANEOUS,
    AUDIO_VALIDATION,
    TRANSCRIPT_CORRECTION
}
