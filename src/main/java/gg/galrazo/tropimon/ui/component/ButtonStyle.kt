package gg.galrazo.tropimon.ui.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of ThemeButton: a square icon button, or a wide button with a label.
 */
enum class ButtonStyle(val width: Dp, val height: Dp) {
    Small(76.dp, 76.dp),
    Large(300.dp, 76.dp)
}
