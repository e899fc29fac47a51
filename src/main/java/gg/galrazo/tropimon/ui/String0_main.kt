/*
 * Registers four string resources that all point into one values file, each as a byte range given
 * by offset and size. The Res.string getters and the map filler both return the objects held in
 * MainString0, while the init_ functions build StringResource values with matching ids and keys.
 */
package gg.galrazo.tropimon.ui

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Keys equal each resource's key field, so Res.getAllStringResources maps "title" to
 * MainString0.title; put replaces any entry already under that key.
 */
@InternalResourceApi
internal fun _collectMainString0Resources(map: MutableMap<String, StringResource>) {
  map.put("config_url", MainString0.config_url)
  map.put("launcher_display_name", MainString0.launcher_display_name)
  map.put("launcher_name", MainString0.launcher_name)
  map.put("title", MainString0.title)
}

public val Res.string.config_url: StringResource
  get() = MainString0.config_url

/**
 * This reads 70 bytes from offset 10, ending at byte 80; each later range starts one byte past the
 * previous end (80→81, 122→123, 156→157).
 */
internal fun init_config_url(): StringResource = StringResource(
  id = "string:config_url", 
  key = "config_url", 
  items = setOf(
    ResourceItem(
      qualifiers = setOf(),
      path = "composeResources/gg.galrazo.tropimon.ui/values/application.main.cvr",
      offset = 10L,
      size = 70L,
    ),
  )
)

public val Res.string.launcher_display_name: StringResource
  get() = MainString0.launcher_display_name

internal fun init_launcher_display_name(): StringResource = StringResource(
  id = "string:launcher_display_name", 
  key = "launcher_display_name", 
  items = setOf(
    ResourceItem(
      qualifiers = setOf(),
      path = "composeResources/gg.galrazo.tropimon.ui/values/application.main.cvr",
      offset = 81L,
      size = 41L,
    ),
  )
)

public val Res.string.launcher_name: StringResource
  get() = MainString0.launcher_name

internal fun init_launcher_name(): StringResource = StringResource(
  id = "string:launcher_name", 
  key = "launcher_name", 
  items = setOf(
    ResourceItem(
      qualifiers = setOf(),
      path = "composeResources/gg.galrazo.tropimon.ui/values/application.main.cvr",
      offset = 123L,
      size = 33L,
    ),
  )
)

public val Res.string.title: StringResource
  get() = MainString0.title

internal fun init_title(): StringResource = StringResource(
  id = "string:title", 
  key = "title", 
  items = setOf(
    ResourceItem(
      qualifiers = setOf(),
      path = "composeResources/gg.galrazo.tropimon.ui/values/application.main.cvr",
      offset = 157L,
      size = 25L,
    ),
  )
)
