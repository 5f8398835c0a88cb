package com.example

import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val email = Backend.newEmail()
    @get:Rule val app = AppRule { Backend.consent(Backend.signUp(email)) }

    @Test
    fun returningUserLandsOnHome() {
        app.waitFor { app.compose.onAllNodes(androidx.compose.ui.test.hasText("Amina", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }
}
