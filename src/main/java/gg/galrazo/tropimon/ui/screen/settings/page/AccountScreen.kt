/*
 * Shows the saved accounts, with a card for each that can select it or sign it out. The account
 * list is loaded once off the main thread, and the current account is listed first. The saved
 * session id in ConfigManager marks the current account. Both selecting and signing out write this
 * card's id there before calling AuthService, because its refresh and logout calls take no account
 * argument. After either action, the parent navigator moves on to the home screen or the login
 * screen.
 */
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
import java.util.UUID
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.FilterQuality
import coil3.compose.AsyncImage
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.check_icon
import gg.galrazo.tropimon.ui.logout_icon
import gg.galrazo.tropimon.ui.component.ClickableText
import gg.galrazo.tropimon.ui.component.IconPosition
import gg.galrazo.tropimon.ui.screen.home.HomeScreen
import gg.galrazo.tropimon.ui.theme.AppTheme

class AccountScreen : Screen {

    @Composable
    override fun Content() {
        // Screens are pushed on the parent navigator, not on this one. If there is no parent, the
        // safe calls make adding an account or leaving the screen do nothing.
        val navigator = LocalNavigator.currentOrThrow

        val currentSessionId = ConfigManager.internalConfig.sessionId
        // The state starts as an empty list, so only the header shows until the IO load ends. With
        // no keys, the load runs once for this composition, so the list is not reloaded after a
        // logout.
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
                SettingsHeader(
                    title = "Gérer mes comptes",
                    actionText = "+ Ajouter un compte",
                    action = { navigator.parent?.push(LoginScreen(isBackEnabled = true)) }
                )

                // The active session is listed first
                sessions.sortedBy {
                    // False sorts before true and the sort is stable, so only the current account
                    // moves up. For example, [B, A (current), C] becomes [A, B, C].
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

@Composable
private fun AccountCard(
    currentSessionId: String,
    session: StepFullJavaSession.FullJavaSession,
    sessions: List<StepFullJavaSession.FullJavaSession>
) {
    val navigator = LocalNavigator.currentOrThrow
    val sessionId = session.mcProfile.id
    // The id is compared as a string. If no saved profile matches, no card is marked selected.
    val isCurrentSession = currentSessionId == sessionId.toString()
    val selectionText = if (isCurrentSession) "Sélectionné" else "Sélectionner ce compte"
    val selectionColor = if (isCurrentSession) AppTheme.colors.blue else AppTheme.colors.grey

    // Makes the account with this id the current one and opens home with it. Its id is written to
    // the config before the session is refreshed and before going home.
    fun openHomeWith(id: UUID) {
        ConfigManager.internalConfig.copy(sessionId = id.toString()).save()
        AuthService.refreshCurrentSession()
        navigator.parent?.push(HomeScreen())
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(126.dp)
            .background(AppTheme.colors.black, AppTheme.shapes.component),
        contentAlignment = Alignment.TopStart
    ) {
        // The body render is fetched by the profile UUID at 100dp high. Its 32dp start padding
        // keeps it left of the name column, which starts at 112dp.
        AsyncImage(
            model = "https://crafatar.com/renders/body/${sessionId}?size=100&default=MHF_Steve&overlay",
            contentDescription = "Body",
            modifier = Modifier
                .height(100.dp)
                .align(Alignment.CenterStart)
                .padding(start = 32.dp),
            filterQuality = FilterQuality.High
        )
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 112.dp)
        ) {
            Text(
                text = session.mcProfile.name,
                style = AppTheme.typography.bold
            )
            ClickableText(selectionText, Res.drawable.check_icon, color = selectionColor) {
                openHomeWith(sessionId)
            }
        }
        // After logging out, switch to another saved account, or go back to login if none is left.
        val onLogout = remember(sessions, sessionId, this, navigator) {
            {
                // This card's account is made the current one, so that it is the one signed out. Only
                // a successful logout changes the screen; on failure this screen stays.
                ConfigManager.internalConfig.copy(sessionId = sessionId.toString()).save()
                if (AuthService.logoutCurrentSession()) {
                    // The list still holds the account just signed out, so it is skipped by id.
                    // With [A, B], logging out A opens home with B. With only [A], find gives
                    // null, so login opens without a back button. The let returns Unit, which is
                    // never null, so the elvis runs only when find finds nothing.
                    sessions.find { it.mcProfile.id != sessionId }?.let {
                        openHomeWith(it.mcProfile.id)
                    } ?: navigator.parent?.push(LoginScreen(false))
                }
            }
        }

        // The end alignment with 36dp of top padding places this below the card's vertical centre,
        // on the right.
        ClickableText(
            text = "Se déconnecter",
            icon = Res.drawable.logout_icon,
            color = AppTheme.colors.red,
            iconPosition = IconPosition.Right,
            onClick = onLogout,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(top = 36.dp, end = 32.dp)
        )
    }
}
