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
        // Created here rather than inside the list so the LazyColumn and the VerticalScrollbar
        // share one state, which lets the scrollbar follow the list's scroll position.
        val listState = rememberLazyListState()
        // Keeps one ModsModel for the screen across recompositions.
        val model = rememberScreenModel { ModsModel() }

        // Loads the mods once for this screen instead of on every recomposition.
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
                        actionLabel = "+ Ajouter un mod",
                    ) {
                        model.addModFile()
                    }

                    // Emptiness is read from mods while the list renders modsSorted.
                    if (model.mods.isEmpty()) {
                        EmptyModItem()
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxHeight(),
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(items = model.modsSorted) { mod ->
                                ModsScreenItem(mod, model)
                            }
                        }
                    }
                }
            }

            // Shown under the same condition that builds the LazyColumn bound to listState, so it
            // never appears beside the empty item.
            if (model.mods.isNotEmpty()) {
                // Fixed at 10 by 420 dp and bottom-aligned by the row. The thumb never shrinks
                // below 4 × 10 = 40 dp.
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
