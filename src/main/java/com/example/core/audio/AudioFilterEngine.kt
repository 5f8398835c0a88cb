package com.example.core.audio

import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

object AudioFilterEngine {

    /**
     * معالجة ملف صوتي: تقليل الضوضاء، تنعيم المستوي، وفلترة نطاق تردد الكلام.
     * يقوم بكتابة الصوت النقي إلى الملف المستهدف بصيغة WAV (PCM 16)
     * يعيد AudioQualityReport يحتوي على مقاييس الجودة.
     */
    fun processAndFilterAudio(
        inputFile: File,
        outputFile: File,
        applyBandpass: Boolean = true,
        applyNoiseGate: Boolean = true,
        applyNormalization: Boolean = true,
        trimSilence: Boolean = true,
    ): AudioQualityReport {
        if (!inputFile.exists() || inputFile.length() <= 44) {
            return AudioQualityReport(
                snrDb = 0f,
                clippingPercentage = 0f,
                silencePercentage = 100f,
                meanVolumeDbfs = -60f,
                isAcceptableForAiTraining = false,
                rejectReason = "ملف الصوت فارغ أو غير موجود"
            )
        }

        val rawBytes = inputFile.readBytes()
        val wavHeaderSize = 44
        if (rawBytes.size <= wavHeaderSize) {
            return AudioQualityReport(
                snrDb = 0f,
                clippingPercentage = 0f,
                silencePercentage = 100f,
                meanVolumeDbfs = -60f,
                isAcceptableForAiTraining = false,
                rejectReason = "بيانات الصوت غير كافية"
            )
        }

        // 1. Separate WAV Header from PCM bytes
        // The input header is never parsed: the rest is read as 16-bit little-endian mono PCM, and
        // the output header always claims 16 kHz mono whatever the input was.
        val pcmBytes = rawBytes.copyOfRange(wavHeaderSize, rawBytes.size)

        // Convert PCM 16-bit bytes into Shorts
        val shortSamples = ShortArray(pcmBytes.size / 2)
        for (i in shortSamples.indices) {
            val low = pcmBytes[i * 2].toInt() and 0xFF
            val high = pcmBytes[i * 2 + 1].toInt()
            // The low byte is masked to 0..255 while the high byte keeps its sign, so bytes
            // 0x00,0x80 give -32768 and 0xFF,0x7F give 32767. An odd trailing byte is dropped by
            // the size / 2 above.
            shortSamples[i] = ((high shl 8) or low).toShort()
        }

        // 2. Perform basic analysis to establish quality report baseline
        val initialReport = analyzeAudioQuality(shortSamples)

        // 3. Process signal
        var processedSamples = shortSamples.copyOf()

        // Apply the voice band filter
        if (applyBandpass) {
            // Order matters: filtering before gating lets the gate see the cleaned signal, and
            // normalizing last scales whatever trimming kept.
            processedSamples = applyVoiceBandpass(processedSamples, sampleRate = 16000)
        }

        // Apply Noise Gate to suppress noises when singing pauses (e.g., breathing or background disturbance)
        if (applyNoiseGate) {
            processedSamples = applyNoiseGateFilter(processedSamples, thresholdDb = -38f)
        }

        // Trim leading and trailing silence
        if (trimSilence) {
            processedSamples = trimLeadingAndTrailingSilence(processedSamples, thresholdDb = -40f)
        }

        // Normalize audio levels to -3.0 dB target if requested
        if (applyNormalization) {
            // Normalization runs after trimming, so the peak is taken only from the kept samples.
            processedSamples = normalizeAudio(processedSamples, targetPeakDbfs = -3.0f)
        }

        // 4. Calculate post-processing quality metrics to confirm success
        val finalReport = analyzeAudioQuality(processedSamples)

        // 5. Write final WAV file
        val outputPcmBytes = ByteArray(processedSamples.size * 2)
        for (i in processedSamples.indices) {
            val s = processedSamples[i].toInt()
            outputPcmBytes[i * 2] = (s and 0xFF).toByte()
            outputPcmBytes[i * 2 + 1] = ((s shr 8) and 0xFF).toByte()
        }

        val newWavHeader = createWavHeader(outputPcmBytes.size, sampleRate = 16000, channels = 1)
        
        FileOutputStream(outputFile).use { fos ->
            fos.write(newWavHeader)
            fos.write(outputPcmBytes)
        }

        // Only the post-processing report is returned; initialReport is computed but does not
        // reach the caller.
        return finalReport
    }

