/*
 * Signs up an ordinary consenting user and checks that neither the admin nor the reviewer tab
 * exists. Waiting for nav_profile first keeps the absence checks from passing on a screen that has
 * not loaded yet.
 */
package com.example

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoleEntriesTest {
    @get:Rule val app = AppRule { Backend.consent(Backend.signUp()) }

    @Test
    fun aContributorSeesNoReviewerOrAdminEntry() {
        app.waitFor { app.compose.onAllNodes(hasTestTag("nav_profile")).fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNodeWithTag("nav_admin").assertDoesNotExist()
        app.compose.onNodeWithTag("nav_reviewer").assertDoesNotExist()
    }
}
