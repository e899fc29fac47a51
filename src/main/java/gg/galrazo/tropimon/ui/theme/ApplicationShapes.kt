/*
 * Holds the shape that themed components share, immutable for Compose.
 */
package gg.galrazo.tropimon.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape

@Immutable
data class ApplicationShapes(
    val component: Shape,
)
