/*
 * Shared logger writing to launcher.log in the logs folder, created on first use.
 */
package gg.galrazo.tropimon.core

import fr.flowarg.flowlogger.Logger

import gg.galrazo.tropimon.ui.theme.resource.LauncherStringResource

object ErrorHandler {
    private val logFilePath = Paths.LOGS_PATH.resolve("launcher.log")

    val logger: Logger by lazy { Logger("[${LauncherStringResource.launcherName}-Launcher]", logFilePath) }
}
