/*
 * Compose wrappers over AppLanguageManager: tr picks the Arabic or French string, and
 * AppLanguageLayout gives its content right-to-left layout for Arabic and left-to-right otherwise.
 */
package com.example.core.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun tr(ar: String, fr: String): String {
    return AppLanguageManager.tr(ar, fr)
}

@Composable
fun AppLanguageLayout(content: @Composable () -> Unit) {
    // Reading the Compose state recomposes when the language changes.
    val layoutDirection =
        if (AppLanguageManager.currentLanguageState == "ar") LayoutDirection.Rtl else LayoutDirection.Ltr
    CompositionLocalProvider(
        LocalLayoutDirection provides layoutDirection,
        content = content
    )
}
