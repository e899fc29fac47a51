/*
 * Holds one lazily built DrawableResource per image, each created by its init_ function the first
 * time it is read, either through a Res.drawable accessor or through the collector. Kotlin's
 * default lazy is synchronized, so concurrent first reads still produce a single instance per
 * field. Loading the object builds nothing, so images that are never used are never allocated.
 */
package gg.galrazo.tropimon.ui

import org.jetbrains.compose.resources.DrawableResource

internal object MainDrawable0 {
  /**
   * Renaming a field here alone breaks the build where its accessor refers to it. The map key in
   * the collector must also be renamed, or lookup by name fails.
   */
  public val arrow_icon: DrawableResource by lazy { init_arrow_icon() }

  public val assist_icon: DrawableResource by lazy { init_assist_icon() }

  public val back_icon: DrawableResource by lazy { init_back_icon() }

  public val background: DrawableResource by lazy { init_background() }

  public val background_gradient: DrawableResource by lazy { init_background_gradient() }

  public val blue_button: DrawableResource by lazy { init_blue_button() }

  public val blue_loading: DrawableResource by lazy { init_blue_loading() }

  public val check_icon: DrawableResource by lazy { init_check_icon() }

  public val close_icon: DrawableResource by lazy { init_close_icon() }

  public val delete_icon: DrawableResource by lazy { init_delete_icon() }

  public val dev_icon: DrawableResource by lazy { init_dev_icon() }

  public val discord_icon: DrawableResource by lazy { init_discord_icon() }

  public val green_button: DrawableResource by lazy { init_green_button() }

  public val icon: DrawableResource by lazy { init_icon() }

  public val logo: DrawableResource by lazy { init_logo() }

  public val logout_icon: DrawableResource by lazy { init_logout_icon() }

  public val microsoft_icon: DrawableResource by lazy { init_microsoft_icon() }

  public val minus_icon: DrawableResource by lazy { init_minus_icon() }

  public val orange_button: DrawableResource by lazy { init_orange_button() }

  public val purple_button: DrawableResource by lazy { init_purple_button() }

  public val settings_icon: DrawableResource by lazy { init_settings_icon() }

  public val shop_icon: DrawableResource by lazy { init_shop_icon() }
}
