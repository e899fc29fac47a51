/*
 * Covers the play path: HomeModel.launchGame installs the game into the app folder and starts it,
 * and each launch writes a report file that the tests search for memory options, account arguments
 * and the mods loaded. Other tests call GameManager.updateGame directly to see where optional mods
 * go and how much is downloaded, and call GameAssetFetcher to see how bucket keys become mods and
 * external files.
 */
package gg.galrazo.tropimon

import fr.theshark34.openlauncherlib.minecraft.AuthInfos
import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.game.GameManager
import gg.galrazo.tropimon.data.game.updater.UpdateCallback
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.data.service.cloudflare.GameAssetFetcher
import gg.galrazo.tropimon.ui.screen.home.HomeModel
import java.net.http.HttpRequest
import java.util.UUID
import kotlin.io.path.exists
import kotlin.io.path.getLastModifiedTime
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.readLines
import kotlin.io.path.readText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PlayTest {
    private val appPath = StandIns.let { Paths.APP_PATH }

    /**
     * Checks that the loading flag is already set when launchGame returns and waits, with a limit
     * of 90, for it to clear. Then it reads the report from the development folder in developer
     * mode and from the app folder otherwise.
     */
    private fun play(developerMode: Boolean): String {
        val model = HomeModel()
        model.launchGame(developerMode)
        assertTrue(model.isGameLoading)
        StandIns.eventually(90) { !model.isGameLoading }
        return appPath.let { if (developerMode) it.resolve("development") else it }.resolve("stand-in-game.txt").readText()
    }

    @Test
    fun `JOUER installs the game and starts it with the memory settings and the signed-in account`() {
        val authInfos = StandIns.signInAs("Tropimonaute")
        // Sets memory to 1 to 3 G with no optional mod settings, and empties mods so the run has
        // to install every mod.
        ConfigManager.internalConfig.copy(minRam = 1, maxRam = 3, optionalMods = emptyList()).save()
        appPath.resolve("mods").toFile().deleteRecursively()
        val report = play(false)

        assertTrue(report.contains("-Xms1G -Xmx3G"))
        assertTrue(report.contains("--username Tropimonaute --uuid ${authInfos.uuid}"))
        // The optional mod is loaded even though optionalMods is empty.
        assertTrue(report.contains("mods: fabric-api.jar minimap-OPTIONAL.jar"))
        listOf("1.20.1.json", "client.jar", "fabric-loader-0.16.10-1.20.1.json", "config/tropimon.json",
            "shaderpacks/tropical.zip", "scripts/startup.zs", "options.txt").forEach { assertTrue(appPath.resolve(it).exists(), it) }
    }

    @Test
    fun `a Java other than the configured one is replaced by a Zulu runtime, fetched once, that starts the game`() {
        StandIns.signInAs("Tropimonaute")
        val runtime = Paths.RUNTIME_PATH.resolve("java-8")
        runtime.toFile().deleteRecursively()
        play(false)
        // single fails unless exactly one zulu folder was unpacked.
        val zulu = runtime.listDirectoryEntries("zulu*").single()
        val installed = zulu.resolve("bin/java").getLastModifiedTime()

        play(false)
        // Both launches logged through this runtime, and bin/java kept its time, so the second
        // launch reused it without reinstalling.
        assertEquals(2, zulu.resolve("stand-in-java.txt").readLines().count { it.contains("StandInGame") })
        assertEquals(installed, zulu.resolve("bin/java").getLastModifiedTime())
    }

    @Test
    fun `the developer button is for whitelisted accounts and plays the dev resources in the development folder`() {
        val developer = StandIns.signInAs("TropiDev")
        ConfigManager.internalConfig.copy(optionalMods = emptyList()).save()
        // isDeveloper is an extension inside AuthService, hence the with; an account with a random
        // uuid must not pass.
        assertTrue(with(AuthService) { developer.isDeveloper() })
        assertFalse(with(AuthService) { AuthInfos("Other", "token", UUID.randomUUID().toString()).isDeveloper() })

        val report = play(true)
        assertTrue(report.contains("--username TropiDev"))
        assertTrue(report.contains("mods: dev-tools.jar fabric-api.jar minimap-OPTIONAL.jar"))
    }

    @Test
    fun `a disabled optional mod goes to mods-disabled and is not fetched back, unchanged files are not downloaded again`() {
        StandIns.signInAs("Tropimonaute")
        val manager = GameManager(false)
        val totals = mutableListOf<Long>()
        // Records the total bytes to download that each progress report announces.
        val callback = UpdateCallback { totals += it.totalToDownloadBytes }
        manager.updateGame(callback)

        ConfigManager.internalConfig.updateOptionalMod("minimap-OPTIONAL", false)
        // Runs twice so that a second pass cannot fetch the disabled jar back into mods.
        repeat(2) { manager.updateGame(callback) }
        assertTrue(appPath.resolve("mods/disabled/minimap-OPTIONAL.jar").exists())
        assertFalse(appPath.resolve("mods/minimap-OPTIONAL.jar").exists())

        totals.clear()
        manager.updateGame(callback)
        // With nothing changed, no report announces any bytes to download.
        assertEquals(0L, totals.max())

        ConfigManager.internalConfig.updateOptionalMod("minimap-OPTIONAL", true)
        manager.updateGame(callback)
        assertTrue(appPath.resolve("mods/minimap-OPTIONAL.jar").exists())
    }

    @Test
    fun `bucket keys map to the mods and files of each environment, past the first page of the listing`() {
        // A full first page of keys that sort before the others
        fun archives(method: String, body: HttpRequest.BodyPublisher) = (1000..1999).map { StandIns.bucketObject(method, "archive/$it.txt", body) }.forEach { it.join() }
        // Puts keys 1000 to 1999, 1000 objects whose archive/ prefix sorts before the prod/ keys,
        // so the real mods and files only appear past the first page.
        archives("PUT", HttpRequest.BodyPublishers.ofString("archive"))
        val (mods, externals) = try {
            GameAssetFetcher().fetchGameAssets(false).let { (m, e) -> m.toList() to e.toList() }
        } finally {
            // The finally removes the 1000 objects even when fetching fails, so later tests see
            // the bucket as before.
            archives("DELETE", HttpRequest.BodyPublishers.noBody())
        }
        assertEquals(mapOf(
            "fabric-api.jar" to "http://localhost:9000/tropimon/prod/mods/required/fabric-api.jar",
            "minimap-OPTIONAL.jar" to "http://localhost:9000/tropimon/prod/mods/optional/minimap.jar"
        ), mods.associate { it.name to it.downloadURL })
        // Files under an ignored directory are the ones marked to update
        assertEquals(mapOf("config/tropimon.json" to true, "shaderpacks/tropical.zip" to false, "scripts/startup.zs" to false, "options.txt" to false),
            externals.associate { it.path to it.update })

        val devMods = GameAssetFetcher().fetchGameAssets(true).first
        // The dev listing holds dev-tools.jar besides the two other mods.
        assertEquals(setOf("dev-tools.jar", "fabric-api.jar", "minimap-OPTIONAL.jar"), devMods.map { it.name }.toSet())
    }
}
