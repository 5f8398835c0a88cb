/*
 * Fixed app palette as top-level Compose colors, grouped into brand accents, paper surfaces and
 * text, and status states.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// ---- Tadwin brand accents ----
val Lime = Color(0xFFC8FF3D)
val LimeInk = Color(0xFF0A0D14)

val BrandBlue = Color(0xFF2459A6)
val BrandBlueInk = Color(0xFF102A56)
val BrandBlueSoft = Color(0xFFDCE8FC)

// ---- Superficies / neutros ----
val PaperBackground = Color(0xFFEBEEF5)
val PaperSurface = Color(0xFFFFFFFF)
val PaperSurfaceAlt = Color(0xFFF0F3FA)
val PaperBorder = Color(0xFFC9D1E0)
val PaperInk = Color(0xFF0C1020)
/**
 * Aliases like this and StatusInfo follow their source, so changing PaperInk or BrandBlue changes
 * them too.
 */
val TextPrimary = PaperInk
val TextMuted = Color(0xFF4F5A73)
val TextDim = Color(0xFF626D85)

// ---- Estados ----
val StatusSuccess = Color(0xFF13724B)
val StatusPending = Color(0xFF8A570A)
val StatusError = Color(0xFFBE2440)
val StatusInfo = BrandBlue
