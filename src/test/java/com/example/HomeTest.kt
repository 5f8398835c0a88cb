package com.example

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.example.ui.theme.textPrimary
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's figures for a user with reviewed and pending submissions, from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val app = AppRule {
        val uid = Backend.signUp().also(Backend::consent)
        Backend.standIn.update("profiles", buildJsonObject { put("quality_score", 95.0) }) { it["id"] == JsonPrimitive(uid) }
        val yesterday = Instant.now().minus(1, ChronoUnit.DAYS).toString()
        // Approved takes add up to 45 + 75 + 600 = 720 s, shown as 12 min. The 30 s under review
        // shows as 0,5 min pending. The rejected 90 s counts in neither.
        listOf(45 to "approved", 75 to "approved", 600 to "approved", 30 to "under_review", 90 to "rejected").forEachIndexed { i, (seconds, status) ->
            Backend.standIn.insert("recording_submissions", buildJsonObject {
                put("task_id", "task-read-1"); put("contributor_id", uid); put("storage_path", "$uid/take$i.wav")
                put("duration_sec", seconds); put("status", status)
                // Only the 600 s take gets an explicit submitted_at, one day back.
                if (seconds == 600) put("submitted_at", yesterday)
            })
        }
    }

    /**
     * performScrollToNode fails while no node holds the text, so it is retried until one appears.
     */
    private fun scrollTo(text: String) = app.waitFor {
        runCatching { app.compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    @Test
    fun approvedAndPendingMinutesAndTheLevelComeFromTheSubmissions() {
        scrollTo("12 min")
        scrollTo("معلقة: 0,5 min")
        scrollTo("باقي 18 د بجودة 90٪ لفتح المستوى 2.")

        // The quality guide's title is drawn in ink on its white card.
        scrollTo("دليل الجودة العالية")
        assertEquals(textPrimary, app.compose.onNodeWithText("دليل الجودة العالية").textColor())
    }
}
