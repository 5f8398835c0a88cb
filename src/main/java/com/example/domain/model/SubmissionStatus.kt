/*
 * Lists ten submission states, and their ordinals and compareTo follow the declared order from
 * DRAFT to CANCELLED.
 */
package com.example.domain.model

enum class SubmissionStatus {
    DRAFT,
    READY_TO_UPLOAD,
    UPLOADING,
    UPLOAD_FAILED,
    UNDER_AUTOMATIC_CHECK,
    UNDER_REVIEW,
    NEEDS_ADMIN_REVIEW,
    ACCEPTED,
    REJECTED,
    CANCELLED
}
