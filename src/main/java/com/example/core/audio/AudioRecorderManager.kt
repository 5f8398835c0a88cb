/*
 * Captures the microphone on an IO coroutine in 100 ms reads and publishes elapsed whole seconds
 * and peak level through state while a take runs. stopRecording waits for that capture to finish,
 * cuts the audio to the task's maximum length, rejects a take shorter than the minimum, writes a
 * WAV file and reports it with its quality analysis. The read loop fills chunks, and the stop
 * coroutine reads them only after joining that loop. reset abandons a take without writing a file,
 * and startRecording must come before stopRecording for a file to be produced.
 */
package com.example.core.audio

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.example.core.utils.AppLanguageManager
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Records the microphone as 16 kHz mono 16-bit PCM and keeps each take as a WAV file in filesDir.
 * Lengths are counted in samples, so they match the audio actually written.
 */
class AudioRecorderManager(context: Context) {
    /**
     * The application context is used, so the manager does not keep a shorter-lived context alive.
     */
    private val filesDir = context.applicationContext.filesDir
    /**
     * With a SupervisorJob, a failed capture or write does not cancel the scope that later takes
     * use.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _state = MutableStateFlow<RecordingState>(RecordingState.Idle)
    val state: StateFlow<RecordingState> = _state.asStateFlow()

    /**
     * Non-null from a successful start until stop or reset, which makes a second startRecording
     * call a no-op.
     */
    private var recordJob: Job? = null
    /**
     * Copies of each read in capture order. They are cleared at start and emptied by concat.
     */
    private val chunks = ArrayList<ShortArray>()
    /**
     * Written on the caller's thread and read by the IO loop. Clearing it ends the loop after the
     * read in progress and stops further progress updates.
     */
    @Volatile private var capturing = false

    fun startRecording() {
        if (recordJob != null) return
        val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
        val recorder = runCatching {
            // The buffer is at least CHUNK * 2 bytes, which is one 1600-sample chunk of 16-bit
            // audio. A constructor that throws becomes null instead of crashing.
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, maxOf(minBuffer, CHUNK * 2))
        }.getOrNull()
        // A recorder that exists but did not initialize is released before the error is shown.
        if (recorder == null || recorder.state != AudioRecord.STATE_INITIALIZED) {
            recorder?.release()
            _state.value = RecordingState.Error(
                AppLanguageManager.tr("تعذر تشغيل الميكروفون.", "Impossible de démarrer le micro.")
            )
            return
        }
        // Leftover samples from an abandoned take are dropped, and capturing is set before launch
        // so the loop's first check passes.
        chunks.clear()
        capturing = true
        _state.value = RecordingState.Recording(0, 0f)
        recordJob = scope.launch {
            try {
                recorder.startRecording()
                val buffer = ShortArray(CHUNK)
                var total = 0L
                // Ends when stopRecording or reset clears capturing, or when reset cancels the
                // job.
                while (capturing && isActive) {
                    val read = recorder.read(buffer, 0, CHUNK)
                    // A negative count is an AudioRecord error code, and it ends the take.
                    if (read < 0) break
                    // Nothing available yet: wait a little instead of spinning.
                    if (read == 0) { Thread.sleep(10); continue }
                    // The buffer is reused on every read, so only the first read samples are
                    // copied out.
                    chunks += buffer.copyOf(read)
                    total += read
                    var peak = 0
                    for (i in 0 until read) peak = maxOf(peak, abs(buffer[i].toInt()))
                    // Checked again so that a late update cannot replace the Idle state reset has
                    // just set.
                    if (capturing) {
                        // Whole seconds are floored, so 40000 samples show 2 s.
                        _state.value = RecordingState.Recording((total / SAMPLE_RATE).toInt(), peak / 32767f)
                    }
                }
            } finally {
                // stop can throw if recording never began. release still runs, even when reset
                // cancels the job.
                runCatching { recorder.stop() }
                recorder.release()
            }
        }
    }

    fun stopRecording(minDurationSec: Int, maxDurationSec: Int) {
        val job = recordJob ?: return
        recordJob = null
        capturing = false
        scope.launch {
            // Joining first ensures every chunk is in place and the recorder is released before
            // the samples are read.
            job.join()
            // A take longer than the task allows keeps only its first maxDurationSec seconds.
            val samples = concat(maxDurationSec.toLong() * SAMPLE_RATE)
            // Floor division means 47999 samples count as 2 s, so a take just under the minimum is
            // rejected.
            val durationSec = samples.size / SAMPLE_RATE
            if (durationSec < minDurationSec) {
                _state.value = RecordingState.Error(
                    AppLanguageManager.tr(
                        "التسجيل قصير جداً: المدة الدنيا $minDurationSec ثانية.",
                        "Enregistrement trop court : $minDurationSec s minimum."
                    )
                )
                return@launch
            }
            // Two bytes per sample, little-endian as WAV expects. The short view writes into the
            // same backing array that is written to the file.
            val pcm = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            pcm.asShortBuffer().put(samples)
            // Each take gets a unique name in filesDir, and the file is left for the receiver of
            // Recorded to use or delete.
            val file = File.createTempFile("recording_", ".wav", filesDir)
            file.outputStream().use { out ->
                out.write(AudioFilterEngine.createWavHeader(pcm.capacity(), SAMPLE_RATE, 1))
                out.write(pcm.array())
            }
            _state.value = RecordingState.Recorded(file, durationSec, AudioFilterEngine.analyzeAudioQuality(samples))
        }
    }

    /**
     * No file is produced. The cancelled loop still releases the recorder in its finally block,
     * and chunks stay until the next start clears them.
     */
    fun reset() {
        capturing = false
        recordJob?.cancel()
        recordJob = null
        _state.value = RecordingState.Idle
    }

    private fun concat(limit: Long): ShortArray {
        // The take is capped at limit samples. For chunks of 1600, 1600 and 800 with limit 3000,
        // this copies 1600, then 1400, then stops at the third chunk.
        val size = minOf(chunks.sumOf { it.size.toLong() }, limit).toInt()
        val out = ShortArray(size)
        var pos = 0
        for (chunk in chunks) {
            val n = minOf(chunk.size, size - pos)
            if (n <= 0) break
            chunk.copyInto(out, pos, 0, n)
            pos += n
        }
        // Emptied so the next take starts clean and the memory is freed.
        chunks.clear()
        return out
    }

    private companion object {
        const val SAMPLE_RATE = 16000
        const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        const val ENCODING = AudioFormat.ENCODING_PCM_16BIT

        // 100 ms of audio per read.
        const val CHUNK = SAMPLE_RATE / 10
    }
}
