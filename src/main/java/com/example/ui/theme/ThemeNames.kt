package com.example.ui.theme

// The names the screens use (a file of its own: `lime` and `Lime` in one file clash on the JVM).
val lime = Lime
/**
 * Each lowercase name aliases the capitalised value of the same name, so the two never drift
 * apart.
 */
val limeInk = LimeInk
val paperBorder = PaperBorder
val paperInk = PaperInk
val paperSurface = PaperSurface
val paperSurfaceAlt = PaperSurfaceAlt
val statusError = StatusError
val statusInfo = StatusInfo
val statusPending = StatusPending
val statusSuccess = StatusSuccess
val textDim = TextDim
val textMuted = TextMuted
val textPrimary = TextPrimary
/** Border of a focused card: the brand ink blue, softened. */
val headerInkNavySoft = BrandBlueInk.copy(alpha = 0.6f)
