/*
 * Checks the account flow: signing in through the device page, restoring and refreshing a saved
 * session at start, and the settings cards that select, sign out and add accounts. Each test
 * checks three places for the result: AuthService.authInfos for the current account, the session
 * id in the internal config, and the JSON files under the sessions folder, named by account uuid.
 */
package gg.galrazo.tropimon

import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.ui.screen.home.HomeScreen
import gg.galrazo.tropimon.ui.screen.login.LoginModel
import gg.galrazo.tropimon.ui.screen.login.LoginScreen
import gg.galrazo.tropimon.ui.screen.settings.SettingsScreen
import gg.galrazo.tropimon.StandIns.click
import gg.galrazo.tropimon.StandIns.settle
import kotlin.io.path.deleteIfExists
import kotlin.io.path.exists
import kotlin.io.path.readLines
import kotlin.io.path.readText
import kotlin.io.path.writeText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AccountTest {
    /**
     * Naming StandIns first makes its object initializer run before Paths.APP_PATH is read.
     */
    private val sessionsPath = StandIns.let { Paths.APP_PATH.resolve("sessions") }

    @Test
    fun `signing in opens the device page, saves the session and opens the home screen`() {
        val (scene, navigator) = StandIns.navigator(LoginScreen(false))
        // Calls login directly rather than clicking, then waits until the navigator has moved on
        // to HomeScreen.
        LoginModel().login(navigator)
        StandIns.eventually { navigator.lastItem is HomeScreen }
        scene.close()

        val authInfos = AuthService.authInfos!!
        assertTrue(authInfos.username in StandIns.profiles)
        assertEquals(authInfos.uuid, ConfigManager.internalConfig.sessionId)
        assertTrue(sessionsPath.resolve("${authInfos.uuid}.json").exists())
        assertTrue(StandIns.browserLog.readLines().last().startsWith("https://login.live.com/stand-in/link?otc="))
    }

    @Test
    fun `a saved current session is restored at start and its refreshed tokens saved, without one the sign-in button shows`() {
        val uuid = StandIns.signInAs("Tropimonaute").uuid
        AuthService.authInfos = null
        val sessionFile = sessionsPath.resolve("$uuid.json")
        val expiry = Regex("\"expireTimeMs\"\\s*:\\s*(\\d+)")
        // Sets every expireTimeMs in the saved file to 0, so the session is expired and restoring
        // it at start has to refresh it.
        sessionFile.writeText(expiry.replace(sessionFile.readText(), "\"expireTimeMs\": 0"))
        val (scene, navigator) = StandIns.navigator(LoginScreen(false))
        StandIns.eventually { navigator.lastItem is HomeScreen }
        assertEquals(uuid, AuthService.authInfos!!.uuid)
        val expiries = expiry.findAll(sessionFile.readText()).map { it.groupValues[1].toLong() }.toList()
        // Every expiry now lies in the future, so the refreshed tokens were written back; an empty
        // match list fails too.
        assertTrue(expiries.isNotEmpty() && expiries.all { it > System.currentTimeMillis() })

        sessionsPath.resolve("$uuid.json").deleteIfExists()
        AuthService.authInfos = null
        val model = LoginModel()
        // pop returns the navigator to the LoginScreen it started with, and a refresh without a
        // session file must leave it there with no account.
        model.refreshSession(navigator.apply { pop() })
        StandIns.eventually { !model.isRefreshLoading }
        assertTrue(navigator.lastItem is LoginScreen)
        assertNull(AuthService.authInfos)
        scene.close()
    }

    @Test
    fun `accounts are listed current first, selected, signed out card by card, and one more can be added`() {
        val developer = StandIns.signInAs("TropiDev").uuid
        val player = StandIns.signInAs("Tropimonaute").uuid
        val (scene, navigator) = StandIns.navigator(HomeScreen(), SettingsScreen())
        scene.settle()

        // Cards: the current account first, then the other one
        scene.click(562, 485)
        // The click picked the developer, who becomes the session id and the current account, and
        // the app returns to HomeScreen.
        assertEquals(developer, ConfigManager.internalConfig.sessionId)
        assertEquals("TropiDev", AuthService.authInfos!!.username)
        assertTrue(navigator.lastItem is HomeScreen)
        navigator.pop()
        scene.settle()

        // "Se déconnecter" on the second card, now the player's, switches to the developer
        scene.click(802, 485)
        // Signing the player out deletes only that session file and leaves the developer current.
        assertFalse(sessionsPath.resolve("$player.json").exists())
        assertTrue(sessionsPath.resolve("$developer.json").exists())
        assertEquals(developer, ConfigManager.internalConfig.sessionId)
        assertTrue(navigator.lastItem is HomeScreen)

        navigator.pop()
        scene.settle()
        scene.click(802, 337)
        // Once the last account is signed out no session remains, and the app goes to
        // LoginScreen(false).
        assertEquals(emptyList<Any>(), AuthService.getSessions())
        assertEquals(LoginScreen(false), navigator.lastItem)

        navigator.pop()
        scene.settle()
        scene.click(837, 211)
        // The add-account click opens LoginScreen(true) instead.
        assertEquals(LoginScreen(true), navigator.lastItem)
        scene.close()
    }
}
