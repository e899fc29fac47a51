package gg.galrazo.tropimon

import androidx.compose.runtime.Composable
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.core.screen.Screen
import fr.theshark34.openlauncherlib.minecraft.AuthInfos
import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.service.AuthService
import gg.galrazo.tropimon.data.web.WebHelper
import gg.galrazo.tropimon.ui.theme.ApplicationTheme
import gg.galrazo.tropimon.ui.theme.resource.LauncherStringResource
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import java.security.Permission
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicLong
import kotlin.io.path.readText
import kotlin.io.path.writeText
import org.jetbrains.skia.Image
import stubs.startGameServer
import stubs.startServicesServer
import stubs.startWebServer

/**
 * The stand-ins of stubs/ as stubs/run starts them, once for the whole test run, on the ports that
 * the stand-in external config names; the launcher's folder is under the test user.home.
 */
object StandIns {
    val root: Path = Path.of("target/test-stand-ins").toAbsolutePath()
    val browserLog: Path = root.resolve("browser.log")
    val profiles = listOf("Tropimonaute", "TropiDev")
    val launcherBytes = "stand-in launcher".toByteArray()

    /** Exit statuses that the launcher asked for; the exit itself is refused so the tests go on. */
    val exits = mutableListOf<Int>()

    private var bucket: Process? = null
    // Made once the services stand-in has written the trust store, which the default SSL context then reads
    private val bucketClient by lazy { HttpClient.newHttpClient() }

    init {
        root.toFile().deleteRecursively()
        Path.of(System.getProperty("user.home")).toFile().deleteRecursively()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(permission: Permission) {}
            override fun checkPermission(permission: Permission, context: Any?) {}
            override fun checkExit(status: Int) {
                if (Thread.currentThread().stackTrace.none { it.className.startsWith("gg.galrazo.tropimon.") && !it.className.startsWith(StandIns::class.java.name) }) return
                exits += status
                throw SecurityException("exit $status")
            }
        })
        startServicesServer(root.resolve("services"), profiles, "1.20.1", "0.16.10", Path.of("stubs/game"))
        val web = root.resolve("web")
        Path.of("stubs/web").toFile().copyRecursively(web.toFile())
        val config = web.resolve("tropimon/cfg.json")
        // A Java version other than the running one, so that each play goes through the Azul stand-in's runtime
        config.writeText(config.readText().replace("JAVA_MAJOR", "8"))
        startWebServer(9090, web)
        startGameServer(25565, 12, 100)
        startBucket()
        Runtime.getRuntime().addShutdownHook(Thread { stopBucket() })

        // As the launcher's start does: string resources first, then the app folder and config
        render { LauncherStringResource.initStringResources() }.close()
        Files.createDirectories(Paths.APP_PATH)
        ConfigManager.createInternalConfig()
    }

    fun startBucket() {
        bucket = ProcessBuilder("java", "-jar", "target/stubs/s3mock.jar", "--com.adobe.testing.s3mock.httpPort=9000", "--server.port=9443")
            .apply { environment()["COM_ADOBE_TESTING_S3MOCK_STORE_INITIAL_BUCKETS"] = "tropimon" }
            .redirectOutput(root.resolve("bucket.log").toFile()).redirectErrorStream(true).start()
        eventually(60) { runCatching { WebHelper.request("http://localhost:9000/", HttpResponse.BodyHandlers.discarding()) }.isSuccess }
        val tree = Path.of("stubs/bucket")
        Files.walk(tree).filter(Files::isRegularFile).forEach { bucketObject("PUT", tree.relativize(it).toString(), HttpRequest.BodyPublishers.ofFile(it)).join() }
        bucketObject("PUT", "launchers/tropimon-linux.jar", HttpRequest.BodyPublishers.ofByteArray(launcherBytes)).join()
    }

    /** Sends a request for one object of the bucket: PUT stores the body under the key, DELETE removes it. */
    fun bucketObject(method: String, key: String, body: HttpRequest.BodyPublisher = HttpRequest.BodyPublishers.noBody()): CompletableFuture<HttpResponse<Void>> =
        bucketClient.sendAsync(HttpRequest.newBuilder(URI.create("http://localhost:9000/tropimon/$key")).method(method, body).build(), HttpResponse.BodyHandlers.discarding())

    fun stopBucket() {
        bucket?.destroy()
        bucket?.waitFor()
    }

    /** Signs in through the sign-in stand-in until the given profile is the one signed in. */
    fun signInAs(name: String): AuthInfos {
        repeat(profiles.size) {
            AuthService.authentication { url -> WebHelper.openBrowser(url) }
            ConfigManager.internalConfig.copy(sessionId = AuthService.authInfos!!.uuid).save()
            if (AuthService.authInfos!!.username == name) return AuthService.authInfos!!
        }
        error("$name was not signed in")
    }

    /** Composes the content in a scene of the launcher's window size, as ApplicationWindow does. */
    fun render(content: @Composable () -> Unit) = ImageComposeScene(1263, 710) { ApplicationTheme(content) }.also { it.render() }

    /** Composes a navigator holding the given screens and hands it back. */
    fun navigator(vararg screens: Screen): Pair<ImageComposeScene, Navigator> {
        var navigator: Navigator? = null
        val scene = render { Navigator(screens.toList()) { navigator = it; CurrentScreen() } }
        return scene to navigator!!
    }

    /** Lets the scene's animations and loads run, a second of frames. */
    fun ImageComposeScene.settle(): Image {
        repeat(10) { render(frames.addAndGet(100_000_000L)); Thread.sleep(100) }
        return render(frames.get())
    }

    fun ImageComposeScene.click(x: Int, y: Int) {
        sendPointerEvent(PointerEventType.Press, Offset(x.toFloat(), y.toFloat()))
        sendPointerEvent(PointerEventType.Release, Offset(x.toFloat(), y.toFloat()))
        settle()
    }

    private val frames = AtomicLong()

    fun eventually(seconds: Long = 30, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met within $seconds s" }
            Thread.sleep(100)
        }
    }
}
