package gg.galrazo.tropimon.ui.screen.settings.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.check_icon
import gg.galrazo.tropimon.ui.logout_icon
import gg.galrazo.tropimon.ui.component.ClickableText
import gg.galrazo.tropimon.ui.component.IconPosition
import gg.galrazo.tropimon.ui.screen.home.HomeScreen
import gg.galrazo.tropimon.ui.screen.login.LoginScreen
import gg.galrazo.tropimon.ui.theme.AppTheme
import net.raphimc.minecraftauth.step.java.session.StepFullJavaSession

@Composable
private fun AccountCard(
    currentSessionId: String,
    session: StepFullJavaSession.FullJavaSession,
    sessions: List<StepFullJavaSession.FullJavaSession>
) {
    // Throws if this is composed outside a navigator.
    val navigator = LocalNavigator.currentOrThrow
    val sessionId = session.mcProfile.id
    // The current id arrives as a String, so the profile id is compared in its string form.
    val isCurrentSession = currentSessionId == sessionId.toString()
    val selectionText = if (isCurrentSession) "Sélectionné" else "Sélectionner ce compte"
    val selectionColor = if (isCurrentSession) AppTheme.colors.blue else AppTheme.colors.grey

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(126.dp)
            .background(AppTheme.colors.black, AppTheme.shapes.component),
        contentAlignment = Alignment.TopStart
    ) {
        // The render is 100 pixels to match the 100.dp height; the default parameter sets the skin
        // shown when the profile has none.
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
            ClickableText(selectionText, Res.drawable.check_icon, textColor = selectionColor)
        }
        // After logging out, switch to another saved account, or go back to login if none is left.
        val onLogout = remember(sessions, sessionId, this, navigator) {
            {
                // Only a successful logout changes the stored account or the screen; on failure
                // nothing happens and this screen stays.
                if (AuthService.logoutCurrentSession()) {
                    // The first saved account whose id differs from this card's becomes the new
                    // one, so this card's own account is never picked again.
                    sessions.find { it.mcProfile.id != sessionId }?.let {
                        // The new account's id is written to the config before the session is
                        // refreshed and before going home.
                        ConfigManager.internalConfig.copy(
                            uuid = it.mcProfile.id.toString()
                        ).save()
                        AuthService.refreshCurrentSession()
                        // Navigation goes through the parent navigator; if there is none, nothing
                        // is pushed.
                        navigator.parent?.push(HomeScreen())
                    } ?: navigator.parent?.push(LoginScreen(false))
                }
            }
        }

        ClickableText(
            text = "Se déconnecter",
            drawable = Res.drawable.logout_icon,
            textColor = AppTheme.colors.red,
            position = IconPosition.Right,
            onClick = onLogout,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(top = 36.dp, end = 32.dp)
        )
    }
}
