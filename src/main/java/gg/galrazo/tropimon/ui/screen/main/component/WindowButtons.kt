/*
 * Draws the minimise and close icons side by side; the first minimises the launcher's window, and
 * the second ends the process.
 */
package gg.galrazo.tropimon.ui.screen.main.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.close_icon
import gg.galrazo.tropimon.ui.component.ResourceIcon
import gg.galrazo.tropimon.ui.minus_icon
import gg.galrazo.tropimon.ui.theme.AppTheme
import gg.galrazo.tropimon.ui.window.ApplicationWindow
import kotlin.system.exitProcess

/**
 * Minimise and close buttons of the undecorated window.
 */
@Composable
fun WindowButtons(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The safe calls make this do nothing while ApplicationWindow has no window scope.
        ResourceIcon(Res.drawable.minus_icon, 16.dp, tint = AppTheme.colors.content, onClick = {
            ApplicationWindow.windowScope?.window?.isMinimized = true
        })
        // exitProcess(0) stops the JVM with status 0 without asking for confirmation; the icon
        // turns red on hover.
        ResourceIcon(Res.drawable.close_icon, 16.dp, tint = AppTheme.colors.content, colorOnHover = AppTheme.colors.red, onClick = {
            exitProcess(0)
        })
    }
}
