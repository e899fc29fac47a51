/*
 * Shows the home screen's bottom-right corner. While the model reports the game as loading it
 * shows a launch title, the downloaded and total sizes and a progress bar. Otherwise it shows the
 * action buttons for the signed-in account.
 */
package gg.galrazo.tropimon.ui.screen.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.ui.screen.home.component.ActionButtons
import gg.galrazo.tropimon.ui.theme.AppTheme

class HomeScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one HomeModel for this screen across recompositions, so the
        // loading state read below survives redraws.
        val model = rememberScreenModel { HomeModel() }

        Box(Modifier.fillMaxSize().padding(start = 84.dp, end = 84.dp, bottom = 64.dp), Alignment.BottomEnd) {
            if (model.isGameLoading) {
                // Download progress in megabytes, shown in place of the buttons while the game loads
                val megabyte = 1024 * 1024
                Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.End) {
                    Text("Lancement du jeu", color = AppTheme.colors.content, style = AppTheme.typography.bold)
                    // Integer division drops the remainder, so 1,572,864 bytes shows as 1 Mo.
                    Text(
                        "${model.downloadedBytes / megabyte} / ${model.totalBytes / megabyte} Mo",
                        color = AppTheme.colors.grey,
                        style = AppTheme.typography.regular
                    )
                    // With a total of 0 the bar stays empty rather than dividing by zero.
                    LinearProgressIndicator(
                        progress = if (model.totalBytes > 0) model.downloadedBytes / model.totalBytes.toFloat() else 0f,
                        modifier = Modifier.size(400.dp, 8.dp),
                        color = AppTheme.colors.blue,
                        backgroundColor = AppTheme.colors.black
                    )
                }
            } else {
                // With no signed-in account nothing is drawn here.
                AuthService.authInfos?.let { ActionButtons(it, model) }
            }
        }
    }
}
