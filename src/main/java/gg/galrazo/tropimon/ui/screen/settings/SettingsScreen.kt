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

@Composable
private fun SettingsOption(text: String, isSelected: Boolean, onClick: () -> Unit) {
    // One source feeds both the click and the hover handler, so they track the same pointer
    // interactions.
    val interactionSource = remember { MutableInteractionSource() }
    var isHovered by remember { mutableStateOf(false) }
    // Hover only fades between content and grey; selected options skip this and stay blue.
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

    Row(
        modifier = Modifier
            .pointerHoverIcon(PointerIcon.Hand)
            .clickable(interactionSource, null, onClick = onClick)
            .onHover(interactionSource) { isHovered = it },
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Crossfade(isSelected) { show ->
            if (show) {
                ResourceIcon(Res.drawable.arrow_icon, 18.dp, tint = color)
            } else {
                // Matches the 18dp icon width so the text never shifts when selection toggles.
                Spacer(Modifier.width(18.dp))
            }
        }
        Text(text, color = color, style = AppTheme.typography.regular)
    }
}
