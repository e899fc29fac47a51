/*
 * Renders a row of three 20 dp icons, spaced 16 dp apart and tinted with the theme content colour,
 * each opening one configured link in the browser when clicked.
 */
package gg.galrazo.tropimon.ui.screen.main.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.web.WebHelper
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.assist_icon
import gg.galrazo.tropimon.ui.component.ResourceIcon
import gg.galrazo.tropimon.ui.discord_icon
import gg.galrazo.tropimon.ui.shop_icon
import gg.galrazo.tropimon.ui.theme.AppTheme

@Composable
fun SocialButtons() {
    // The links are read from the external configuration on each recomposition, so each click
    // handler opens the URL held at that time.
    val links = ConfigManager.externalConfig.links
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ResourceIcon(Res.drawable.discord_icon, 20.dp, tint = AppTheme.colors.content, onClick = { WebHelper.openBrowser(links.discord) })
        ResourceIcon(Res.drawable.shop_icon, 20.dp, tint = AppTheme.colors.content, onClick = { WebHelper.openBrowser(links.shop) })
        // The assist icon opens the website link rather than a separate support link.
        ResourceIcon(Res.drawable.assist_icon, 20.dp, tint = AppTheme.colors.content, onClick = { WebHelper.openBrowser(links.website) })
    }
}
