/*
 * Lays out the home screen's horizontal row of buttons, spaced 16 dp and vertically centred: an
 * optional developer launch button, a settings button and a large play button, in that order. The
 * launch buttons delegate to HomeModel.launchGame, and the settings button navigates through the
 * Voyager navigator.
 */
package gg.galrazo.tropimon.ui.screen.home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import fr.theshark34.openlauncherlib.minecraft.AuthInfos
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.blue_button
import gg.galrazo.tropimon.ui.dev_icon
import gg.galrazo.tropimon.ui.orange_button
import gg.galrazo.tropimon.ui.purple_button
import gg.galrazo.tropimon.ui.settings_icon
import gg.galrazo.tropimon.ui.component.ButtonStyle
import gg.galrazo.tropimon.ui.component.ThemeButton
import gg.galrazo.tropimon.ui.screen.home.HomeModel
import gg.galrazo.tropimon.ui.screen.settings.SettingsScreen
import org.jetbrains.compose.resources.painterResource

@Composable
fun ActionButtons(authInfos: AuthInfos, model: HomeModel) {
    // Throws if this composable is not inside a Navigator, because currentOrThrow is used rather
    // than a nullable lookup.
    val navigator = LocalNavigator.currentOrThrow

    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The developer button is shown only when AuthService's isDeveloper extension, brought
        // into scope by with, returns true for these auth infos.
        if (with(AuthService) { authInfos.isDeveloper() }) {
            ThemeButton(
                background = painterResource(Res.drawable.purple_button),
                style = ButtonStyle.Small,
                icon = Res.drawable.dev_icon,
                onClick = { model.launchGame(developerMode = true) }
            )
        }

        // Pushing keeps home on the back stack, so settings can pop back to it.
        ThemeButton(
            background = painterResource(Res.drawable.orange_button),
            style = ButtonStyle.Small,
            icon = Res.drawable.settings_icon,
            onClick = { navigator.push(SettingsScreen()) }
        )

        // Uses the default developerMode of false.
        ThemeButton(
            background = painterResource(Res.drawable.blue_button),
            style = ButtonStyle.Large,
            text = "JOUER",
            onClick = { model.launchGame() }
        )
    }
}
