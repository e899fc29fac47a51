/*
 * Starts the Compose desktop application and opens one centered, fixed-size, undecorated and
 * transparent window. String resources are resolved before onInit runs and before the title is
 * read, since the title getter depends on that cache. The window content is a draggable area that
 * stores its window scope in a shared companion field for code outside composition. It also
 * installs a crossfading singleton image loader and starts navigation at the update screen, or at
 * the main screen when updates are skipped.
 */
package gg.galrazo.tropimon.ui.window

import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowDecoration
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.transitions.FadeTransition
import coil3.ImageLoader
import coil3.compose.setSingletonImageLoaderFactory
import coil3.request.crossfade
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.icon
import gg.galrazo.tropimon.ui.screen.main.MainScreen
import gg.galrazo.tropimon.ui.screen.update.UpdateScreen
import gg.galrazo.tropimon.ui.theme.ApplicationTheme
import gg.galrazo.tropimon.ui.theme.resource.LauncherStringResource
import javax.swing.SwingUtilities
import org.jetbrains.compose.resources.painterResource

class ApplicationWindow(
    private val isSkipUpdate: Boolean,
    private val onInit: () -> Unit,
) {
    companion object {
        /**
         * Stays null until the window content first composes, so callers that assert non-null,
         * like the taskbar helper, depend on that having happened.
         */
        var windowScope: FrameWindowScope? = null
            private set
    }

    fun createWindow() {
        application {
            LauncherStringResource.initStringResources()
            onInit()

            val applicationTitle = LauncherStringResource.applicationTitle
            val painter = painterResource(Res.drawable.icon)
            Window(
                onCloseRequest = ::exitApplication,
                title = applicationTitle,
                state = WindowState(
                    position = WindowPosition(Alignment.Center),
                    width = 1263.dp,
                    height = 710.dp,
                ),
                transparent = true,
                resizable = false,
                icon = painter,
                decoration = WindowDecoration.Undecorated()
            ) {
                Application()
            }
        }
    }

    @Composable
    fun FrameWindowScope.Application() {
        WindowDraggableArea {
            val screen: Screen = if(isSkipUpdate) MainScreen() else UpdateScreen()
            windowScope = this@Application
            ApplicationTheme {
                setSingletonImageLoaderFactory { context ->
                    ImageLoader.Builder(context).crossfade(true).build()
                }

                Navigator(screen) {
                    FadeTransition(navigator = it)
                }
            }
        }
    }
}

fun FrameWindowScope.setWindowVisible(visible: Boolean) {
    // The visibility change is posted to the Swing event thread, so this returns before the window
    // actually shows or hides.
    SwingUtilities.invokeLater { window.isVisible = visible }
}
