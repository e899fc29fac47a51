/*
 * Caches the single font, which init_Righteous_Regular builds on first read.
 */
package gg.galrazo.tropimon.ui

import org.jetbrains.compose.resources.FontResource

internal object MainFont0 {
  public val Righteous_Regular: FontResource by lazy { init_Righteous_Regular() }
}
