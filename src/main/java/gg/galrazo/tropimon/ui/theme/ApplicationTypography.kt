/*
 * The two text styles that themed text reads from the provider.
 */
package gg.galrazo.tropimon.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class ApplicationTypography(
    val regular: TextStyle,
    val bold: TextStyle,
)
