/*
 * Draws a drawable resource as a Compose icon at a fixed size. When an onClick handler is given,
 * the icon also gets a hand cursor and becomes clickable, and its color animates toward
 * colorOnHover while the pointer is over it. Hover tracking and clicks share one interaction
 * source.
 */
package gg.galrazo.tropimon.ui.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.component.extension.onHover
import gg.galrazo.tropimon.ui.theme.AppTheme
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun ResourceIcon(
    icon: DrawableResource,
    size: Dp = 18.dp,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    colorOnHover: Color = AppTheme.colors.blue,
    onClick: (() -> Unit)? = null,
) {
    // Only the onHover callback changes this flag, and that callback is attached only when onClick
    // is set, so an icon without onClick keeps its tint.
    var hovered by remember { mutableStateOf(false) }
    // Each change of the hovered flag starts an animation between tint and colorOnHover.
    val iconColor by animateColorAsState(if (hovered) colorOnHover else tint)

    Icon(
        painterResource(icon), "Icon",
        if (onClick != null) {
            // Passing null as the indication to clickable means no ripple is drawn. Hover feedback
            // comes only from the animated tint.
            modifier
                .size(size)
                .pointerHoverIcon(PointerIcon.Hand)
                .onHover(interactionSource) { hovered = it }
                .clickable(interactionSource, null, onClick = onClick)
        } else {
            // With no onClick, the icon is only sized: no hover tracking, no hand cursor and no
            // click handling.
            modifier.size(size)
        },
        iconColor,
    )
}
