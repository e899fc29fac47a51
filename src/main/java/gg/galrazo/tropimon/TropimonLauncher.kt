/*
 * Sets Skia's software renderer, then opens the main window with an init block that creates the
 * app folder and internal config; startup exceptions are logged.
 */
package gg.galrazo.tropimon

import gg.galrazo.tropimon.core.ErrorHandler
import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.ui.window.ApplicationWindow

import java.nio.file.Files

fun main(vararg args: String) {
    // Any argument at all skips the update; the child started by VersionChecker passes "skip".
    val skipUpdate = args.isNotEmpty()
    System.setProperty("skiko.renderApi", "SOFTWARE_FAST")

    try {
        ApplicationWindow(skipUpdate) {
            val launcherPath = Paths.APP_PATH
            if (Files.notExists(launcherPath)) Files.createDirectories(launcherPath)
            ConfigManager.createInternalConfig()
        }.createWindow()
    } catch (ex: Exception) {
        ErrorHandler.logger.printStackTrace(ex)
    }
}
