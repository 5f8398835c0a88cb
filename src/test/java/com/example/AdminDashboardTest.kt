package com.example

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.supabase.str
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AdminDashboardTest {
    private val contributor = Backend.newEmail("contributor")
    /**
     * Set by the rule's setup, which runs before each test reads it.
     */
    private var requestId = ""
    @get:Rule val app = AppRule {
        val uid = Backend.signUp(contributor).also(Backend::consent)
        // Sets the contributor's balance to 300 before the request. The assertTrue below fails if
        // requestGift returns false.
        Backend.standIn.update("reward_wallets", buildJsonObject { put("balance", 300) }) { it.str("user_id") == uid }
        runBlocking { assertTrue(Backend.container.rewardRepository.requestGift(uid, "gift-credit-100", "0555123456")) }
        // single throws unless exactly one gift request exists for this user, so the id is the
        // request made just above.
        requestId = Backend.standIn.rows("gift_requests").single { it.str("user_id") == uid }.str("id")!!
        // The request is made as the contributor, and the tests then start as the admin, with
        // consent given.
        signOut()
        Backend.consent(Backend.signIn(Backend.ADMIN))
    }

    @Test
    fun adminApprovesAContributorsGiftRequestAndItsHistoryShowsIt() {
        app.openTab("nav_admin")
        // The list may still be loading, so scrolling to this request's approve button is retried
        // until it succeeds.
        app.waitFor { runCatching { app.compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasTestTag("btn_approve_$requestId")) }.isSuccess }
        app.compose.onNodeWithTag("btn_approve_$requestId").performClick()
        // Waits on the stored row, so the contributor's history below is read after the approval
        // is saved.
        app.waitFor { Backend.standIn.rows("gift_requests").single { it.str("id") == requestId }.str("status") == "approved" }
        app.asUser(contributor, "nav_rewards", "gift_history_$requestId")
        app.compose.onNodeWithTag("gift_history_$requestId").assert(hasAnyDescendant(hasText("تمت الموافقة")))
    }

    @Test
    fun adminAddsATaskThatAContributorsTaskListShows() {
        val prompt = "اقرأ الجملة ${UUID.randomUUID().toString().take(6)}"
        app.openTab("nav_admin")
        app.compose.onNodeWithText("إدارة وتخصيص المهام (Tasks)").performScrollTo().performClick()
        app.compose.onNodeWithTag("admin_add_new_task_btn").performClick()
        // Counted before the blank save, so the assertion below can show that save added no row.
        val tasks = Backend.standIn.rows("recording_tasks").size
        app.compose.onNodeWithTag("admin_save_task_btn").performClick() // a blank Arabic prompt saves nothing
        app.compose.waitForIdle()
        assertEquals(tasks, Backend.standIn.rows("recording_tasks").size)
        app.compose.onNodeWithTag("admin_task_prompt_ar").performTextInput(prompt)
        app.compose.onNodeWithTag("admin_save_task_btn").performClick()
        app.waitFor { Backend.standIn.rows("recording_tasks").any { it.str("prompt_ar") == prompt } }
        // The prompt carries a random suffix, so single finds only this test's task.
        val id = Backend.standIn.rows("recording_tasks").single { it.str("prompt_ar") == prompt }.str("id")
        app.asUser(contributor, "nav_tasks", "task_card_$id")
        app.compose.onNodeWithTag("task_card_$id").assert(hasText(prompt))
    }
}
