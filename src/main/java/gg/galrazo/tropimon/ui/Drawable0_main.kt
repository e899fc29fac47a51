/*
 * Exposes each bundled image as an extension property on Res.drawable whose getter forwards to a
 * lazy field in MainDrawable0, and that field calls the matching init_ function here once. Each
 * init_ function builds a DrawableResource from a "drawable:" id and one ResourceItem pointing at
 * a single file under composeResources. _collectMainDrawable0Resources adds every image to a map
 * the caller supplies, keyed by its bare name, and reading each field to do so forces its lazy
 * initializer. The file-wide opt-in is needed because ResourceItem and the collector are marked as
 * internal API.
 */
@file:OptIn(InternalResourceApi::class)

package gg.galrazo.tropimon.ui

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The first read of this property anywhere runs the lazy initializer in MainDrawable0, and every
 * later read returns that same cached DrawableResource instead of building a new one.
 */
internal val Res.drawable.arrow_icon: DrawableResource
  get() = MainDrawable0.arrow_icon

/**
 * The id "drawable:" plus name must stay unique across all drawables. A path to a file not shipped
 * under composeResources/gg.galrazo.tropimon.ui/drawable still compiles and only fails when the
 * image is loaded.
 */
internal fun init_arrow_icon(): DrawableResource = DrawableResource(
  "drawable:arrow_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/arrow_icon.svg", -1, -1),
    )
)

/**
 * Every image below uses the same three parts: this accessor, an init_ function, and a field in
 * MainDrawable0. Adding an image needs all three, plus an entry in _collectMainDrawable0Resources,
 * or it cannot be found by name.
 */
internal val Res.drawable.assist_icon: DrawableResource
  get() = MainDrawable0.assist_icon

/**
 * The empty qualifier set makes this single variant apply to every locale, theme and density. The
 * two -1 values set no offset or size, so the whole file is read.
 */
internal fun init_assist_icon(): DrawableResource = DrawableResource(
  "drawable:assist_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/assist_icon.svg", -1, -1),
    )
)

internal val Res.drawable.back_icon: DrawableResource
  get() = MainDrawable0.back_icon

internal fun init_back_icon(): DrawableResource = DrawableResource(
  "drawable:back_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/back_icon.svg", -1, -1),
    )
)

/**
 * The id is built from the name alone and leaves out the extension, so a .webp and a .svg with the
 * same base name could not both be registered.
 */
internal val Res.drawable.background: DrawableResource
  get() = MainDrawable0.background

internal fun init_background(): DrawableResource = DrawableResource(
  "drawable:background",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/background.webp", -1, -1),
    )
)

internal val Res.drawable.background_gradient: DrawableResource
  get() = MainDrawable0.background_gradient

internal fun init_background_gradient(): DrawableResource = DrawableResource(
  "drawable:background_gradient",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/background_gradient.webp", -1, -1),
    )
)

internal val Res.drawable.blue_button: DrawableResource
  get() = MainDrawable0.blue_button

internal fun init_blue_button(): DrawableResource = DrawableResource(
  "drawable:blue_button",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/blue_button.png", -1, -1),
    )
)

internal val Res.drawable.blue_loading: DrawableResource
  get() = MainDrawable0.blue_loading

internal fun init_blue_loading(): DrawableResource = DrawableResource(
  "drawable:blue_loading",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/blue_loading.png", -1, -1),
    )
)

internal val Res.drawable.check_icon: DrawableResource
  get() = MainDrawable0.check_icon

internal fun init_check_icon(): DrawableResource = DrawableResource(
  "drawable:check_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/check_icon.svg", -1, -1),
    )
)

internal val Res.drawable.close_icon: DrawableResource
  get() = MainDrawable0.close_icon

internal fun init_close_icon(): DrawableResource = DrawableResource(
  "drawable:close_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/close_icon.svg", -1, -1),
    )
)

internal val Res.drawable.delete_icon: DrawableResource
  get() = MainDrawable0.delete_icon

internal fun init_delete_icon(): DrawableResource = DrawableResource(
  "drawable:delete_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/delete_icon.svg", -1, -1),
    )
)

internal val Res.drawable.dev_icon: DrawableResource
  get() = MainDrawable0.dev_icon

internal fun init_dev_icon(): DrawableResource = DrawableResource(
  "drawable:dev_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/dev_icon.svg", -1, -1),
    )
)

internal val Res.drawable.discord_icon: DrawableResource
  get() = MainDrawable0.discord_icon

internal fun init_discord_icon(): DrawableResource = DrawableResource(
  "drawable:discord_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/discord_icon.svg", -1, -1),
    )
)

