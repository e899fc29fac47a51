/*
 * Defines the palette constants and the default colors local, which Compose builds on first read
 * when no provider sits above.
 */
package gg.galrazo.tropimon.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

private val Blue = Color(0xFF3AB2B9)
private val Red = Color(0xFFD03C3D)
private val Green = Color(0xFF70B93A)
private val Grey = Color(0xFFD2C5C3)
private val Orange = Color(0xFFE2792D)

/**
 * As a static local, a newly provided value recomposes all content under the provider, not just
 * the readers.
 */
val LocalApplicationColors = staticCompositionLocalOf {
    ApplicationColors(
        blue = Blue,
        red = Red,
        orange = Orange,
        green = Green,
        grey = Grey,
        black = Color.Black.copy(alpha = 0.45f),
        content = Color.White,
    )
}
