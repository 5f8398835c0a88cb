package com.example

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    private var uid = ""
    // Enough for the 100-point gift, short of the 450-point one.
    private val points = 150
    @get:Rule val app = AppRule { uid = Backend.signUp(); Backend.consent(uid); setBalance(points) }

    /**
     * Updates only the wallet row whose user_id is this test's uid. It runs once in prepare before
     * the app launches, and can run again mid-test to change the balance behind the app's back.
     */
    private fun setBalance(balance: Int) =
        Backend.standIn.update("reward_wallets", JsonObject(mapOf("balance" to JsonPrimitive(balance)))) { it["user_id"] == JsonPrimitive(uid) }

    /**
     * `hasText` without substring matches a whole text value, so `shown("50")` is not satisfied by
     * a node reading "150".
     */
    private fun shown(text: String) = app.compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Opens Rewards from the bottom bar once the wallet is loaded, scrolled to [giftId]'s Redeem. */
    private fun openRewards(giftId: String) {
        app.waitFor { app.compose.onAllNodes(hasTestTag("nav_rewards")).fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNodeWithTag("nav_rewards").performClick()
        // Waiting for both the balance and a gift title makes sure the wallet and the catalog have
        // both loaded before scrolling.
        app.waitFor { shown("$points") && shown("رصيد هاتف 100 دج") }
        scrollTo(hasTestTag("redeem_button_$giftId"))
    }

    /**
     * `onNode` fails if more than one node has a scroll action, so this relies on Rewards having a
     * single scrollable container.
     */
    private fun scrollTo(node: SemanticsMatcher) = app.compose.onNode(hasScrollAction()).performScrollToNode(node)

    private fun redeem(giftId: String, phone: String, beforeConfirm: () -> Unit = {}) {
        // `assertIsEnabled` fails early if the balance loaded in the UI does not cover the gift.
        app.compose.onNodeWithTag("redeem_button_$giftId").assertIsEnabled().performClick()
        app.compose.onNodeWithTag("redeem_phone_or_id_input").performTextInput(phone)
        // Runs after the dialog is filled but before confirming. This lets a test change backend
        // state that the open dialog no longer checks.
        beforeConfirm()
        app.compose.onNodeWithTag("confirm_redeem_button").performClick()
    }

    @Test
    fun redeemWithEnoughPointsIsConfirmedListedAndPaid() {
        openRewards("gift-credit-100")
        redeem("gift-credit-100", "0555123456")
        app.waitFor { ShadowToast.getTextOfLatestToast() == "تم تقديم طلب الهدية بنجاح." }
        // Wallet and history are re-read by their 20 s polls.
        scrollTo(hasTestTag("rewards_wallet_card"))
        // 150 − 100 leaves 50. The 30 s limit covers one 20 s poll of the wallet, and the
        // exact-text match keeps the old "150" from counting.
        app.waitFor(30_000) { shown("50") }
        // `performScrollToNode` throws until the history item exists, so each failure is caught
        // and the scroll is retried on the next poll.
        app.waitFor { runCatching { scrollTo(hasText("100 pts · 0555123456")) }.isSuccess }
    }

    @Test
    fun tooFewPointsDisablesRedeemAndARefusedRequestSaysSo() {
        openRewards("gift-credit-500")
        // With 150 points this gift's button must be disabled.
        app.compose.onNodeWithTag("redeem_button_gift-credit-500").assertIsNotEnabled()
        scrollTo(hasTestTag("redeem_button_gift-credit-100"))
        // The button was enabled at 150 points. Dropping the balance to 50 just before confirming
        // leaves less than the 100-point cost, so the refusal comes from the server's check, not
        // the UI's.
        redeem("gift-credit-100", "0555123456") { setBalance(50) }
        app.waitFor { ShadowToast.getTextOfLatestToast() == "النقاط المتاحة غير كافية." }
    }
}
