/*
 * Exposes the one font as Res.font.Righteous_Regular, forwarding to a lazy field in MainFont0, and
 * _collectMainFont0Resources adds it to a caller's map.
 */
@file:OptIn(InternalResourceApi::class)

package gg.galrazo.tropimon.ui

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

internal val Res.font.Righteous_Regular: FontResource
  get() = MainFont0.Righteous_Regular

/**
 * The id and key use an underscore while the shipped file name uses a hyphen. Only the path has to
 * match the real file.
 */
internal fun init_Righteous_Regular(): FontResource = FontResource(
  "font:Righteous_Regular",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/font/Righteous-Regular.ttf", -1, -1),
    )
)

@InternalResourceApi
internal fun _collectMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("Righteous_Regular", MainFont0.Righteous_Regular)
}
