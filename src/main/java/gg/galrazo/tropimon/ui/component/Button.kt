/*
 * Draws a themed button: a background painter stretched over a box sized by ButtonStyle, with an
 * optional icon and optional text centred in a row on top. Clicks are attached through the onClick
 * extension only while enabled is true, so a disabled button still renders but does not react.
 */
package gg.galrazo.tropimon.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.component.extension.onClick
import gg.galrazo.tropimon.ui.theme.AppTheme
import org.jetbrains.compose.resources.DrawableResource

/**
 * The default interactionSource is remembered, so it lives across recompositions; a caller may
 * pass its own to share it.
 */
@Composable
fun ThemeButton(
    background: Painter,
    style: ButtonStyle,
    enabled: Boolean = true,
    text: String? = null,
    icon: DrawableResource? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Clicks are only wired up while the button is enabled
    val finalModifier = if (enabled) {
        modifier.onClick(callback = onClick, interactionSource = interactionSource)
    } else modifier

    // The box takes style.width by style.height, so its content is laid out inside that fixed size
    // rather than sizing the button.
    Box(
        modifier = finalModifier.size(style.width, style.height),
        contentAlignment = Alignment.TopStart
    ) {
        // Decorative only, hence no content description; fillMaxSize stretches it across the whole
        // box.
        Image(
            painter = background,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        // The 6.dp bottom padding lifts the content's centre 3.dp above the box's middle; spacedBy
        // keeps a 10.dp gap between icon and text and centres them together.
        Row(
            modifier = Modifier.fillMaxSize().padding(bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally)
        ) {
            // With both icon and text null, only the background is drawn.
            icon?.let { ResourceIcon(icon = it, size = 28.dp) }
            text?.let {
                Text(
                    text = it,
                    color = AppTheme.colors.content,
                    style = AppTheme.typography.bold
                )
            }
        }
    }
}
