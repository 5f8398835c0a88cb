/*
 * Drives the notification features through the app's UI under Robolectric: the inbox and its
 * unread badge, a notification's detail and related task, per-category preferences, and a push
 * message posted as a system notification. Each test starts from a user whom the AppRule block
 * signs up, consents and gives two notifications through notify. ids keeps their ids in insertion
 * order, so ids[0] is the plain one and ids[1] the task one. Checks read both the Compose
 * semantics tree and the rows in Backend.standIn. Results appear asynchronously, so checks go
 * through app.waitFor.
 */
package com.example

import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.platform.app.InstrumentationRegistry
import com.example.core.notifications.TadwinMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** Puts a notification titled [title] in the inbox of [userId] ([extra]: columns the DTO reads); returns its id. */
private fun notify(userId: String, title: String, vararg extra: Pair<String, String>): String {
    // A random UUID makes every id unique, so the tag notification_row_<id> matches exactly one
    // row.
    val id = "n-${UUID.randomUUID()}"
    // In Map.plus a later entry wins, so a pair in extra named like a base column replaces it;
    // every value is stored as a JSON string.
    val cols = mapOf("id" to id, "user_id" to userId, "title_ar" to title) + extra
    Backend.standIn.insert("user_notifications", JsonObject(cols.mapValues { JsonPrimitive(it.value) }))
    return id
}

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * Filled by the rule block; tests compare it with user_id columns as a JsonPrimitive string.
     */
    private var uid = ""
    private val ids = mutableListOf<String>()
    /**
     * The second notification carries category, action type and target task-natural-1, which
     * detailOpensItsTask follows to its task.
     */
    @get:Rule val app = AppRule {
        uid = Backend.signUp(); Backend.consent(uid)
        ids += notify(uid, "إشعار عام أول")
        ids += notify(uid, "مهمة جديدة لك", "category" to "task", "action_type" to "task", "action_target_id" to "task-natural-1")
    }

    /**
     * A non-throwing substring probe over the merged tree, meant as a waitFor condition.
     */
    private fun shown(text: String) = app.compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * With badge null this matches only a bell that exposes no Text, meaning no unread count;
     * otherwise the bell's text must equal badge, e.g. "2".
     */
    private fun bell(badge: String?) = app.compose.onAllNodes(hasTestTag("home_notifications_button") and
        (if (badge == null) SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) else hasText(badge))).fetchSemanticsNodes().isNotEmpty()
    private fun home() = app.waitFor { app.compose.onAllNodesWithTag("home_notifications_button").fetchSemanticsNodes().isNotEmpty() }

    /**
     * Returns only once the task notification's title is on screen, so callers can act on inbox
     * rows at once.
     */
    private fun openInbox() {
        home()
        app.compose.onNodeWithTag("home_notifications_button").performClick()
        app.waitFor { shown("مهمة جديدة لك") }
    }

    @Test
    fun inboxListsNotificationsAndMarkAllReadClearsTheBell() {
        // Both seeded rows start unread, so the badge reads 2.
        app.waitFor { bell("2") }
        openInbox()
        app.compose.onNodeWithText("إشعار عام أول").assertIsDisplayed()
        app.compose.onNodeWithTag("mark_all_read_button").performClick()
        // Checks the stored effect: every row of this user must have read_at set.
        app.waitFor { Backend.standIn.rows("user_notifications").filter { it["user_id"] == JsonPrimitive(uid) }.all { it["read_at"] != null } }
        // Back returns to home, where the bell must lose its badge; 15 000 ms exceeds the stated
        // 10 s poll, so at least one refresh fits in the wait.
        app.compose.onNodeWithContentDescription("رجوع").performClick()
        // The inbox is polled every 10 s.
        app.waitFor(15_000) { bell(null) }
    }

    @Test
    fun detailOpensItsTask() {
        openInbox()
        // ids[1] is the task notification, whose target is task-natural-1.
        app.compose.onNodeWithTag("notification_row_${ids[1]}").performClick()
        app.waitFor { app.compose.onAllNodesWithTag("open_related_button").fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNodeWithTag("open_related_button").performClick()
        // Tasks, with the notification's task first.
        val cards = SemanticsMatcher("task card") { it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith("task_card_") == true }
        app.waitFor { app.compose.onAllNodes(cards).fetchSemanticsNodes().isNotEmpty() }
        // fetchSemanticsNodes lists nodes in tree order, so index 0 is the first card, which must
        // be the notification's task.
        assertEquals("task_card_task-natural-1", app.compose.onAllNodes(cards).fetchSemanticsNodes()[0].config[SemanticsProperties.TestTag])
    }

    @Test
    fun inAppOffTurnsPushOffAndIsKeptAndAFailedSaveIsShown() {
        openInbox()
        app.compose.onNodeWithTag("notification_preferences_button").performClick()
        app.waitFor { shown("عرض داخل التطبيق") }
        // With failPath on the preference RPC, the save is expected to fail. The finally clears it
        // even if the wait times out.
        Backend.standIn.failPath = "/rest/v1/rpc/set_notification_preference"
        try {
            // Counting toasts before the click keeps an older toast from satisfying the wait.
            val toasts = ShadowToast.shownToastCount()
            app.compose.onAllNodes(isToggleable()).onFirst().performClick()
            app.waitFor { ShadowToast.shownToastCount() > toasts }
        } finally {
            Backend.standIn.failPath = null
        }
        // The assertions below expect in-app off after this click, so the failed attempt must not
        // have left the switch flipped.
        app.compose.onAllNodes(isToggleable()).onFirst().performClick()
        app.waitFor { Backend.standIn.rows("notification_preferences").any { it["user_id"] == JsonPrimitive(uid) } }
        // single also proves that the failed save wrote no extra preference row.
        val row = Backend.standIn.rows("notification_preferences").single { it["user_id"] == JsonPrimitive(uid) }
        // Turning in-app off also stores push off. Primitive contents are compared as strings, so
        // booleans read "false".
        assertEquals(listOf("task", "false", "false"), listOf("category", "in_app_enabled", "push_enabled").map { (row[it] as JsonPrimitive).content })
        // Leaving and reopening reloads the preferences, proving both switches come back off.
        app.compose.onNodeWithContentDescription("رجوع").performClick()
        app.compose.onNodeWithTag("notification_preferences_button").performClick()
        // assertIsOff throws on a switch that is on, so runCatching turns the pair into a poll
        // condition; the size check keeps index 1 from failing before both switches exist.
        app.waitFor { app.compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size >= 2 && runCatching {
            app.compose.onAllNodes(isToggleable())[0].assertIsOff(); app.compose.onAllNodes(isToggleable())[1].assertIsOff() }.isSuccess }
    }

    @Test
    fun pushPostsANotificationWhoseTapOpensItsDetail() {
        home()
        // The service is created directly and handed a data message carrying ids[0], so the path
        // from message to posted notification runs without Firebase delivering anything.
        Robolectric.buildService(TadwinMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("notification_id", ids[0]).build())
        val manager = shadowOf(app.compose.activity.getSystemService(NotificationManager::class.java))
        // savedIntent is the Intent wrapped by the notification's PendingIntent; single asserts
        // exactly one notification was posted.
        val tap = shadowOf(manager.allNotifications.single().contentIntent).savedIntent
        // singleTask: the running activity receives the tap's intent.
        val launch = app.compose.activity.intent
        // Delivered through Instrumentation on the UI thread, as onNewIntent is called on the
        // running activity.
        app.compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app.compose.activity, tap) }
        app.waitFor { shown("إشعار عام أول") && shown("تفاصيل الإشعار") }
        // The scenario finds its activity by the launch intent that onNewIntent replaced.
        app.compose.runOnUiThread { app.compose.activity.intent = launch }
    }
}
