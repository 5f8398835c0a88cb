package com.example.domain.model

/**
 * Recording task type: fixed-script reading versus spontaneous narrative or command speech.
 */
enum class CollectionTrack {
    ASR_READ,       // Fixed-script reading
    ASR_NATURAL,    // Spontaneous narrative
    AGENT_COMMAND   // Spontaneous command
}