    /**
     * تحليل جودة الملف الصوتي
     */
    fun analyzeAudioQuality(samples: ShortArray): AudioQualityReport {
        if (samples.isEmpty()) {
            return AudioQualityReport(
                snrDb = 0f,
                clippingPercentage = 0f,
                silencePercentage = 100f,
                meanVolumeDbfs = -60f,
                isAcceptableForAiTraining = false,
                rejectReason = "لا توجد بيانات صوتية"
            )
        }

        var peakMagnitude = 0
        var sumSquares = 0.0
        var clippedCount = 0
        var silenceCount = 0
        
        // Noise threshold in amplitude (300 out of 32767 corresponds to roughly -40.8 dB)
        val silenceAmplitudeThreshold = 300
        // Near clipping threshold (within about 2% of absolute peak 32767)
        val clippingAmplitudeThreshold = 32000

        for (sample in samples) {
            val absSample = abs(sample.toInt())
            if (absSample > peakMagnitude) peakMagnitude = absSample
            
            sumSquares += (sample.toDouble() * sample)

            if (absSample >= clippingAmplitudeThreshold) {
                clippedCount++
            }
            if (absSample < silenceAmplitudeThreshold) {
                silenceCount++
            }
        }

        // RMS of the whole clip; with all-zero samples rmsValue is 0 and the -60 dB floor below
        // avoids log10(0).
        val rmsValue = Math.sqrt(sumSquares / samples.size)
        val avgVolumeDb = if (rmsValue > 0) {
            20f * Math.log10(rmsValue / 32767.0).toFloat()
        } else {
            -60f
        }

        val clippingPct = (clippedCount.toFloat() / samples.size) * 100f
        val silencePct = (silenceCount.toFloat() / samples.size) * 100f
        // 16000 samples equal 1000 ms, so 8000 samples give 500 ms; the rate is fixed whatever the
        // input file used.
        val durationMs = (samples.size * 1000L / 16000).toInt() // assuming 16k

        // Calculate trailing and leading silence
        var leadingSilenceSamples = 0
        while (leadingSilenceSamples < samples.size && abs(samples[leadingSilenceSamples].toInt()) < silenceAmplitudeThreshold) {
            leadingSilenceSamples++
        }
        var trailingSilenceSamples = 0
        // An all-silent clip counts every sample as both leading and trailing silence.
        while (trailingSilenceSamples < samples.size && abs(samples[samples.size - 1 - trailingSilenceSamples].toInt()) < silenceAmplitudeThreshold) {
            trailingSilenceSamples++
        }
        val leadingSilenceMs = (leadingSilenceSamples * 1000L / 16000).toInt()
        val trailingSilenceMs = (trailingSilenceSamples * 1000L / 16000).toInt()

        // Estimate simple SNR using 20ms frames energy comparison
        val snrDb = estimateSnr(samples)

        // Reject based on thresholds
        val isAccepted: Boolean
        val reason: String?
        
        when {
            // The first matching rule wins, so a clip failing several checks reports only the
            // earliest reason: clipping, then silence, then SNR, then trailing silence.
            clippingPct > 1.0f -> {
                isAccepted = false
                reason = "الصوت مرتفع جداً ويحتوي على تشويه (Clipping > 1%)"
            }
            silencePct > 85.0f -> {
                isAccepted = false
                reason = "الصوت يحتوي على صمت طويل جداً أو التسجيل خافت للغاية"
            }
            snrDb < 10.0f -> {
                isAccepted = false
                reason = "نسبة الضوضاء في الخلفية مرتفعة (SNR < 10 dB)"
            }
            trailingSilenceMs > 500 -> {
                isAccepted = false
                reason = "يوجد صمت طويل في نهاية التسجيل"
            }
            else -> {
                isAccepted = true
                reason = null
            }
        }

        return AudioQualityReport(
            snrDb = snrDb,
            clippingPercentage = clippingPct,
            silencePercentage = silencePct,
            meanVolumeDbfs = avgVolumeDb,
            isAcceptableForAiTraining = isAccepted,
            rejectReason = reason,
            durationMs = durationMs,
            leadingSilenceMs = leadingSilenceMs,
            trailingSilenceMs = trailingSilenceMs
        )
    }

