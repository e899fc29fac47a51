/*
 * Shows the mod list on the settings screen and lets the user add, toggle or delete mods.
 * `ModsScreen` creates a `ModsModel`, loads its mods once, and then renders `model.mods` through
 * `model.modsSorted` as one `ModItem` row per mod, or as an `EmptyModItem` placeholder when
 * nothing is loaded. Toggling a row writes the new flag to `ConfigManager.internalConfig` and also
 * replaces that mod in the model's list. A vertical scrollbar is drawn beside the list and shares
 * the same `LazyColumn` state.
 */
package gg.galrazo.tropimon.ui.screen.settings.page.mods

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.defaultScrollbarStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.lifecycle.LifecycleEffectOnce
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen

import gg.galrazo.tropimon.ui.screen.settings.component.SettingsHeader
import gg.galrazo.tropimon.ui.theme.AppTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.config.Mod
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.component.ResourceIcon
import gg.galrazo.tropimon.ui.delete_icon
import gg.galrazo.tropimon.ui.screen.settings.component.Switch

/**
 * Vertical scrollbar settings constants
 */
private val scrollbarWidth = 10.dp
private val scrollbarHeight = 420.dp

/**
 * [ModsScreen]
 * The applications mods manager page on the settings screen.
 */
class ModsScreen : Screen {

    @Composable
    override fun Content() {
        val listState = rememberLazyListState()
        // `rememberScreenModel` keeps one `ModsModel` for this screen, so the loaded list and
        // later edits survive recomposition.
        val model = rememberScreenModel { ModsModel() }

        // Runs `loadMods` once per screen lifecycle rather than on every recomposition, which
        // would reload the list and drop in-memory edits.
        LifecycleEffectOnce {
            model.loadMods()
        }

        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            Box(modifier = Modifier
                .width(590.dp)
                .fillMaxHeight()
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(22.dp),
                    horizontalAlignment =  Alignment.Start
                ) {
                    SettingsHeader(
                        title = "Gérer mon pack de mod",
                        actionText = "+ Ajouter un mod",
                    ) {
                        model.addModFile()
                    }

                    // With no mods there is no `LazyColumn`, so the scrollbar at the bottom of the
                    // `Row` is hidden by the matching check.
                    if (model.mods.isEmpty()) {
                        EmptyModItem()
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxHeight(),
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // The list renders `modsSorted` but edits `mods`, so each toggle first
                            // finds the mod in `mods` with `indexOf`, which matches by equality.
                            // It then stores a copy with the new `enable` value, and the config
                            // update happens before the list write.
                            items(items = model.modsSorted) { mod ->
                                ModItem(mod, mod.enable, {
                                    ConfigManager.internalConfig.updateOptionalMod(mod.name, it)
                                    // Kept in step with the model, whose list addModFile saves
                                    model.mods[model.mods.indexOf(mod)] = mod.copy(enable = it)
                                }) { model.removeModFile(mod) }
                            }
                        }
                    }
                }
            }

            // The scrollbar adapter is bound to `listState`, which only has content while the
            // `LazyColumn` above is composed.
            if (model.mods.isNotEmpty()) {
                // The thumb is never shorter than `scrollbarWidth * 4`, which is 10.dp × 4 =
                // 40.dp, inside a fixed 420.dp track.
                VerticalScrollbar(
                    modifier = Modifier
                        .size(width = scrollbarWidth, height = scrollbarHeight)
                        .background(color = AppTheme.colors.black),
                    adapter = rememberScrollbarAdapter(listState),
                    style = defaultScrollbarStyle()
                        .copy(
                            minimalHeight = scrollbarWidth * 4,
                            shape = RoundedCornerShape(0),
                            hoverDurationMillis = 300,
                            unhoverColor = Color.White.copy(alpha = 0.85f),
                            hoverColor = Color.White
                        )
                )
            }
        }

    }
}

/**
 * Draws one mod row. Local mods get a red delete icon that calls `onDelete`, and every other mod
 * gets a switch whose changes go through `onToggle`.
 */
@Composable
fun ModItem(
    mod: Mod,
    initialValue: Boolean,
    onToggle: (Boolean) -> Unit,
    onDelete: () -> Unit,
) {
    // Because `remember` has no key, `initialValue` seeds this state only when the row first
    // enters composition. After that, the switch shows `active` as updated by the handler below.
    var active by remember { mutableStateOf(initialValue) }
    // Optional and required mods are shown without their last '-' segment
    val displayName = if (!mod.isOptional && !mod.isRequired) mod.name else mod.name.substringBeforeLast('-')

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .background(AppTheme.colors.black, AppTheme.shapes.component)
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(displayName, maxLines = 1, style = AppTheme.typography.regular)
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Local mods are deleted rather than toggled, so they never show a switch.
            if (mod.isLocal) {
                ResourceIcon(
                    icon = Res.drawable.delete_icon,
                    tint = AppTheme.colors.red,
                    colorOnHover = AppTheme.colors.red,
                    onClick = onDelete,
                )
            } else {
                // A required mod's switch is passed as disabled, and the handler also ignores any
                // change for it. This means neither the local state nor `onToggle` changes for
                // such a mod.
                val onToggleHandler = remember(mod, onToggle) {
                    { checked: Boolean ->
                        if (!mod.isRequired) {
                            active = checked
                            onToggle(checked)
                        }
                    }
                }
                Switch(active, !mod.isRequired, onToggleHandler)
            }
        }
    }
}

/**
 * Placeholder row shown when the model holds no mods, styled with the same height, background,
 * shape and padding as a `ModItem`.
 */
@Composable
fun EmptyModItem() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .background(AppTheme.colors.black, AppTheme.shapes.component)
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("Lance d'abord le jeu pour accéder à ces options !", style = AppTheme.typography.regular)
    }
}
