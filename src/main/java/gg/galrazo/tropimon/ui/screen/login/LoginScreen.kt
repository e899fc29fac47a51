/*
 * Login screen for the Voyager navigator that hands all session work to LoginModel and only
 * renders its state. On the first lifecycle entry it asks the model to refresh the session. After
 * that, the model's two loading flags pick between a browser-wait message, a refresh-loading
 * message and the login controls. The login button and the back link both use the navigator read
 * from the current composition.
 */
package gg.galrazo.tropimon.ui.screen.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.lifecycle.LifecycleEffectOnce
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import gg.galrazo.tropimon.data.web.WebHelper
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.component.ButtonStyle
import gg.galrazo.tropimon.ui.component.ClickableText
import gg.galrazo.tropimon.ui.component.LoadingContent
import gg.galrazo.tropimon.ui.component.ThemeButton
import gg.galrazo.tropimon.ui.green_button
import gg.galrazo.tropimon.ui.microsoft_icon
import org.jetbrains.compose.resources.painterResource

/**
 * isBackEnabled decides which secondary link is shown, and its negation is the second argument
 * given to refreshSession.
 */
data class LoginScreen(private val isBackEnabled: Boolean) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one LoginModel for this screen across recompositions, so its
        // loading flags survive redraws.
        val model = rememberScreenModel { LoginModel() }

        // LifecycleEffectOnce runs the refresh once for this screen instead of on every
        // recomposition.
        LifecycleEffectOnce {
            model.refreshSession(navigator, !isBackEnabled)
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // isWaitingMicrosoft is checked first, so when both flags are true the browser prompt
            // is shown instead of the refresh message.
            if (model.isWaitingMicrosoft) {
                LoadingContent(
                    "Chargement en cours",
                    "Rentre tes identifiants dans l'onglet de ton navigateur\nqui vient de s'ouvrir !"
                )
            } else if (model.isRefreshLoading) {
                LoadingContent(
                    "Chargement en cours",
                    "Patiente le temps que le launcher se lance correctement !"
                )
            } else {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ThemeButton(
                        background = painterResource(Res.drawable.green_button),
                        style = ButtonStyle.Large,
                        text = "Se connecter",
                        icon = Res.drawable.microsoft_icon,
                        onClick = { model.login(navigator) }
                    )

                    // With isBackEnabled true the link pops this screen off the stack; otherwise
                    // it opens an external store page in the browser.
                    if (isBackEnabled) {
                        ClickableText("Retour au paramètres", onClick = { navigator.pop() })
                    } else {
                        ClickableText(
                            "Pas de compte ?",
                            onClick = { WebHelper.openBrowser("https://www.minecraft.net/fr-fr/store/minecraft-java-bedrock-edition-pc") }
                        )
                    }
                }
            }
        }
    }
}
