/*
 * Shows a busy state: an image spun by an endless animation, above a bold title and a grey,
 * centred text, all in one centred column.
 */
package gg.galrazo.tropimon.ui.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.blue_loading
import gg.galrazo.tropimon.ui.theme.AppTheme
import org.jetbrains.compose.resources.painterResource

/**
 * A turning loading image above a title and a text.
 */
@Composable
fun LoadingContent(title: String, text: String) {
    // Goes from 0 to 360 degrees in 1200 ms with linear easing, then restarts; 360 and 0 are the
    // same angle, so the jump back does not show and the speed stays even.
    val rotation by rememberInfiniteTransition().animateFloat(
        0f, 360f, infiniteRepeatable(tween(1200, easing = LinearEasing))
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Rotates the 64 dp image about its centre, reading the new angle on every animation
        // frame.
        Image(painterResource(Res.drawable.blue_loading), "Loading", Modifier.size(64.dp).rotate(rotation))
        Text(title, color = AppTheme.colors.content, style = AppTheme.typography.bold)
        Text(text, color = AppTheme.colors.grey, style = AppTheme.typography.regular, textAlign = TextAlign.Center)
    }
}
