package gg.galrazo.tropimon.ui.screen.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.Navigator
import gg.galrazo.tropimon.core.ErrorHandler
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.data.web.WebHelper
import gg.galrazo.tropimon.ui.screen.home.HomeScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginModel : ScreenModel {

    var isWaitingMicrosoft by mutableStateOf(false)
        private set

    /**
     * Starts true so the screen counts as loading until refreshSession finishes, whether or not a
     * session was restored.
     */
    var isRefreshLoading by mutableStateOf(true)
        private set

    fun refreshSession(navigator: Navigator, restore: Boolean = true) {
        screenModelScope.launch(Dispatchers.Default) {
            // Adding another account (restore false) keeps the sign-in button instead of the current session
            val isLogged = restore && AuthService.refreshCurrentSession()

            // Without a restored session, navigation stays on this screen and only the loading
            // flag changes.
            if (isLogged) {
                navigator push HomeScreen()
            }

            isRefreshLoading = false
        }
    }

    fun login(navigator: Navigator) {
        screenModelScope.launch(Dispatchers.Default) {
            isWaitingMicrosoft = true

            runCatching {
                AuthService.authentication { url ->
                    WebHelper.openBrowser(url)
                }
            }
                .onSuccess {
                    // Remember the logged-in account for the next session refresh
                    ConfigManager.internalConfig.copy(sessionId = AuthService.authInfos!!.uuid).save()

                    isRefreshLoading = false
                    navigator push HomeScreen()
                }
                .onFailure { ErrorHandler.logger.printStackTrace(it) }

            // runCatching absorbs any authentication failure, after logging it, so this line also
            // runs after a failed login and clears the waiting flag.
            isWaitingMicrosoft = false
        }
    }
}
