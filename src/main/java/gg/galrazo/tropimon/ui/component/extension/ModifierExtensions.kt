/*
 * Adds hover and click behavior to Compose modifiers. onHover turns pointer enter and exit into
 * true and false, scaleOnHover stores that flag and animates a scale from it, and onClick stacks
 * scaleOnHover, a hand cursor and a click handler, sharing one interaction source.
 */
package gg.galrazo.tropimon.ui.component.extension

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.input.pointer.pointerHoverIcon

@Composable
fun Modifier.onHover(
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    callback: (isHovered: Boolean) -> Unit
): Modifier {
    // The callback follows raw pointer Enter and Exit events, not the hover interactions that
    // hoverable records.
    return hoverable(interactionSource)
        .onPointerEvent(eventType = PointerEventType.Enter) { callback(true) }
        .onPointerEvent(eventType = PointerEventType.Exit) { callback(false) }
}

@Composable
fun Modifier.onClick(
    callback: () -> Unit,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
): Modifier {
    // The same source goes to every layer; the outer clickable runs the callback.
    return scaleOnHover(interactionSource = interactionSource)
        .pointerHoverIcon(PointerIcon.Hand)
        .hoverable(interactionSource)
        .clickable { callback() }
}

@Composable
fun Modifier.scaleOnHover(
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    scale: Float = 1.03f
): Modifier = composed {
    // With the default scale, hovering animates from 1f to 1.03f (3% larger), and exiting animates
    // back to 1f.
    var isHovered by remember { mutableStateOf(false) }

    val animateScale by animateFloatAsState(
        targetValue = if (isHovered) scale else 1f,
    )

    // With indication null and an empty onClick, this layer shows no press visual and takes no
    // action.
    this.scale(animateScale)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {}
        )
        .onHover(interactionSource) { isHovered = it }
}
