/*
 * Draws the settings screen: a left-hand menu of three options, a back link, and a fixed-size
 * panel that hosts a nested Voyager navigator showing the chosen page. Clicking an option asks the
 * inner navigator to dispose its current screen and push that page's screen. The inner navigator's
 * content lambda then reads its top screen and sets selectedPage, which decides which option
 * SettingsOption paints as selected. The inner navigator reference is captured from that lambda,
 * so the options do nothing until it has composed once. The back link pops the outer navigator
 * taken from LocalNavigator.
 */
package gg.galrazo.tropimon.ui.screen.settings

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.component.ResourceIcon
import gg.galrazo.tropimon.ui.component.extension.onHover
import gg.galrazo.tropimon.ui.arrow_icon
import gg.galrazo.tropimon.ui.theme.AppTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.transitions.FadeTransition
import gg.galrazo.tropimon.ui.back_icon
import gg.galrazo.tropimon.ui.component.ClickableText
import gg.galrazo.tropimon.ui.component.IconPosition
import gg.galrazo.tropimon.ui.screen.settings.page.AccountScreen
import gg.galrazo.tropimon.ui.screen.settings.page.MemoryScreen
import gg.galrazo.tropimon.ui.screen.settings.page.mods.ModsScreen

/**
 * Menu entry that is blue when selected; otherwise its colour animates between content and grey as
 * the pointer enters or leaves, and an arrow fades in before the label only when it is selected.
 */
@Composable
private fun SettingsOption(text: String, isSelected: Boolean, onClick: () -> Unit) {
    // One interaction source is handed to both clickable and onHover.
    val interactionSource = remember { MutableInteractionSource() }
    var isHovered by remember { mutableStateOf(false) }
    val unselectedColor by animateColorAsState(
        if (isHovered) {
            AppTheme.colors.content
        } else {
            AppTheme.colors.grey
        }
    )
    val color = if (isSelected) {
        AppTheme.colors.blue
    } else {
        unselectedColor
    }

    // Clicks pass a null indication, so no ripple or highlight is drawn and the only feedback is
    // the colour change.
    Row(
        modifier = Modifier
            .pointerHoverIcon(PointerIcon.Hand)
            .clickable(interactionSource, null, onClick = onClick)
            .onHover(interactionSource) { isHovered = it },
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 18 dp spacer matches the icon width, so the labels stay aligned whether or not the
        // arrow is shown.
        Crossfade(isSelected) { show ->
            if (show) {
                ResourceIcon(Res.drawable.arrow_icon, 18.dp, tint = color)
            } else {
                Spacer(Modifier.width(18.dp))
            }
        }
        Text(text, color = color, style = AppTheme.typography.regular)
    }
}

class SettingsScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // This is a plain local, not remembered: it is reassigned each time the inner Navigator's
        // content runs and stays null until then, which the ?. calls below tolerate.
        var innerNavigator: Navigator? = null
        val model = rememberScreenModel { SettingsModel() }
        // Derived from the inner navigator's top screen below, not set by the click handlers.
        var selectedPage by remember { mutableStateOf(SettingsPage.Account) }

        Box(Modifier.fillMaxSize()) {
            // SpaceBetween puts the title and options at the top of the padded column and the
            // divider with the back link at the bottom.
            Column(
                Modifier
                    .padding(horizontal = 82.dp, vertical = 128.dp)
                    .fillMaxHeight()
                    .align(Alignment.BottomStart),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(32.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(Modifier.height(32.dp))
                    Text(
                        "Paramètres",
                        color = AppTheme.colors.content,
                        style = AppTheme.typography.bold,
                    )
                    Column(
                        verticalArrangement = Arrangement.spacedBy(22.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each handler disposes the screen on top of the inner stack before
                        // pushing its page. For example, clicking Mods while Account shows leaves
                        // ModsScreen on top, so selectedPage becomes Mods.
                        SettingsOption("Compte", selectedPage == SettingsPage.Account) {
                            innerNavigator?.let { it.dispose(it.lastItem) }
                            innerNavigator?.push(AccountScreen())
                        }
                        SettingsOption("Mods", selectedPage == SettingsPage.Mods) {
                            innerNavigator?.let { it.dispose(it.lastItem) }
                            innerNavigator?.push(ModsScreen())
                        }
                        // The Java label opens MemoryScreen and maps to SettingsPage.Memory.
                        SettingsOption("Java", selectedPage == SettingsPage.Memory) {
                            innerNavigator?.let { it.dispose(it.lastItem) }
                            innerNavigator?.push(MemoryScreen())
                        }
                    }
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(32.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A 1.2 dp tall strip drawn as a divider above the back link.
                    Box(
                        Modifier
                            .size(105.dp, 1.2.dp)
                            .background(AppTheme.colors.grey)
                    )
                    // Pops the outer navigator from LocalNavigator, leaving settings.
                    ClickableText(
                        "Retour",
                        Res.drawable.back_icon,
                        IconPosition.Left,
                        onClick = { navigator.pop() },
                    )
                }
            }
            // Fixed 620×474 dp panel that hosts the selected page, offset from the outer box's
            // top-left corner.
            Box(
                Modifier
                    .size(620.dp, 474.dp)
                    .offset(x = 332.dp, y = 202.dp)
            ) {
                // Starts on AccountScreen, matching selectedPage's initial Account value.
                Navigator(AccountScreen()) { nav ->
                    FadeTransition(nav)
                    // Publishes this navigator to the option handlers. The when below keeps the
                    // previous selection when the top screen is none of the three pages.
                    innerNavigator = nav

                    // Keep the highlighted option in sync with the screen shown by the inner navigator
                    selectedPage = when (nav.lastItem) {
                        is AccountScreen -> SettingsPage.Account
                        is ModsScreen -> SettingsPage.Mods
                        is MemoryScreen -> SettingsPage.Memory
                        else -> selectedPage
                    }
                }
            }
        }
    }
}
