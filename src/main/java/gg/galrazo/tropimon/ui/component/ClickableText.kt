/*
 * Draws a clickable row of text with an optional icon placed before or after it, all in one color.
 * Hover state comes from the onHover callback, which shares the click's interaction source, and
 * fades the color between the theme's grey and content colors. A color passed by the caller
 * replaces that fade entirely. The row shows a hand pointer and no click ripple.
 */
package gg.galrazo.tropimon.ui.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.component.extension.onHover
import gg.galrazo.tropimon.ui.theme.AppTheme
import org.jetbrains.compose.resources.DrawableResource

@Composable
fun ClickableText(
    text: String,
    icon: DrawableResource? = null,
    iconPosition: IconPosition = IconPosition.Left,
    color: Color = Color.Unspecified,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Passed to both clickable and onHover, so the click and the hover tracking watch the same
    // interactions.
    val interactionSource = remember { MutableInteractionSource() }
    var isHovered by remember { mutableStateOf(false) }

    val animatedColor by animateColorAsState(
        if (isHovered) AppTheme.colors.content else AppTheme.colors.grey,
    )
    // A given color wins. For example, Color.Red stays red whether or not the row is hovered,
    // while Color.Unspecified falls back to the animated color.
    val contentColor = if (color != Color.Unspecified) color else animatedColor

    Row(
        modifier = modifier
            .pointerHoverIcon(PointerIcon.Hand)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .onHover(interactionSource) { isHovered = it },
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only one of the two icon branches can run, so the icon appears once. A null icon leaves
        // the text alone.
        if (iconPosition == IconPosition.Left) {
            icon?.let {
                ResourceIcon(
                    icon = it,
                    size = 18.dp,
                    tint = contentColor,
                )
            }
        }
        Text(
            text = text,
            color = contentColor,
            style = AppTheme.typography.regular,
        )
        if (iconPosition == IconPosition.Right) {
            icon?.let {
                ResourceIcon(
                    icon = it,
                    size = 18.dp,
                    tint = contentColor,
                )
            }
        }
    }
}
