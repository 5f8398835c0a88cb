package com.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.data.remote.SupabaseProvider
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.supabase.str

@RunWith(RobolectricTestRunner::class)
class ReviewerDashboardTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a new random address and a
     * fresh contributor account.
     */
    private val contributor = Backend.newEmail("contributor")
    /**
     * Filled in by the rule's prepare block, which runs before the activity starts and before any
     * test body reads it.
     */
    private var id = ""
    @get:Rule val app = AppRule {
        val uid = Backend.signUp(contributor).also(Backend::consent)
        id = Backend.standIn.insert("recording_submissions", buildJsonObject {
            put("task_id", "task-read-1"); put("contributor_id", uid); put("storage_path", "$uid/take.wav"); put("duration_sec", 6)
        }).str("id")!!
        signOut()
        Backend.consent(Backend.signIn(Backend.REVIEWER))
    }

    private fun row() = Backend.standIn.rows("recording_submissions").single { it.str("id") == id }

    private fun review(button: String, fill: () -> Unit) {
        app.openTab("nav_reviewer")
        // Waits until a list with a scroll-to-index action exists; scrolling before the reviewer
        // list is composed would fail.
        app.waitFor { app.compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
        // A lazy list composes only visible items, so the button must be scrolled into the
        // composition before it can be found by tag.
        app.compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasTestTag("${button}_review_button_$id"))
        app.compose.onNodeWithTag("${button}_review_button_$id").performClick()
        fill()
        app.compose.onNodeWithText("إرسال").performClick()
        app.waitFor { row().str("status") != "under_review" }
    }

    @Test
    fun approvalWithRatingAndCommentShowsAcceptedInTheContributorsRecordings() {
        review("accept") {
            app.compose.onNodeWithText("4★").performClick()
            app.compose.onNode(hasSetTextAction()).performScrollTo().performTextInput("Voix claire")
        }
        // Expects the four-star choice to be stored as quality_score "80", with no rejection
        // reason on an approval.
        assertEquals(listOf("approved", "80", null), listOf(row().str("status"), row().str("quality_score"), row().str("rejection_reason")))
        // The comment text is kept in a separate submission_reviews table, in exactly one row for
        // this submission.
        assertEquals("Voix claire", Backend.standIn.rows("submission_reviews").single { it.str("submission_id") == id }.str("comments"))
        // `asUser` goes back to home, signs the contributor in and opens their recordings. It
        // waits up to 30 s, because the list only shows the card after the app polls for the new
        // user's data.
        app.asUser(contributor, "nav_recordings", "submission_card_$id")
        app.compose.onNodeWithTag("submission_card_$id").assert(hasAnyDescendant(hasText("مقبول")))
    }

    @Test
    fun rejectionWithAReasonShowsItInTheContributorsRecordings() {
        review("reject") {
            // The radio buttons follow the listed reasons; the third is "Bruit excessif".
            app.compose.onAllNodes(isSelectable() and hasAnyAncestor(isDialog()))[2].performScrollTo().performClick()
        }
        // No rating is shown for a rejection, so none is kept from the dialog's default.
        assertEquals(listOf("rejected", "0"), listOf(row().str("status"), row().str("quality_score")))
        app.asUser(contributor, "nav_recordings", "submission_card_$id")
        app.compose.onNodeWithTag("submission_card_$id")
            .assert(hasAnyDescendant(hasText("مرفوض")))
            .assert(hasAnyDescendant(hasText("سبب الرفض: Bruit excessif")))
    }
}
