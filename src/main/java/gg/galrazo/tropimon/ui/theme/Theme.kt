/*
 * Wraps content in providers for colors, typography and shapes, so AppTheme reads inside it
 * resolve to these values. Colors and shapes are passed on from the current locals, while
 * typography is built here from the content color and the Righteous font.
 */
package gg.galrazo.tropimon.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun ApplicationTheme(
    content: @Composable () -> Unit,
) {
    // Both styles share this shadow: half-opaque black, shifted 3 px down with a 2 px blur.
    val shadow = Shadow(
        color = Color.Black.copy(alpha = 0.5f),
        offset = Offset(0f, 3f),
        blurRadius = 2f,
    )
    // AppTheme.colors here reads the outer colors local, because the new values only apply inside
    // the content lambda.
    CompositionLocalProvider(
        LocalApplicationColors provides AppTheme.colors,
        LocalApplicationTypography provides ApplicationTypography(
            regular = TextStyle(
                color = AppTheme.colors.content,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = RighteousFont(),
                shadow = shadow,
            ),
            bold = TextStyle(
                color = AppTheme.colors.content,
                fontSize = 32.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = RighteousFont(),
                shadow = shadow,
            ),
        ),
        LocalApplicationShapes provides AppTheme.shapes
    ) {
        content()
    }
}
