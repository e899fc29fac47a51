/*
 * The palette passed through composition; @Immutable lets Compose treat equal instances as
 * unchanged and skip recomposing readers.
 */
package gg.galrazo.tropimon.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ApplicationColors(
    val blue: Color,
    val red: Color,
    val orange: Color,
    val green: Color,
    val grey: Color,
    val black: Color,
    val content: Color,
)
