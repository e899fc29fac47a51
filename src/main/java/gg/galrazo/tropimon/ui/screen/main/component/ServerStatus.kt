/*
 * Shows a one-line server status: either the online player count fetched from the configured
 * server, or an unavailable message when the max player count is zero. The fetch runs once in a
 * produceState coroutine on the Default dispatcher, and storing its result in the state recomposes
 * the text.
 */
package gg.galrazo.tropimon.ui.screen.main.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.web.ServerPlayer
import gg.galrazo.tropimon.data.web.WebHelper
import gg.galrazo.tropimon.ui.theme.AppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext

@Composable
fun ServerStatus() {
    // Because the initial max player count is zero, the unavailable message also shows until the
    // request completes.
    val serverPlayer by produceState(ServerPlayer(0, 0)) {
        withContext(Dispatchers.Default) {
            value = WebHelper.getServerPlayers(ConfigManager.externalConfig.server).await()
        }
    }
    // A max player count of zero means the server did not answer
    val isServerOffline = serverPlayer.maxPlayers == 0
    Text(
        text = buildAnnotatedString {
            if (isServerOffline) {
                append("Serveur indisponible")
            } else {
                withStyle(SpanStyle(color = AppTheme.colors.blue)) {
                    append(serverPlayer.players.toString())
                }
                append(" joueurs connectés")
            }
        },
        style = AppTheme.typography.regular
    )
}
