/*
 * Supplies background plumbing for remote repositories: a long-lived IO scope, periodic reloading
 * exposed as a flow, file hashing and timestamp parsing. The SupervisorJob keeps one failed child
 * job from cancelling the others in the scope.
 */
package com.example.data.remote

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive

internal val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Emits once immediately, then again every intervalMillis; a loader failure emits fallback instead
 * of ending the flow, so collectors get a value (e.g. an empty list) rather than an exception.
 */
internal fun <T> pollingFlow(
    fallback: T, intervalMillis: Long = 30_000L, loader: suspend () -> T
): Flow<T> = flow {
    // The loop ends when the collecting coroutine is cancelled, and delay also throws on
    // cancellation.
    while (currentCoroutineContext().isActive) {
        emit(runCatching { loader() }.getOrDefault(fallback))
        delay(intervalMillis)
    }
}.flowOn(Dispatchers.IO)

/**
 * Reads the file in buffer-sized chunks, so memory use stays fixed for large files; a missing file
 * throws.
 */
internal fun File.sha256Hex(): String {
    val digest = MessageDigest.getInstance("SHA-256")
    FileInputStream(this).buffered().use { input ->
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    // Each byte becomes two lowercase hex digits, so the result is always 64 characters; byte 0x0a
    // gives "0a".
    return digest.digest().joinToString("") { "%02x".format(it) }
}

/**
 * Parses an ISO-8601 timestamp with an offset, as PostgREST sends timestamptz ("...Z" or
 * "...+00:00"), into epoch milliseconds; a malformed string throws.
 */
internal fun String.toEpochMillis(): Long = OffsetDateTime.parse(this).toInstant().toEpochMilli()
