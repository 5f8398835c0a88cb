package com.example.data.remote

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive

private const val INBOX_PAGE_SIZE = 200

internal fun <T> notificationPollingFlow(
    fallback: T,
    intervalMillis: Long = 10_000L,
    loader: suspend () -> T,
): Flow<T> = flow {
    // Until the first successful load, failures emit the fallback.
    var last = fallback
    while (currentCoroutineContext().isActive) {
        // A failed load re-emits the last value instead of ending the flow.
        val value = try {
            loader()
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (_: Exception) {
            last
        }
        last = value
        emit(value)
        delay(intervalMillis)
    }
}.flowOn(Dispatchers.IO)
