/*
 * Builds the app's root screen as layers in a full-size box: a background, the logo, a row with
 * server status and social buttons, window buttons, and a nested Voyager navigator that starts at
 * LoginScreen(false). A remembered isDarkBackground flag is shared between Background and the
 * navigator's content lambda. That lambda rewrites the flag from the top screen on the stack, so
 * the background changes as screens are pushed or popped.
 */
package gg.galrazo.tropimon.ui.screen.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.transitions.FadeTransition

import gg.galrazo.tropimon.ui.component.Background
import gg.galrazo.tropimon.ui.component.Logo
import gg.galrazo.tropimon.ui.screen.home.HomeScreen
import gg.galrazo.tropimon.ui.screen.login.LoginScreen
import gg.galrazo.tropimon.ui.screen.main.component.ServerStatus
import gg.galrazo.tropimon.ui.screen.main.component.SocialButtons
import gg.galrazo.tropimon.ui.screen.main.component.WindowButtons
import gg.galrazo.tropimon.ui.theme.AppTheme

class MainScreen : Screen {
    @Composable
    override fun Content() {
        // Remembered so it survives recompositions; it starts true, which matches the first
        // screen, LoginScreen, before the navigator lambda runs.
        var isDarkBackground by remember { mutableStateOf(true) }

        // Box draws its children in declaration order, so the Navigator, declared last, is drawn
        // above the logo, the row and the window buttons.
        Box(Modifier.fillMaxSize()) {
            Background(isDarkBackground)

            Logo(
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 84.dp, top = 42.dp)
            )

            // This shares TopEnd with WindowButtons, but its 74 dp top padding places it below
            // their 16 dp inset.
            Row(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 74.dp, end = 84.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                ServerStatus()
                Text(
                    text = "|",
                    color = AppTheme.colors.grey,
                    style = AppTheme.typography.regular
                )
                SocialButtons()
            }

            WindowButtons(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
            )

            // Assigning the flag here reads navigator.lastItem, so changes to the stack re-run
            // this lambda, and the new flag value recomposes Background.
            Navigator(
                screen = LoginScreen(false)
            ) { navigator ->
                FadeTransition(navigator = navigator)
                // Every screen except the home screen uses the dark background
                isDarkBackground = navigator.lastItem !is HomeScreen
            }
        }
    }
}
