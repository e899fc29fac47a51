/*
 * Keeps the launcher's Minecraft login state: a device-code Microsoft sign-in, sessions stored as
 * JSON files named by profile UUID under the sessions folder, and the AuthInfos built from the
 * active session. Both authentication and refreshCurrentSession save the session before setting
 * authInfos. The active session is the one whose id is stored in the internal config, and
 * logoutCurrentSession deletes its file and clears authInfos.
 */
package gg.galrazo.tropimon.data.service

import com.google.gson.JsonParser

import fr.theshark34.openlauncherlib.minecraft.AuthInfos

import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.bufferedReader
import kotlin.io.path.bufferedWriter
import kotlin.io.path.createParentDirectories
import kotlin.io.path.extension
import kotlin.io.path.notExists
import kotlin.io.path.walk

import net.raphimc.minecraftauth.MinecraftAuth
import net.raphimc.minecraftauth.step.java.session.StepFullJavaSession.FullJavaSession
import net.raphimc.minecraftauth.step.msa.StepMsaDeviceCode

object AuthService {
    /**
     * Null until a sign-in or refresh succeeds, and set back to null by logout.
     */
    var authInfos: AuthInfos? = null

    private val httpClient = MinecraftAuth.createHttpClient()
    private val sessionsPath = Paths.APP_PATH.resolve("sessions")
    /**
     * Read from config on each access, so a newly stored id takes effect at the next call.
     */
    private val currentSessionId: String
        get() = ConfigManager.internalConfig.sessionId

    @Throws(Exception::class)
    fun authentication(onLinkAvailable: (String) -> Unit) {
        // Blocks until the user finishes the device-code flow; the callback receives the
        // verification URI to show them.
        val session = MinecraftAuth.JAVA_DEVICE_CODE_LOGIN.getFromInput(httpClient, StepMsaDeviceCode.MsaDeviceCodeCallback { msaDeviceCode ->
            onLinkAvailable(msaDeviceCode.directVerificationUri)
        })

        saveSessionInFile(session)

        authInfos = toAuthInfos(session)
    }

    fun refreshCurrentSession(): Boolean {
        // A stored id that is not a UUID returns false instead of throwing.
        val sessionId = try { UUID.fromString(currentSessionId) } catch (exception: Throwable) { return false }
        // Matches the profile UUID inside each parsed file, not the file name.
        val session = getSessions().firstOrNull { it.mcProfile.id == sessionId } ?: return false
        // The refreshed session is saved, so the next start refreshes from its tokens. Any refresh
        // or save failure returns false and leaves authInfos unchanged.
        val refreshedSession = try { MinecraftAuth.JAVA_DEVICE_CODE_LOGIN.refresh(httpClient, session).also { saveSessionInFile(it) } } catch (exception: Throwable) {
            return false
        }

        authInfos = toAuthInfos(refreshedSession)

        return true
    }

    /**
     * Returns false and leaves authInfos as it was when the session file is absent.
     */
    fun logoutCurrentSession(): Boolean {
        val sessionPath = sessionsPath.resolve("$currentSessionId.json")

        if(sessionPath.notExists()) {
            return false
        }

        Files.delete(sessionPath)
        authInfos = null

        return true
    }

    @OptIn(ExperimentalPathApi::class)
    fun getSessions(): List<FullJavaSession> = sessionsPath.walk()
        .filterNot(Files::isDirectory)
        .filter { it.extension == "json" }
        .map { path -> MinecraftAuth.JAVA_DEVICE_CODE_LOGIN.fromJson(JsonParser.parseString(path.bufferedReader().use { it.readText() }).asJsonObject) }
        .toList()

    @Throws(IOException::class)
    private fun createSessionPath(session: FullJavaSession): Path {
        val sessionPath = sessionsPath.resolve("${session.mcProfile.id}.json")

        if(sessionPath.parent.notExists()) {
            sessionPath.createParentDirectories()
        }

        if(sessionPath.notExists()) {
            Files.createFile(sessionPath)
        }

        return sessionPath
    }

    @Throws(IOException::class)
    private fun saveSessionInFile(javaSession: FullJavaSession) {
        val sessionPath = createSessionPath(javaSession)
        val sessionJson = MinecraftAuth.JAVA_DEVICE_CODE_LOGIN.toJson(javaSession)

        // bufferedWriter truncates by default, so a repeated save replaces the old JSON.
        sessionPath.bufferedWriter()
            .use { it.write(sessionJson.toString()) }
    }

    @OptIn(ExperimentalEncodingApi::class)
    private fun toAuthInfos(session: FullJavaSession) = AuthInfos(
        session.mcProfile.name,
        session.mcProfile.mcToken.accessToken,
        session.mcProfile.id.toString(),
        session.mcProfile.mcToken.xblXsts.userHash,
        Base64.encode(session.mcProfile.name.toByteArray())
    )

    // Whitelist entries are UUIDs without dashes
    fun AuthInfos.isDeveloper() = ConfigManager.externalConfig.devWhiteList.any { it == uuid.replace("-", "") }
}
