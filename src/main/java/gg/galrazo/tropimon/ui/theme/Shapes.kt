/*
 * Supplies the default shape local, used whenever no provider above overrides it, so components
 * get 8 dp rounded corners.
 */
package gg.galrazo.tropimon.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

val LocalApplicationShapes = staticCompositionLocalOf {
    ApplicationShapes(
        component = RoundedCornerShape(8.dp),
    )
}