    /**
     * Simple first-order high-pass filter over the voice samples.
     */
    private fun applyVoiceBandpass(samples: ShortArray, sampleRate: Int): ShortArray {
        // High-pass coefficient
        val alphaHp = 0.95f
        // Output blend coefficient
        val alphaBlend = 0.9f

        val output = ShortArray(samples.size)
        var prevRaw = 0f
        var prevHp = 0f

        for (i in samples.indices) {
            val raw = samples[i].toFloat()
            
            // First-order high-pass filter
            val hp = alphaHp * (prevHp + raw - prevRaw)
            
            // Output stage blends the high-passed sample with itself
            val blended = alphaBlend * hp + 0.1f * hp
            
            // Clamping before toShort keeps out-of-range values from wrapping to the opposite
            // sign.
            output[i] = blended.toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
            
            prevRaw = raw
            prevHp = hp
        }
        return output
    }

    /**
     * نظام Noise Gate لتمرير صوت المغني فقط وخفض فجوات الصمت المشوشة.
     */
    private fun applyNoiseGateFilter(samples: ShortArray, thresholdDb: Float): ShortArray {
        val output = samples.copyOf()
        // -38 dBFS gives 32767 * 10^(-1.9) ≈ 412, so a window whose peak is below 412 is
        // attenuated.
        val thresholdAmplitude = (32767.0 * Math.pow(10.0, thresholdDb.toDouble() / 20.0)).toInt()
        
        // Window size of 20ms (16000 * 20 / 1000 = 320 samples)
        val windowSize = 320
        var i = 0
        while (i < output.size) {
            val endIndex = minOf(i + windowSize, output.size)
            var peak = 0
            for (j in i until endIndex) {
                val absVal = abs(output[j].toInt())
                if (absVal > peak) peak = absVal
            }
            
            if (peak < thresholdAmplitude) {
                // Background noise region detected: dampen to 15% of its level
                for (j in i until endIndex) {
                    // Windows are judged independently, so a quiet window next to loud speech is
                    // still cut to 15%; the final window may be shorter than 320 samples.
                    output[j] = (output[j] * 0.15f).toInt().toShort()
                }
            }
            i += windowSize
        }
        return output
    }

    /**
     * تسوية مستوى ارتفاع صوت الملف إلى مستوى مرجعي (Target Peak Level) لجودة موحدة.
     */
    private fun normalizeAudio(samples: ShortArray, targetPeakDbfs: Float): ShortArray {
        var peak = 0
        for (s in samples) {
            val absVal = abs(s.toInt())
            if (absVal > peak) peak = absVal
        }
        
        // A silent clip is returned as is, avoiding division by zero in the gain.
        if (peak == 0) return samples
        
        val targetAmplitude = (32767.0 * Math.pow(10.0, targetPeakDbfs.toDouble() / 20.0)).toFloat()
        // Target -3 dBFS is about 23197; a peak of 10000 gives gain ≈ 2.32, while a peak of 2000
        // would need 11.6 and is capped at 4.
        val multiplier = targetAmplitude / peak
        
        // Cap multiplier to avoid huge noise amplification (max gain 4.0x)
        val safeMultiplier = multiplier.coerceAtMost(4.0f)
        
        val normalized = ShortArray(samples.size)
        for (i in samples.indices) {
            val amplified = samples[i] * safeMultiplier
            normalized[i] = amplified.coerceIn(Short.MIN_VALUE.toFloat(), Short.MAX_VALUE.toFloat()).toInt().toShort()
        }
        return normalized
    }

    /**
     * إزالة الصمت في بداية ونهاية التسجيل.
     */
    private fun trimLeadingAndTrailingSilence(samples: ShortArray, thresholdDb: Float): ShortArray {
        // -40 dBFS gives about 327, close to the 300 silence threshold in analyzeAudioQuality.
        val thresholdAmplitude = (32767.0 * Math.pow(10.0, thresholdDb.toDouble() / 20.0)).toInt()
        
        var start = 0
        while (start < samples.size && abs(samples[start].toInt()) < thresholdAmplitude) {
            start++
        }
        
        var end = samples.size - 1
        while (end > start && abs(samples[end].toInt()) < thresholdAmplitude) {
            end--
        }
        
        // If nothing or only one sample is above threshold, the input is returned untrimmed rather
        // than an empty or one-sample array.
        if (start >= end) return samples
        
        return samples.copyOfRange(start, end + 1)
    }

