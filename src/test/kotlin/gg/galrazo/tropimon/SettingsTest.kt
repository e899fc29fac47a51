/*
 * Drives the settings screen through rendered scenes: switching option pages, the mods page with
 * its switch, delete icon and file picker, and the memory sliders. Clicks go to fixed coordinates,
 * the highlighted option is read from pixels of the rendered image, and ModsModel and
 * ConfigManager.internalConfig are read directly to check the saved state.
 */
package gg.galrazo.tropimon

import gg.galrazo.tropimon.StandIns.click
import gg.galrazo.tropimon.StandIns.settle
import cafe.adriel.voyager.core.model.rememberScreenModel
import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.config.Mod
import gg.galrazo.tropimon.ui.screen.home.HomeScreen
import gg.galrazo.tropimon.ui.screen.settings.SettingsScreen
import gg.galrazo.tropimon.ui.screen.settings.page.mods.ModsModel
import gg.galrazo.tropimon.ui.screen.settings.page.mods.ModsScreen
import java.awt.Button
import java.awt.Component
import java.awt.Container
import java.awt.EventQueue
import java.awt.FileDialog
import java.awt.Window
import java.awt.event.ActionEvent
import java.nio.file.Files
import java.nio.file.Path
import kotlin.concurrent.thread
import kotlin.io.path.name
import kotlin.io.path.exists
import kotlin.io.path.readText
import org.jetbrains.skia.Bitmap
import java.awt.List as AwtList
import org.jetbrains.skia.Color
import org.jetbrains.skia.Image
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SettingsTest {
    private val modsPath = StandIns.let { Paths.APP_PATH.resolve("mods") }
    /**
     * Height of each option row in the rendered image; the same heights serve as click targets.
     */
    private val optionRows = mapOf("Compte" to 270, "Mods" to 311, "Java" to 352)

    /** The option whose arrow is drawn, in the theme's blue. */
    private fun Image.selectedOption() = optionRows.filterValues { y ->
        val color = Bitmap.makeFromImage(this).getColor(91, y)
        Color.getB(color) > 150 && Color.getR(color) < 100
    }.keys

    @Test
    fun `the options switch the page and highlight it, Retour goes back home`() {
        val (scene, navigator) = StandIns.navigator(HomeScreen(), SettingsScreen())
        assertEquals(setOf("Compte"), scene.settle().selectedOption())
        for ((option, y) in listOf("Mods" to 311, "Java" to 352, "Compte" to 270)) {
            scene.click(110, y)
            assertEquals(setOf(option), scene.settle().selectedOption())
        }
        scene.click(132, 572)
        assertTrue(navigator.lastItem is HomeScreen)
        scene.close()
    }

    @Test
    fun `the mods page lists the mods required first, saves a switch and deletes a local mod`() {
        modsPath.toFile().deleteRecursively()
        val empty = ModsModel().apply { loadMods() }
        // Waits a fixed time because an empty list is also the starting state, so eventually would
        // pass at once.
        Thread.sleep(500)
        assertTrue(empty.mods.isEmpty())

        Files.createDirectories(modsPath)
        listOf("zeta.jar", "alpha-OPTIONAL.jar", "beta-LOCAL.jar").forEach { Files.writeString(modsPath.resolve(it), it) }
        val model = ModsModel().apply { loadMods() }
        StandIns.eventually { model.mods.size == 3 }
        // A jar without a suffix is required and comes first in modsSorted.
        assertEquals(Mod("zeta", isRequired = true), model.modsSorted.first())
        assertTrue(Mod("alpha-OPTIONAL", isOptional = true) in model.mods)

        val (scene, _) = StandIns.navigator(HomeScreen(), SettingsScreen())
        scene.settle()
        scene.click(110, 311)
        // Rows: zeta, beta-LOCAL (delete icon), alpha (switch)
        scene.click(891, 385)
        // Turning the switch off saves alpha as disabled at the end of optionalMods.
        assertEquals(Mod("alpha-OPTIONAL", enable = false), ConfigManager.internalConfig.optionalMods.last())
        // The page's list, which adding a mod saves, holds the switched value too
        var pageModel: ModsModel? = null
        // Renders a fresh ModsScreen only to obtain the model its page uses, then closes that
        // scene.
        StandIns.render { pageModel = ModsScreen().rememberScreenModel { ModsModel() } }.close()
        assertFalse(pageModel!!.mods.first { it.isOptional }.enable)
        scene.click(895, 331)
        StandIns.eventually { !modsPath.resolve("beta-LOCAL.jar").exists() }
        scene.close()

        model.loadMods()
        StandIns.eventually { model.mods.size == 2 }
        // After reloading from disk, two jars are left and the switch is still off.
        assertFalse(model.mods.first { it.isOptional }.enable)
    }

    @Test
    fun `a jar picked in the file dialog becomes a local mod, picking it again replaces its copy`() {
        // The dialog's owner is the launcher's window, which the window test opened. AWT's own
        // file dialog, whose rows the test can pick
        System.setProperty("sun.awt.disableGtkFileDialogs", "true")
        val picked = Files.createDirectories(StandIns.root.resolve("picked")).resolve("shaders.jar")
        val model = ModsModel()
        for (version in listOf("1", "2")) {
            Files.writeString(picked, version)
            // pick runs on its own thread so it can drive the dialog while this thread is inside
            // addModFile.
            thread { pick(picked) }
            assertTrue(model.addModFile())
            StandIns.eventually { modsPath.resolve("shaders-LOCAL.jar").let { it.exists() && it.readText() == version } }
        }
        // Picking twice leaves one config entry and one mod, not two.
        StandIns.eventually { ConfigManager.internalConfig.optionalMods.count { it.name == "shaders-LOCAL" } == 1 }
        assertEquals(listOf(Mod("shaders-LOCAL", isLocal = true)), model.mods.toList())
    }

    /** Picks the file in the shown file dialog as a user does: its folder, its row, then OK. */
    private fun pick(file: Path) {
        StandIns.eventually { Window.getWindows().any { it is FileDialog && it.isShowing } }
        val dialog = Window.getWindows().first { it is FileDialog && it.isShowing } as FileDialog
        // Flattens the dialog's component tree depth first, so nested lists and buttons are found.
        fun parts(container: Container): List<Component> = container.components.flatMap { listOf(it) + if (it is Container) parts(it) else emptyList() }
        fun rows() = parts(dialog).filterIsInstance<AwtList>()
        // Changes go through invokeAndWait, so they run on the AWT event thread and finish before
        // the next step.
        EventQueue.invokeAndWait { dialog.directory = file.parent.toString() }
        StandIns.eventually { rows().any { file.name in it.items } }
        EventQueue.invokeAndWait {
            // Selects the file's row in every list that holds it, then fires the OK button's
            // action as a click would.
            rows().forEach { list -> list.items.indexOf(file.name).takeIf { it >= 0 }?.let(list::select) }
            val ok = parts(dialog).filterIsInstance<Button>().first { it.label == "OK" }
            ok.dispatchEvent(ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.actionCommand))
        }
    }

    @Test
    fun `the memory sliders set whole gigabytes, saved when the page is left`() {
        val (scene, _) = StandIns.navigator(HomeScreen(), SettingsScreen())
        scene.settle()
        scene.click(110, 352)
        // Tracks from 1 to 16 gigabytes between x 545 and 870
        scene.click(653, 291)
        scene.click(590, 347)
        // Nothing is saved while the Java page stays open.
        assertFalse(ConfigManager.internalConfig.maxRam == 6)
        scene.click(110, 270)
        // Leaving for Compte saves both values to the config and its file.
        StandIns.eventually { ConfigManager.internalConfig.maxRam == 6 }
        assertEquals(3, ConfigManager.internalConfig.minRam)
        assertTrue(Paths.CONFIG_PATH.readText().contains("\"maxRam\": 6"))
        scene.close()
    }
}
