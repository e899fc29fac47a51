/*
 * Declares the typography local, whose plain default styles apply only outside ApplicationTheme,
 * and a function that loads the Righteous font from the generated resources.
 */
package gg.galrazo.tropimon.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import org.jetbrains.compose.resources.Font
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.Righteous_Regular

val LocalApplicationTypography = staticCompositionLocalOf {
    ApplicationTypography(
        regular = TextStyle.Default,
        bold = TextStyle.Default,
    )
}

/**
 * Must be called from composition because the resources Font call is composable.
 */
@Composable
fun RighteousFont(): FontFamily {
    return FontFamily(Font(Res.font.Righteous_Regular))
}
