/*
 * Caches four string resources lazily, each built by its own init_ function on first read, in the
 * same way as the drawable and font objects.
 */
package gg.galrazo.tropimon.ui

import org.jetbrains.compose.resources.StringResource

internal object MainString0 {
  public val config_url: StringResource by lazy { init_config_url() }

  public val launcher_display_name: StringResource by lazy { init_launcher_display_name() }

  public val launcher_name: StringResource by lazy { init_launcher_name() }

  public val title: StringResource by lazy { init_title() }
}
