/*
 * Runs the recording studio end to end: opening a task, feeding the microphone through
 * ShadowAudioRecord, filtering, submitting, and the outcomes under maintenance, a failed upload
 * and the task filter. The AppRule block signs up and consents a user and grants RECORD_AUDIO. For
 * tests whose names start with maintenance it also switches maintenance mode on, and TestName at
 * order 0 makes that name readable there. Results are checked on screen and in the submission rows
 * and stored objects of Backend.standIn, matched on the user's contributor_id.
 */
package com.example

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use reads Backend.standIn again.
     */
    private val standIn get() = Backend.standIn
    private var userId = ""
    @get:Rule(order = 0) val name = TestName()
    @get:Rule(order = 1) val app = AppRule {
        userId = Backend.signUp().also(Backend::consent)
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Prefix match on the method name; maintenanceRefusesSubmitting switches the mode off
        // again in its finally.
        if (name.methodName.startsWith("maintenance")) maintenance(true)
    }

    private fun maintenance(on: Boolean) =
        standIn.update("app_settings", JsonObject(mapOf("value" to JsonPrimitive(on)))) { it["key"] == JsonPrimitive("maintenance_mode") }

    private fun shown(matcher: SemanticsMatcher) = app.compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    private fun submissions() = standIn.rows("recording_submissions").filter { it["contributor_id"] == JsonPrimitive(userId) }
    /**
     * Null while the user has no submission, or more than one.
     */
    private fun status() = submissions().singleOrNull()?.get("status")

    private fun openStudio(taskId: String) {
        app.waitFor { shown(hasTestTag("nav_tasks")) }
        app.compose.onNodeWithTag("nav_tasks").performClick()
        app.waitFor { shown(hasTestTag("task_card_task-read-1")) }
        // The tasks screen may hold several scrollables; requiring a vertical scroll range picks
        // the vertical list.
        app.compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasTestTag("task_card_$taskId"))
        app.compose.onNodeWithTag("task_card_$taskId").performClick()
        app.compose.onNodeWithText("بدء التسجيل").performClick()
        app.waitFor { shown(hasTestTag("record_mic_button")) }
    }

    /** Records [seconds] of a speech-like signal (a 220 Hz tone in 3 Hz syllables); stops it unless [auto]. */
    private fun take(seconds: Int, auto: Boolean = false) {
        // 16000 samples per second, e.g. 3 s gives 48 000 samples.
        val total = seconds * 16000
        val fed = AtomicInteger()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(a: ShortArray, off: Int, n: Int, blocking: Boolean): Int {
                // Never returns more than remain, so reads past the end return 0.
                val k = minOf(n, total - fed.get())
                for (i in 0 until k) {
                    val t = (fed.get() + i) / 16000.0
                    // A 220 Hz sine whose amplitude swings at 3 Hz between 8000 × 0.1 = 800 and
                    // 8000 × 1.0 = 8000. t counts from the first sample fed, so successive reads
                    // continue the same wave.
                    a[off + i] = (8000 * (0.55 + 0.45 * sin(2 * PI * 3 * t)) * sin(2 * PI * 220 * t)).toInt().toShort()
                }
                // Advanced only after filling, so the next read starts where this one stopped.
                fed.addAndGet(k)
                return k
            }
        })
        app.compose.onNodeWithTag("record_mic_button").performScrollTo().performClick()
        if (auto) return // the studio stops the take itself, whether or not every sample was read
        // Stops only once every sample is read, so the take lasts its full length.
        app.waitFor { fed.get() == total }
        app.compose.onNodeWithTag("stop_recording_button").performScrollTo().performClick()
    }

    private fun submit() {
        app.waitFor { shown(hasTestTag("submit_recording_button")) }
        app.compose.onNodeWithTag("submit_recording_button").performScrollTo().performClick()
    }

    @Test
    fun takeFilteredAndSubmittedShowsUnderReview() {
        openStudio("task-read-1")
        take(3)
        app.waitFor { shown(hasTestTag("open_filter_tool_button")) }
        app.compose.onNodeWithTag("open_filter_tool_button").performScrollTo().performClick()
        app.compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag("save_filtered_audio_button"))
        // The save button is not usable at once; the wait requires it to be enabled.
        app.waitFor { shown(hasTestTag("save_filtered_audio_button") and isEnabled()) }
        app.compose.onNodeWithTag("save_filtered_audio_button").performClick()
        submit()
        app.waitFor { status() == JsonPrimitive("under_review") }
        val id = (submissions().single()["id"] as JsonPrimitive).content
        // The filtered take is stored as <id>.processed.wav under the user's folder.
        assertTrue("recordings/$userId/$id.processed.wav" in standIn.objects)
        val card = hasTestTag("submission_card_$id") and hasAnyDescendant(hasText("قيد المراجعة"))
        app.waitFor(30_000) { shown(card) }
    }

    @Test
    fun shortTakeShowsItsErrorAndALongOneStopsAtTheMaximum() {
        openStudio("task-natural-1")
        take(3)
        // 3 s is under the 10 s minimum named in the error.
        app.waitFor { shown(hasText("التسجيل قصير جداً: المدة الدنيا 10 ثانية.")) }
        // 125 s is past the 2:00 cap, so the studio stops by itself and take returns without
        // waiting for every sample.
        take(125, auto = true)
        app.waitFor { shown(hasText("تم تسجيل الصوت بنجاح!")) }
        // The timer stops at 02:00, i.e. 120 s, though 125 s were offered.
        assertTrue(shown(hasText(String.format("%02d:%02d", 2, 0))))
    }

    @Test
    fun leavingWhileRecordingFreesTheMicrophone() {
        openStudio("task-read-1")
        val reads = AtomicInteger()
        // A microphone that goes on giving 100 ms of silence a read.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(a: ShortArray, off: Int, n: Int, blocking: Boolean): Int {
                // Each read sleeps 100 ms and returns n, so the stream never ends on its own.
                Thread.sleep(100)
                reads.incrementAndGet()
                return n
            }
        })
        app.compose.onNodeWithTag("record_mic_button").performScrollTo().performClick()
        app.waitFor { reads.get() > 0 }
        // Leaving the studio mid-take must stop the reads.
        app.back()
        app.waitFor { shown(hasTestTag("task_card_task-read-1")) }
        // Reads stop once the take is stopped.
        app.waitFor { val before = reads.get(); Thread.sleep(300); reads.get() == before }
    }

    @Test
    fun maintenanceRefusesSubmitting() {
        try {
            openStudio("task-read-1")
            take(3)
            submit()
            // The refusal shows as a toast, and no submission row is created.
            app.waitFor { ShadowToast.getTextOfLatestToast() == "التسجيلات متوقفة مؤقتًا للصيانة." }
            assertTrue(submissions().isEmpty())
        } finally {
            maintenance(false)
        }
    }

    @Test
    fun failedUploadIsKeptAndGoesUpWhenTheNetworkReturns() {
        openStudio("task-read-1")
        take(3)
        // Storage uploads fail while this is set; the toast and the uploading status show that the
        // take is kept.
        standIn.failPath = "/storage/v1/object/"
        try {
            submit()
            app.waitFor { ShadowToast.getTextOfLatestToast()?.contains("سيُعاد رفعه تلقائيًا") == true }
            assertEquals(JsonPrimitive("uploading"), status())
        } finally {
            standIn.failPath = null
        }
        val connectivity = application.getSystemService(ConnectivityManager::class.java)
        // Calling onAvailable on each registered callback mimics the network returning; the take
        // must then upload and move to under_review.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        app.waitFor { status() == JsonPrimitive("under_review") }
        // The unfiltered take is stored as <id>.wav.
        assertTrue("recordings/$userId/${(submissions().single()["id"] as JsonPrimitive).content}.wav" in standIn.objects)
    }

    @Test
    fun tasksFilterShowsOnlyItsKind() {
        app.waitFor { shown(hasTestTag("nav_tasks")) }
        app.compose.onNodeWithTag("nav_tasks").performClick()
        app.waitFor { shown(hasTestTag("task_card_task-read-1")) }
        app.compose.onNodeWithText("Natural").performScrollTo().performClick()
        // Tags of all natural-track tasks in the table, e.g. task_card_task-natural-1.
        val natural = standIn.rows("recording_tasks").filter { it["collection_track"] == JsonPrimitive("asr_natural") }
            .map { "task_card_" + (it["id"] as JsonPrimitive).content }
        // getOrElseNullable gives null for a node with no tag, so untagged nodes never match.
        val card = SemanticsMatcher("task card") { it.config.getOrElseNullable(SemanticsProperties.TestTag) { null }?.startsWith("task_card_") == true }
        app.waitFor { shown(hasTestTag("task_card_task-natural-1")) }
        val tags = app.compose.onAllNodes(card).fetchSemanticsNodes().map { it.config[SemanticsProperties.TestTag] }
        // Every card shown must be a natural one; the tag list is the failure message.
        assertTrue(tags.toString(), tags.isNotEmpty() && natural.containsAll(tags))
    }
}
