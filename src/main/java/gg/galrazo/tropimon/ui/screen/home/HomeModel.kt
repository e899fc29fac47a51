/*
 * Runs the home screen's play action: launchGame builds a GameManager, runs its update on an IO
 * coroutine while mirroring download progress into Compose state and the taskbar, then starts the
 * game. Each stage has its own try, so a failed update still goes on to the launch attempt, and
 * handleError reports failures from either.
 */
package gg.galrazo.tropimon.ui.screen.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import gg.galrazo.tropimon.core.ErrorHandler
import gg.galrazo.tropimon.ui.window.TaskbarHelper
import gg.galrazo.tropimon.data.game.GameManager
import gg.galrazo.tropimon.data.game.updater.UpdateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.swing.JOptionPane

class HomeModel : ScreenModel {

    /**
     * Bytes downloaded so far, written only by the update callback, and kept at its last value
     * after loading ends.
     */
    var downloadedBytes by mutableLongStateOf(0)
        private set

    var totalBytes by mutableLongStateOf(0)
        private set

    /**
     * True from the click until both the update and launch stages have finished; the UI can read
     * it, but only this class sets it.
     */
    var isGameLoading by mutableStateOf(false)
        private set

    fun launchGame(developerMode: Boolean = false) {
        isGameLoading = true
        // The work runs off the UI thread in screenModelScope, so it is tied to this model's
        // lifetime.
        screenModelScope.launch(Dispatchers.IO) {
            val gameManager = GameManager(developerMode)

            // Update
            try {
                val updateCallback = UpdateCallback { update ->
                    downloadedBytes = update.downloadedBytes
                    totalBytes = update.totalToDownloadBytes

                    // For example, an update reporting 50 of 200 bytes passes (50, 200) to the
                    // taskbar.
                    TaskbarHelper.updateProgressValue(downloadedBytes, totalBytes)
                }
                gameManager.updateGame(updateCallback)
            } catch (exception: Exception) {
                handleError(
                    windowMessage = "Une erreur est survenue lors de la mise à jour du jeu !",
                    exception
                )
            }

            // Launch
            try {
                TaskbarHelper.requestUserAttention()
                gameManager.launchGame()
            } catch (exception: Exception) {
                handleError(
                    windowMessage = "Une erreur est survenue lors du lancement du jeu !",
                    exception
                )
            }
            // Reached after both stages, whether they succeeded or their exceptions were caught.
            isGameLoading = false

        }
    }

    private fun handleError(windowMessage: String, exception: Exception) {
        TaskbarHelper.requestUserAttention()

        // The dialog blocks until it is dismissed, so the coroutine waits and the log line below
        // runs only afterwards.
        JOptionPane.showMessageDialog(
            null,
            "$windowMessage\n${exception.stackTraceToString()}",
            "Erreur détectée",
            JOptionPane.ERROR_MESSAGE
        )

        ErrorHandler.logger.printStackTrace(exception)
    }
}
