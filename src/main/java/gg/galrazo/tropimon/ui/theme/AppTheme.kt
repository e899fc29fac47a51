/*
 * Gives composables one entry point to the current theme: each property reads its composition
 * local, so it returns the value from the nearest provider above, or that local's default.
 */
package gg.galrazo.tropimon.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object AppTheme {
    val typography: ApplicationTypography
        @Composable
        get() = LocalApplicationTypography.current

    val colors: ApplicationColors
        @Composable
        @ReadOnlyComposable
        get() = LocalApplicationColors.current

    val shapes: ApplicationShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalApplicationShapes.current
}
