/*
 * Installs, updates and launches a Fabric-modded Minecraft game. Files go into the app folder, or
 * a "development" subfolder in developer mode. updateGame checks Java and builds the mod list from
 * the remote object listing, leaving out optional mods the user disabled. It runs the updater into
 * appPath, then syncMods moves optional mod jars into mods/disabled according to their enable
 * flag. launchGame needs those files in place: it starts the game with the configured RAM, hides
 * the launcher window while the game runs, then shows it again.
 */
package gg.galrazo.tropimon.data.game

import fr.flowarg.flowcompat.Platform
import fr.flowarg.flowupdater.FlowUpdater
import fr.flowarg.flowupdater.download.IProgressCallback
import fr.flowarg.flowupdater.utils.ModFileDeleter
import fr.flowarg.flowupdater.utils.UpdaterOptions
import fr.flowarg.flowupdater.versions.VanillaVersion
import fr.flowarg.flowupdater.versions.fabric.FabricVersionBuilder
import fr.flowarg.openlauncherlib.NoFramework
import fr.theshark34.openlauncherlib.JavaUtil
import fr.theshark34.openlauncherlib.minecraft.GameFolder
import gg.galrazo.tropimon.core.ErrorHandler
import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.game.updater.JavaChecker
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.data.service.cloudflare.CloudflareService
import gg.galrazo.tropimon.data.service.cloudflare.ObjectDownloadable
import gg.galrazo.tropimon.ui.window.ApplicationWindow
import gg.galrazo.tropimon.ui.window.setWindowVisible
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name

class GameManager(private val isDeveloperMode: Boolean) {
    private val minecraftVersion: String = ConfigManager.externalConfig.version.minecraft
    private val fabricVersion: String = ConfigManager.externalConfig.version.fabric
    private val appPath: Path = Paths.APP_PATH.let { if (isDeveloperMode) it.resolve("development") else it }
    private val modsPath: Path = appPath.resolve("mods")
    private val disabledModsPath: Path = modsPath.resolve("disabled")

    private fun getObjectDownloadable(): ObjectDownloadable = CloudflareService.fetchObjects(false, isDeveloperMode)

    fun updateGame(progressCallback: IProgressCallback) {
        JavaChecker().checkJava()

        // With no disabled folder, as on a first install, the list is empty and every remote mod
        // is downloaded.
        val disabledModsPathIfExists = if (Files.exists(disabledModsPath)) disabledModsPath else null
        val disabledMods = disabledModsPathIfExists?.listDirectoryEntries("*.jar")?.map { it.name.lowercase() } ?: emptyList()

        // getObjectDownloadable is called here and again for the external files, so the listing is
        // requested twice per update. Example: a disabled optional mod "Sodium" whose
        // "sodium-0.5.jar" already sits in mods/disabled is left out, so the updater does not put
        // a fresh copy back in mods.
        val filteredMods = getObjectDownloadable().mods.filterNot { mod ->
            val modName = mod.name.lowercase()
            shouldExcludeMod(modName, disabledMods)
        }

        val vanillaVersion = VanillaVersion.VanillaVersionBuilder().withName(minecraftVersion).build()
        // The Java command comes from JavaUtil, and FlowUpdater's version checker is turned off.
        val updaterOptions = UpdaterOptions.UpdaterOptionsBuilder().withJavaPath(JavaUtil.getJavaCommand()).withVersionChecker(false).build()
        val modLoaderVersion = FabricVersionBuilder()
            .withFabricVersion(fabricVersion)
            .withFileDeleter(ModFileDeleter(false))
            .withMods(filteredMods)
            .build()

        FlowUpdater.FlowUpdaterBuilder()
            .withLogger(ErrorHandler.logger)
            .withUpdaterOptions(updaterOptions)
            .withVanillaVersion(vanillaVersion)
            .withModLoaderVersion(modLoaderVersion)
            .withExternalFiles(getObjectDownloadable().externals)
            .withProgressCallback(progressCallback)
            .build().update(appPath)

        // This must run after the update so newly downloaded optional jars are moved to match
        // their flags.
        syncMods()
    }

    fun launchGame() {
        // Example: minRam 2 and maxRam 4 give -Xms2G and -Xmx4G.
        val vmArgs = mutableListOf("-Xms${ConfigManager.internalConfig.minRam}G", "-Xmx${ConfigManager.internalConfig.maxRam}G")
        // macOS requires the LWJGL window to run on the first thread.
        if (Platform.isOnMac()) vmArgs.add("-XstartOnFirstThread")
        val noFramework = NoFramework(appPath, AuthService.authInfos, GameFolder.FLOW_UPDATER, vmArgs, emptyList())
        runCatching {
            val process = noFramework.launch(minecraftVersion, fabricVersion, NoFramework.ModLoader.FABRIC)
            // Hide the launcher window a few seconds after the game starts, until it exits
            TimeUnit.SECONDS.sleep(5)
            ApplicationWindow.windowScope?.setWindowVisible(visible = false)
            // Blocks the calling thread until the game process exits.
            process.waitFor()
        }.exceptionOrNull()?.let { ErrorHandler.logger.printStackTrace(it) }
        // This runs whether the launch succeeded or threw, so the launcher window always comes
        // back.
        ApplicationWindow.windowScope?.setWindowVisible(visible = true)
    }

    private fun syncMods() {
        if (Files.notExists(disabledModsPath)) {
            Files.createDirectories(disabledModsPath)
        }

        // Only the top level of mods is listed, so jars already in mods/disabled are never moved
        // back by this loop.
        for (modPath in modsPath.listDirectoryEntries("*.jar")) {
            // A directory whose name ends in .jar also matches the glob, so it is skipped.
            if (Files.isDirectory(modPath)) continue

            val modName = modPath.name.lowercase()
            // The first optional mod whose lowercase name is a substring wins. For example,
            // "sodium" also matches "sodium-extra.jar".
            val mod = ConfigManager.internalConfig.optionalMods.firstOrNull { modName.contains(it.name.lowercase()) }

            if (mod != null) {
                val targetModsPath = if (!mod.enable) disabledModsPath else modsPath
                if (modPath.parent != targetModsPath) {
                    val targetPath = targetModsPath.resolve(modPath.name)
                    // REPLACE_EXISTING overwrites an older copy already in the target folder.
                    Files.move(modPath, targetPath, StandardCopyOption.REPLACE_EXISTING)
                }
            }
        }
    }

    // A mod is skipped when it matches a disabled optional mod and is already in the disabled folder
    private fun shouldExcludeMod(fileName: String, disabledMods: List<String>): Boolean {
        // All three conditions must hold: the mod is disabled, the name matches by substring, and
        // the exact lowercase file name is present in the disabled folder.
        return ConfigManager.internalConfig.optionalMods.any { !it.enable && fileName.contains(it.name.lowercase()) && fileName in disabledMods }
    }
}
