/*
 * Shows the launcher's update-check screen: a full-size layered box with a background, a logo, a
 * top-right status row and a loading indicator. On first composition it waits one second, then
 * hands the current navigator to the screen model's version checker. rememberScreenModel keeps the
 * model across recompositions, and its currentStep is what the loading content displays.
 */
package gg.galrazo.tropimon.ui.screen.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.core.model.rememberScreenModel
import gg.galrazo.tropimon.ui.component.Background
import gg.galrazo.tropimon.ui.component.Logo
import gg.galrazo.tropimon.ui.component.LoadingContent
import gg.galrazo.tropimon.ui.screen.main.component.ServerStatus
import gg.galrazo.tropimon.ui.screen.main.component.SocialButtons
import gg.galrazo.tropimon.ui.theme.AppTheme
import kotlinx.coroutines.delay

class UpdateScreen : Screen {

    @Composable
    override fun Content() {
        // currentOrThrow fails when no Voyager Navigator encloses this screen, so the screen must
        // be shown through one.
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { UpdateModel() }

        // The Unit key starts the effect once per entry into composition, so recompositions don't
        // restart the check, and leaving composition cancels it, even mid-delay.
        LaunchedEffect(Unit) {
            delay(1000)
            screenModel.launchVersionChecker(navigator)
        }

        // Box draws its children in order, so Background stays behind everything added after it.
        Box(modifier = Modifier.fillMaxSize(), Alignment.Center) {
            Background()
            Logo(
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 84.dp, top = 42.dp),
            )

            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 74.dp, end = 84.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                ServerStatus()

                Text(
                    text = "|",
                    color = AppTheme.colors.grey,
                    style = AppTheme.typography.regular,
                )

                SocialButtons()
            }

            LoadingContent(
                screenModel.currentStep,
                "On vérifie que ton launcher est à jour !",
            )
        }
    }

}
