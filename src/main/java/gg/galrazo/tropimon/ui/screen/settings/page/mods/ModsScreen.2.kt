package gg.galrazo.tropimon.ui.screen.settings.page.mods

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.data.config.Mod
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.component.ResourceIcon
import gg.galrazo.tropimon.ui.delete_icon
import gg.galrazo.tropimon.ui.screen.settings.component.Switch
import gg.galrazo.tropimon.ui.theme.AppTheme

@Composable
fun ModItem(
    mod: Mod,
    initialValue: Boolean,
    onToggle: (Boolean) -> Unit,
    onDelete: () -> Unit,
) {
    // The toggle state is seeded from initialValue only once; later initialValue changes are
    // ignored while this item stays composed, so the switch keeps the user's choice.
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
            // Local mods get a delete button instead of a toggle.
            if (mod.isLocal) {
                ResourceIcon(
                    resource = Res.drawable.delete_icon,
                    tint = AppTheme.colors.red,
                    body1Color = AppTheme.colors.red,
                    onClick = onDelete,
                )
            } else {
                // Keyed on mod and onToggle so the handler is rebuilt with the current callback
                // instead of keeping an old one.
                val onToggleHandler = remember(mod, onToggle) {
                    { checked: Boolean ->
                        if (!mod.isRequired) {
                            // Local state is set before the callback so the switch shows the new
                            // value without waiting on the caller.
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
