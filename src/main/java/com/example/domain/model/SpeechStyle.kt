/*
 * Defines three speaking styles, and their ordinals and comparisons follow the declared order.
 */
package com.example.domain.model

enum class SpeechStyle {
    READ_EXACT, NATURAL, ASSISTANT_REQUEST
}
