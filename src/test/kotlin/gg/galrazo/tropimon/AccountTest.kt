package gg.galrazo.tropimon

import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.ui.screen.home.HomeScreen
import gg.galrazo.tropimon.ui.screen.login.LoginModel
import gg.galrazo.tropimon.ui.screen.login.LoginScreen
import kotlin.io.path.deleteIfExists
import kotlin.io.path.exists
import kotlin.io.path.readLines
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AccountTest {
    private val sessionsPath = StandIns.let { Paths.APP_PATH.resolve("sessions") }

    @Test
    fun `signing in opens the device page, saves the session and opens the home screen`() {
        val (scene, navigator) = StandIns.navigator(LoginScreen(false))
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
    fun `a saved current session is restored at start, without one the sign-in button shows`() {
        val uuid = StandIns.signInAs("Tropimonaute").uuid
        AuthService.authInfos = null
        val (scene, navigator) = StandIns.navigator(LoginScreen(false))
        StandIns.eventually { navigator.lastItem is HomeScreen }
        assertEquals(uuid, AuthService.authInfos!!.uuid)

        sessionsPath.resolve("$uuid.json").deleteIfExists()
        AuthService.authInfos = null
        val model = LoginModel()
        model.refreshSession(navigator.apply { pop() })
        StandIns.eventually { !model.isRefreshLoading }
        assertTrue(navigator.lastItem is LoginScreen)
        assertNull(AuthService.authInfos)
        scene.close()
    }

    @Test
    fun `accounts are listed, one is selected, and signing one out leaves the other`() {
        val developer = StandIns.signInAs("TropiDev").uuid
        val player = StandIns.signInAs("Tropimonaute").uuid
        assertEquals(setOf(developer, player), AuthService.getSessions().map { it.mcProfile.id.toString() }.toSet())

        // "Sélectionner ce compte", then "Se déconnecter" on that card
        ConfigManager.internalConfig.copy(sessionId = developer).save()
        assertTrue(AuthService.refreshCurrentSession())
        assertEquals("TropiDev", AuthService.authInfos!!.username)
        assertTrue(AuthService.logoutCurrentSession())
        assertFalse(sessionsPath.resolve("$developer.json").exists())
        assertEquals(listOf(player), AuthService.getSessions().map { it.mcProfile.id.toString() })
    }
}
