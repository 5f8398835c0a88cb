package com.example

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: org.junit.rules.RuleChain = org.junit.rules.RuleChain.outerRule(object : org.junit.rules.ExternalResource() {
        override fun before() {
            org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.example.androidx-startup")
        }
    }).around(rule)
    @Test fun starts() {
        rule.waitForIdle()
        Thread.sleep(2000)
        rule.waitForIdle()
        println(rule.onRoot().printToString())
    }
}
