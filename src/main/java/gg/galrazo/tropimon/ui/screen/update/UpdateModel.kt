/*
 * Runs an update check in a coroutine tied to this screen model, copying each reported step's name
 * into observable Compose state and pushing MainScreen when the checker calls its second callback.
 */
package gg.galrazo.tropimon.ui.screen.update

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.Navigator
import gg.galrazo.tropimon.core.version.VersionChecker
import gg.galrazo.tropimon.core.version.VersionStep
import gg.galrazo.tropimon.ui.screen.main.MainScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateModel : ScreenModel {

    var currentStep by mutableStateOf(VersionStep.LOADING.stepName)
        private set

    fun launchVersionChecker(navigator: Navigator) {
        // Launched on Dispatchers.IO and cancelled when the screen model is disposed; both
        // callbacks run on whatever thread the checker calls them from.
        screenModelScope.launch(Dispatchers.IO) {
            val checker = VersionChecker(
                { currentStep = it.stepName },
                { navigator.push(MainScreen()) })
            checker.checkForUpdate()
        }
    }
}
