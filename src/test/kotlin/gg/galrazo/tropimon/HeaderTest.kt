/*
 * Checks the header's server status and link buttons through what WebHelper returns or opens.
 */
package gg.galrazo.tropimon

import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.config.Server
import gg.galrazo.tropimon.data.web.ServerPlayer
import gg.galrazo.tropimon.data.web.WebHelper
import java.net.ServerSocket
import kotlin.io.path.exists
import kotlin.io.path.readLines
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class HeaderTest {
    private val externalConfig = StandIns.let { ConfigManager.externalConfig }

    @Test
    fun `the server status shows the players online, or none when the server does not answer`() {
        assertEquals(ServerPlayer(12, 100), WebHelper.getServerPlayers(externalConfig.server).get())
        // Port 0 takes a free port, and use closes the socket at once, so a connection there is
        // refused and the fallback counts come back.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(ServerPlayer(0, 0), WebHelper.getServerPlayers(Server("localhost", closedPort)).get())
    }

    @Test
    fun `each link opens its configured page in the browser`() {
        val links = externalConfig.links
        val opened = if (StandIns.browserLog.exists()) StandIns.browserLog.readLines().size else 0
        listOf(links.discord, links.shop, links.website).forEach(WebHelper::openBrowser)
        // Counts the log lines from before and waits for three more; the last three are compared
        // as a set, so the order in which they arrive does not matter.
        StandIns.eventually(10) { StandIns.browserLog.exists() && StandIns.browserLog.readLines().size >= opened + 3 }
        assertEquals(setOf(links.discord, links.shop, links.website), StandIns.browserLog.readLines().takeLast(3).toSet())
    }
}
