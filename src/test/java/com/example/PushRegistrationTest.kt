/*
 * Checks that enabling push in the app stores the installation's registration on the backend, and
 * that logging out marks it inactive. ShadowPlayServicesPresent makes Play services report
 * SUCCESS. Before the test, the AppRule block grants POST_NOTIFICATIONS and resets Firebase. It
 * then starts the init provider again and creates and consents a user. The token itself is handed
 * in by calling the messaging service's onNewToken directly.
 */
package com.example

import android.Manifest
import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.test.core.app.ApplicationProvider
import com.example.core.notifications.LocalPushConsent
import com.example.core.notifications.TadwinMessagingService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Play services as present on a phone that has them. */
@Implements(GoogleApiAvailabilityLight::class)
class ShadowPlayServicesPresent {
    @Implementation fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayServicesPresent::class])
class PushRegistrationTest {
    private var uid = ""
    @get:Rule val app = AppRule {
        shadowOf(ApplicationProvider.getApplicationContext<TadwinApplication>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Drops Firebase instances left by an earlier test before the provider initializes a
        // default app again.
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.example.firebaseinitprovider")
        uid = Backend.signUp(); Backend.consent(uid)
    }

    /**
     * Null until a row exists, and also null if the user has more than one.
     */
    private fun registration() = Backend.standIn.rows("push_registrations").singleOrNull { it["user_id"] == JsonPrimitive(uid) }

    @Test
    fun activateRegistersTheInstallationAndLogoutUnregistersIt() {
        app.waitFor { app.compose.onAllNodes(hasText("تفعيل")).fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNodeWithText("تفعيل").performClick()
        // Local consent must be recorded as granted before a token is fed in.
        app.waitFor { runBlocking { Backend.container.notificationRegistrationStore.currentConsent() } == LocalPushConsent.GRANTED }
        // Firebase hands the installation's registration to the service.
        Robolectric.buildService(TadwinMessagingService::class.java).create().get().onNewToken("registration-1")
        // The row must hold the token passed to onNewToken and be active.
        app.waitFor { registration()?.let { it["registration_id"] == JsonPrimitive("registration-1") && it["is_active"] == JsonPrimitive(true) } == true }
        app.compose.onNodeWithTag("nav_profile").performClick()
        // runCatching retries the scroll while the profile screen is still loading.
        app.waitFor { runCatching { app.compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag("logout_button")) }.isSuccess }
        app.compose.onNodeWithTag("logout_button").performClick()
        // Logout keeps the row but sets is_active to false.
        app.waitFor { registration()?.get("is_active") == JsonPrimitive(false) }
    }
}