    /**
     * تقدير نسبة الإشارة إلى الضوضاء (SNR) عبر مقارنة أقوى إطارات (20ms) بأضعفها.
     */
    private fun estimateSnr(samples: ShortArray): Float {
        val windowSize = 320 // 20ms window
        // Under 960 samples (60 ms) there are too few frames to compare, so a passing 20 dB is
        // reported.
        if (samples.size < windowSize * 3) return 20f // Default to OK
        
        val energies = mutableListOf<Double>()
        var i = 0
        while (i < samples.size) {
            val endIndex = minOf(i + windowSize, samples.size)
            var sumSq = 0.0
            for (j in i until endIndex) {
                val v = samples[j].toDouble()
                sumSq += v * v
            }
            energies.add(sumSq / (endIndex - i))
            i += windowSize
        }
        
        energies.sort()
        // Quietest 20% is noise profile, loudest 20% is signal peak profile
        val noiseEnergy = energies.take(maxOf(1, energies.size / 5)).average()
        val signalEnergy = energies.takeLast(maxOf(1, energies.size / 5)).average()
        
        // A noise floor of exact zero, such as digital silence after gating, reports 30 dB instead
        // of dividing by zero.
        if (noiseEnergy <= 0.0) return 30f
        val ratio = signalEnergy / noiseEnergy
        // Energies are squared amplitudes, hence 10*log10 rather than 20*log10; a ratio of 100
        // gives 20 dB.
        return if (ratio > 1.0) {
            (10 * Math.log10(ratio)).toFloat()
        } else {
            0f
        }
    }

    internal fun createWavHeader(pcmSize: Int, sampleRate: Int, channels: Int): ByteArray {
        val header = ByteArray(44)
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the PCM
        // data.
        val totalDataLen = pcmSize + 36
        // 16000 Hz * 1 channel * 2 bytes gives 32000 bytes per second.
        val byteRate = sampleRate * channels * 2

        // "RIFF" chunk descriptor
        header[0] = 'R'.toByte()
        header[1] = 'I'.toByte()
        header[2] = 'F'.toByte()
        header[3] = 'F'.toByte()
        header[4] = (totalDataLen and 0xff).toByte()
        header[5] = (totalDataLen shr 8 and 0xff).toByte()
        header[6] = (totalDataLen shr 16 and 0xff).toByte()
        header[7] = (totalDataLen shr 24 and 0xff).toByte()

        // "WAVE" format
        header[8] = 'W'.toByte()
        header[9] = 'A'.toByte()
        header[10] = 'V'.toByte()
        header[11] = 'E'.toByte()

        // "fmt " sub-chunk
        header[12] = 'f'.toByte()
        header[13] = 'm'.toByte()
        header[14] = 't'.toByte()
        header[15] = ' '.toByte()

        // Sub-chunk size (16 for PCM)
        header[16] = 16
        header[17] = 0
        header[18] = 0
        header[19] = 0

        // AudioFormat (1 = PCM)
        header[20] = 1
        header[21] = 0

        // NumChannels
        header[22] = channels.toByte()
        header[23] = 0

        // SampleRate
        header[24] = (sampleRate and 0xff).toByte()
        header[25] = (sampleRate shr 8 and 0xff).toByte()
        header[26] = (sampleRate shr 16 and 0xff).toByte()
        header[27] = (sampleRate shr 24 and 0xff).toByte()

        // ByteRate
        header[28] = (byteRate and 0xff).toByte()
        header[29] = (byteRate shr 8 and 0xff).toByte()
        header[30] = (byteRate shr 16 and 0xff).toByte()
        header[31] = (byteRate shr 24 and 0xff).toByte()

        // BlockAlign
        header[32] = (channels * 2).toByte()
        header[33] = 0

        // BitsPerSample
        header[34] = 16
        header[35] = 0

        // "data" sub-chunk
        header[36] = 'd'.toByte()
        header[37] = 'a'.toByte()
        header[38] = 't'.toByte()
        header[39] = 'a'.toByte()
        header[40] = (pcmSize and 0xff).toByte()
        header[41] = (pcmSize shr 8 and 0xff).toByte()
        header[42] = (pcmSize shr 16 and 0xff).toByte()
        header[43] = (pcmSize shr 24 and 0xff).toByte()

        return header
    }
}
