/*
 * Supplies the app's Material 3 theme from one fixed light color scheme built from the palette,
 * plus Typography. Content inside TadwinTheme reads these colors through MaterialTheme rather than
 * the raw constants.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not listed here keep lightColorScheme defaults; both outline roles share PaperBorder, and
 * secondary is the same blue as primary through StatusInfo.
 */
private val TadwinScheme = lightColorScheme(
    primary = BrandBlue,
    onPrimary = Color.White,
    primaryContainer = BrandBlueSoft,
    onPrimaryContainer = BrandBlueInk,
    secondary = StatusInfo,
    onSecondary = Color.White,
    tertiary = StatusPending,
    background = PaperBackground,
    onBackground = TextPrimary,
    surface = PaperSurface,
    onSurface = TextPrimary,
    surfaceVariant = PaperSurfaceAlt,
    onSurfaceVariant = TextMuted,
    error = StatusError,
    onError = Color.White,
    outline = PaperBorder,
    outlineVariant = PaperBorder
)

@Composable
fun TadwinTheme(
    darkTheme: Boolean = false,
    // darkTheme y dynamicColor no se usan; siempre se aplica TadwinScheme.
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = TadwinScheme,
        typography = Typography,
        content = content
    )
}
