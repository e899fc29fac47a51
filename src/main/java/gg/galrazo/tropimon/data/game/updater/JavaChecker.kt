/*
 * Chooses the java command for launching the game: the running JVM when its version starts with
 * the configured one, otherwise a Zulu JRE kept in a versioned folder under the runtime directory,
 * downloaded as an x64 JRE for this OS when that folder is missing or empty. checkJava sets the
 * order of these checks, and findAndSetJavaPath points JavaUtil at bin/java of the first folder
 * whose name contains "zulu". The OS is mapped once per instance, with anything but Windows or Mac
 * treated as Linux.
 */
package gg.galrazo.tropimon.data.game.updater

import fr.flowarg.azuljavadownloader.AzulJavaArch
import fr.flowarg.azuljavadownloader.AzulJavaDownloader
import fr.flowarg.azuljavadownloader.AzulJavaOS
import fr.flowarg.azuljavadownloader.AzulJavaType
import fr.flowarg.azuljavadownloader.RequestedJavaInfo
import fr.flowarg.flowcompat.Platform
import fr.theshark34.openlauncherlib.JavaUtil

import gg.galrazo.tropimon.core.ErrorHandler
import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.PathWalkOption
import kotlin.io.path.absolutePathString
import kotlin.io.path.deleteRecursively
import kotlin.io.path.exists
import kotlin.io.path.fileSize
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.walk

internal class JavaChecker {
    private val javaVersion = ConfigManager.externalConfig.version.java
    private val javaPath = Paths.RUNTIME_PATH.resolve("java-$javaVersion")
    private val javaOS =
        when(Platform.getCurrentPlatform()) {
            Platform.EnumOS.WINDOWS -> AzulJavaOS.WINDOWS
            Platform.EnumOS.MAC -> AzulJavaOS.MACOS
            else -> AzulJavaOS.LINUX
        }

    @Throws(IOException::class)
    fun checkJava() {
        val currentJavaVersion = System.getProperty("java.version")
        val javaHomePath = java.nio.file.Paths.get(System.getProperty("java.home"))
        val javaExecutable = javaHomePath.resolve("bin").resolve("java")

        // A plain prefix test, so with a configured "17" a running "17.0.8" matches and no
        // download happens.
        if(currentJavaVersion.startsWith(javaVersion)) {
            JavaUtil.setJavaCommand(javaExecutable.absolutePathString())
            return
        }

        // Any non-empty folder counts as installed; only the zulu folder search below inspects
        // what it holds.
        if(javaPath.exists() && javaPath.listDirectoryEntries().isNotEmpty()) {
            findAndSetJavaPath(javaPath)
            return
        }

        downloadJava(javaVersion, javaPath)
        findAndSetJavaPath(javaPath)
    }

    private fun downloadJava(javaVersion: String, javaPath: Path) {
        val javaDownloader = AzulJavaDownloader()
        val requestInfo = RequestedJavaInfo(javaVersion, AzulJavaType.JRE, javaOS, AzulJavaArch.X64)

        try {
            val buildInfo = javaDownloader.getBuildInfo(requestInfo)
            javaDownloader.downloadAndInstall(buildInfo, javaPath)
        } catch(throwable: Throwable) {
            ErrorHandler.logger.printStackTrace(throwable)
        }
    }

    @OptIn(ExperimentalPathApi::class)
    @Throws(IOException::class)
    private fun findAndSetJavaPath(javaPath: Path) {
        // Walk order decides which zulu folder wins when there are several, and no match leaves
        // the java command unchanged.
        javaPath.walk(PathWalkOption.INCLUDE_DIRECTORIES)
            .filter(Files::isDirectory)
            .filter { it.name.contains("zulu") }
            .firstOrNull()?.let { javaDir ->

                if(javaDir.fileSize() <= 0) {
                    // Clears the whole versioned folder, so the nested checkJava finds it missing
                    // and downloads again.
                    javaPath.deleteRecursively()
                    checkJava()
                } else {
                    javaDir.resolve("bin")
                        .resolve("java")
                        .let { javaExecutablePath ->
                            JavaUtil.setJavaCommand(javaExecutablePath.absolutePathString())
                        }
                }
            }
    }
}
