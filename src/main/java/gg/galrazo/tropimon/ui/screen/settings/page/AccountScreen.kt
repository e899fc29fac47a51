package gg.galrazo.tropimon.ui.screen.settings.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.ui.screen.login.LoginScreen
import gg.galrazo.tropimon.ui.screen.settings.component.SettingsHeader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.raphimc.minecraftauth.step.java.session.StepFullJavaSession

class AccountScreen : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow

        val currentSessionId = ConfigManager.internalConfig.sessionId
        // Starts as an empty list, so no account cards appear until the sessions are loaded. The
        // lookup runs on the IO dispatcher to keep it off the UI thread.
        val sessions by produceState(emptyList<StepFullJavaSession.FullJavaSession>()) {
            withContext(Dispatchers.IO) {
                value = AuthService.getSessions()
            }
        }

        Box(modifier = Modifier.width(590.dp).fillMaxHeight()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(22.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Login is pushed on the parent navigator, not on this page's navigator. If there
                // is no parent, the button does nothing.
                SettingsHeader(
                    title = "Gérer mes comptes",
                    buttonText = "+ Ajouter un compte",
                    onNavigate = { navigator.parent?.push(LoginScreen(add = true)) }
                )

                // The active session is listed first
                sessions.sortedBy {
                    // Booleans sort false before true, so the session whose profile id matches the
                    // stored id comes first. The sort is stable, so the other sessions keep the
                    // order returned by the service. If none matches, the order is unchanged.
                    it.mcProfile.id.toString() != currentSessionId
                }.forEach { session ->
                    AccountCard(
                        currentSessionId = currentSessionId,
                        session = session,
                        sessions = sessions
                    )
                }
            }
        }
    }
}
