package com.example

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README): the stand-in, then the app as the system opens it; with
 * -Dtadwin.start=true it prints the screen's texts and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * No setup block: nobody is signed in, so the app opens on sign-in.
     */
    @get:Rule val app = AppRule()

    @Test
    fun start() {
        app.await("تسجيل الدخول")
        app.compose.onNodeWithText("دخول").assertExists()
        // A plain run only checks the screen; output is written only when the property is set.
        if (System.getProperty("tadwin.start") != "true") return
        println(app.compose.onRoot().printToString())
        File("target/start.png").outputStream().use {
            // PNG is lossless, so the quality value of 100 has no effect.
            app.compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
