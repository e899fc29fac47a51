/*
 * Draws a small two-state toggle whose track color and thumb position both animate over 300 ms
 * when value changes. The thumb position comes from animateAlignmentAsState, which animates each
 * bias of an alignment separately and rebuilds an alignment from them. Clicking does not change
 * value itself; it only reports the flipped value, so the caller has to pass it back in.
 */
package gg.galrazo.tropimon.ui.screen.settings.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.theme.AppTheme

@Composable
fun Switch(value: Boolean, enabled: Boolean = true, onValueChanged: (Boolean) -> Unit) {
    // While disabled, the grey background below replaces this color, but the color animation still
    // follows value.
    val backgroundColor by animateColorAsState(
        targetValue = if (value) AppTheme.colors.green else AppTheme.colors.red,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
    )

    // CenterStart and CenterEnd have biases (-1, 0) and (1, 0), so only the horizontal bias
    // animates.
    val alignment by animateAlignmentAsState(
        targetValue = if (value) Alignment.CenterEnd else Alignment.CenterStart,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
    )

    Box(
        modifier = Modifier
            .width(26.dp)
            .height(16.dp)
            .clip(CircleShape)
            .background(if (enabled) backgroundColor else AppTheme.colors.grey)
            .pointerHoverIcon(PointerIcon.Hand)
            .clickable(enabled = enabled) {
                // Nothing moves until the caller feeds the new value back in.
                onValueChanged(!value)
            }
    ) {
        // The 12 dp thumb leaves 2 dp above and below inside the 16 dp track and 14 dp of
        // horizontal travel between bias -1 and 1.
        Box(
            modifier = Modifier
                .size(12.dp)
                .align(alignment)
                .background(Color.White, CircleShape),
        )
    }
}

// Animates the horizontal and vertical biases of a BiasAlignment independently
@Composable
private fun animateAlignmentAsState(
    targetValue: Alignment,
    animationSpec: AnimationSpec<Float>,
): State<Alignment> {
    // targetValue must be a BiasAlignment or this cast throws ClassCastException.
    val bias = targetValue as BiasAlignment

    val biasX by animateFloatAsState(bias.horizontalBias, animationSpec)
    val biasY by animateFloatAsState(bias.verticalBias, animationSpec)

    // Because biasX and biasY are read inside this block, the state updates on each frame of
    // either animation.
    return derivedStateOf {
        BiasAlignment(biasX, biasY)
    }
}
