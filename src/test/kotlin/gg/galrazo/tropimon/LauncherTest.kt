/*
 * Checks start-up: the resolved launcher name and config URL, the app folder, the default config
 * file, and the window that main opens, through to its minimise and close buttons.
 */
package gg.galrazo.tropimon

import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.config.InternalConfig
import gg.galrazo.tropimon.ui.theme.resource.LauncherStringResource
import gg.galrazo.tropimon.ui.window.ApplicationWindow
import java.awt.Robot
import java.awt.event.InputEvent
import kotlin.concurrent.thread
import kotlin.io.path.deleteIfExists
import kotlin.io.path.readText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test

@Order(1)
class LauncherTest {
    /**
     * Reading StandIns here runs its object initializer before any test in the class.
     */
    private val standIns = StandIns

    @Test
    fun `start creates the app folder and a default config, and resolves the string resources`() {
        assertEquals("Tropimon", LauncherStringResource.launcherName)
        assertEquals("http://localhost:9090/tropimon/cfg.json", LauncherStringResource.configURL)
        assertTrue(Paths.APP_PATH.endsWith(".Tropimon"))
        Paths.CONFIG_PATH.deleteIfExists()
        ConfigManager.createInternalConfig()
        // A freshly created config holds only an empty JSON object and equals InternalConfig().
        assertEquals("{}", Paths.CONFIG_PATH.readText().trim())
        assertEquals(InternalConfig(), ConfigManager.internalConfig)
    }

    @Test
    fun `the window opens on the main screen with an argument, minimises and closes`() {
        // main runs on a daemon thread, so the test goes on while the window is up and the thread
        // does not keep the JVM alive.
        thread(isDaemon = true) { main("skip") }
        StandIns.eventually { ApplicationWindow.windowScope?.window?.isShowing == true }
        val window = ApplicationWindow.windowScope!!.window
        assertEquals("Tropimon", window.title)
        assertEquals(1263 to 710, window.width to window.height)
        assertTrue(window.isUndecorated)

        val robot = Robot()
        // Adds the window's position on screen to each point, so the clicks land on the same spots
        // wherever the window opened.
        fun click(x: Int, y: Int) {
            val origin = window.locationOnScreen
            robot.mouseMove(origin.x + x, origin.y + y)
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
        }
        Thread.sleep(2000)
        click(1210, 23)
        StandIns.eventually(10) { window.isMinimized }
        // Restores the window so the next click lands on it.
        window.isMinimized = false
        click(1238, 23)
        // The close button calls exitProcess(0), so the test waits for status 0 in StandIns.exits.
        StandIns.eventually(10) { 0 in StandIns.exits }
    }
}