internal val Res.drawable.green_button: DrawableResource
  get() = MainDrawable0.green_button

internal fun init_green_button(): DrawableResource = DrawableResource(
  "drawable:green_button",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/green_button.png", -1, -1),
    )
)

/**
 * Uniqueness is checked on the full id string, so "drawable:icon" does not clash with ids that
 * only end in "_icon".
 */
internal val Res.drawable.icon: DrawableResource
  get() = MainDrawable0.icon

internal fun init_icon(): DrawableResource = DrawableResource(
  "drawable:icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/icon.png", -1, -1),
    )
)

internal val Res.drawable.logo: DrawableResource
  get() = MainDrawable0.logo

internal fun init_logo(): DrawableResource = DrawableResource(
  "drawable:logo",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/logo.svg", -1, -1),
    )
)

internal val Res.drawable.logout_icon: DrawableResource
  get() = MainDrawable0.logout_icon

internal fun init_logout_icon(): DrawableResource = DrawableResource(
  "drawable:logout_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/logout_icon.svg", -1, -1),
    )
)

internal val Res.drawable.microsoft_icon: DrawableResource
  get() = MainDrawable0.microsoft_icon

internal fun init_microsoft_icon(): DrawableResource = DrawableResource(
  "drawable:microsoft_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/microsoft_icon.svg", -1, -1),
    )
)

internal val Res.drawable.minus_icon: DrawableResource
  get() = MainDrawable0.minus_icon

internal fun init_minus_icon(): DrawableResource = DrawableResource(
  "drawable:minus_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/minus_icon.svg", -1, -1),
    )
)

internal val Res.drawable.orange_button: DrawableResource
  get() = MainDrawable0.orange_button

internal fun init_orange_button(): DrawableResource = DrawableResource(
  "drawable:orange_button",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/orange_button.png", -1, -1),
    )
)

internal val Res.drawable.purple_button: DrawableResource
  get() = MainDrawable0.purple_button

internal fun init_purple_button(): DrawableResource = DrawableResource(
  "drawable:purple_button",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/purple_button.png", -1, -1),
    )
)

internal val Res.drawable.settings_icon: DrawableResource
  get() = MainDrawable0.settings_icon

internal fun init_settings_icon(): DrawableResource = DrawableResource(
  "drawable:settings_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/settings_icon.svg", -1, -1),
    )
)

internal val Res.drawable.shop_icon: DrawableResource
  get() = MainDrawable0.shop_icon

internal fun init_shop_icon(): DrawableResource = DrawableResource(
  "drawable:shop_icon",
    setOf(
      ResourceItem(emptySet(), "composeResources/gg.galrazo.tropimon.ui/drawable/shop_icon.svg", -1, -1),
    )
)

/**
 * Adds every drawable declared here to the given map and does not clear it first. Because put
 * overwrites, a key that is already present would silently replace the earlier entry.
 */
@InternalResourceApi
internal fun _collectMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Each key must equal the property name and the part of the id after "drawable:". Reading
  // MainDrawable0.arrow_icon here runs its lazy initializer if it has not run yet, so one call
  // builds all 22 resources.
  map.put("arrow_icon", MainDrawable0.arrow_icon)
  map.put("assist_icon", MainDrawable0.assist_icon)
  map.put("back_icon", MainDrawable0.back_icon)
  map.put("background", MainDrawable0.background)
  map.put("background_gradient", MainDrawable0.background_gradient)
  map.put("blue_button", MainDrawable0.blue_button)
  map.put("blue_loading", MainDrawable0.blue_loading)
  map.put("check_icon", MainDrawable0.check_icon)
  map.put("close_icon", MainDrawable0.close_icon)
  map.put("delete_icon", MainDrawable0.delete_icon)
  map.put("dev_icon", MainDrawable0.dev_icon)
  map.put("discord_icon", MainDrawable0.discord_icon)
  map.put("green_button", MainDrawable0.green_button)
  map.put("icon", MainDrawable0.icon)
  map.put("logo", MainDrawable0.logo)
  map.put("logout_icon", MainDrawable0.logout_icon)
  map.put("microsoft_icon", MainDrawable0.microsoft_icon)
  map.put("minus_icon", MainDrawable0.minus_icon)
  map.put("orange_button", MainDrawable0.orange_button)
  map.put("purple_button", MainDrawable0.purple_button)
  map.put("settings_icon", MainDrawable0.settings_icon)
  // The entries are in alphabetical order like the declarations above. The order has no effect on
  // lookups, but a map that keeps insertion order will keep it.
  map.put("shop_icon", MainDrawable0.shop_icon)
}
