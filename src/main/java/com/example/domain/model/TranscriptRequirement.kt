/*
 * Lists the three transcript formats a task may require.
 */
package com.example.domain.model

enum class TranscriptRequirement {
    VERBATIM,
    VERBATIM_NORMALIZED,
    AGENT_STRUCTURED
}
