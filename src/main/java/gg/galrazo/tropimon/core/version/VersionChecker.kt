/*
 * Keeps a local launcher jar current and hands control to it. checkForUpdate picks the remote
 * entry for this OS and compares it with runtime/launcher.jar. It then either calls onAnyUpdate or
 * downloads, overwrites and starts the jar, and exits this process. Progress goes to onStepChange,
 * and any failure is logged and reported as ERROR rather than thrown.
 */
package gg.galrazo.tropimon.core.version

import fr.flowarg.flowcompat.Platform

import gg.galrazo.tropimon.core.ErrorHandler
import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.Launcher
import gg.galrazo.tropimon.data.service.cloudflare.CloudflareService
import gg.galrazo.tropimon.data.web.WebHelper

import java.io.IOException
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.StandardOpenOption
import java.util.concurrent.TimeUnit

import kotlin.io.path.createFile
import kotlin.io.path.createParentDirectories
import kotlin.io.path.exists
import kotlin.io.path.fileSize
import kotlin.io.path.getLastModifiedTime
import kotlin.io.path.notExists
import kotlin.system.exitProcess

class VersionChecker(
    private val onStepChange: (VersionStep) -> Unit,
    private val onAnyUpdate: () -> Unit
) {
    /**
     * Fetched remotely on the first findLauncher call.
     */
    private val launchers by lazy { loadLaunchersConfig() }
    private val launcherPath = Paths.RUNTIME_PATH.resolve("launcher.jar")

    fun checkForUpdate() {
        try {
            // With no entry for this platform, the check ends as if no update were needed.
            val launcher = findLauncher() ?: run {
                onAnyUpdate()
                return
            }

            if (launcherPath.exists()) {
                // An empty jar is treated as broken and downloaded again.
                if (launcherPath.fileSize() <= 0) {
                    downloadAndUpdateLauncher(launcher.downloadURL)
                    return
                }

                // Timestamps are in seconds: a local file at 1000 against a remote 1200 triggers a
                // download, while equal or newer skips it.
                if (launcherPath.getLastModifiedTime().toInstant().epochSecond < launcher.lastModifiedSeconds)
                    downloadAndUpdateLauncher(launcher.downloadURL)
                else onAnyUpdate()
            } else downloadAndUpdateLauncher(launcher.downloadURL)
        } catch (e: Throwable) {
            handleError(e)
        }
    }

    private fun downloadAndUpdateLauncher(downloadURL: String) {
        try {
            onStepChange(VersionStep.DOWNLOADING)
            val response = WebHelper.request(downloadURL, HttpResponse.BodyHandlers.ofByteArray())
            // An error page must not replace the working launcher
            if (response.statusCode() != 200) throw IOException("Launcher download failed: ${response.statusCode()}")

            onStepChange(VersionStep.INSTALLATION)
            if (launcherPath.notExists()) {
                launcherPath.createParentDirectories()
                launcherPath.createFile()
            }
            // TRUNCATE_EXISTING makes sure a shorter new jar leaves no bytes of the old one
            // behind.
            Files.write(launcherPath, response.body(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)

            launchLauncher()
        } catch (e: Throwable) {
            handleError(e)
        }
    }

    private fun launchLauncher() {
        onStepChange(VersionStep.LAUNCHING)
        try {
            // The "skip" argument makes the started launcher skip its own update check
            ProcessBuilder("java", "-jar", launcherPath.toString(), "skip").start()
            // Waits two seconds after starting the child, then ends this process with status 0.
            TimeUnit.SECONDS.sleep(2)
            exitProcess(0)
        } catch (e: Throwable) {
            handleError(e)
        }
    }

    /**
     * Errors end the flow here and are not rethrown.
     */
    private fun handleError(exception: Throwable) {
        ErrorHandler.logger.printStackTrace(exception)
        onStepChange(VersionStep.ERROR)
    }

    /**
     * Returns the first entry whose URL names this OS. On macOS, aarch64 selects "mac-arm" and
     * other architectures select "mac" but not "mac-arm"; an unknown architecture matches nothing.
     */
    private fun findLauncher(): Launcher? {
        val arch = Platform.getArch()
        return launchers.firstOrNull {
            when (Platform.getCurrentPlatform()) {
                Platform.EnumOS.LINUX -> it.downloadURL.contains("linux")
                Platform.EnumOS.WINDOWS -> it.downloadURL.contains("windows")
                Platform.EnumOS.MAC -> if (arch != null) {
                    if (arch.contains("aarch64")) it.downloadURL.contains("mac-arm")
                    else it.downloadURL.contains("mac") && !it.downloadURL.contains("mac-arm")
                } else false
            }
        }
    }

    private fun loadLaunchersConfig(): List<Launcher> {
        val config = CloudflareService.fetchObjects(true, false)
        return config.launchers
    }
}
