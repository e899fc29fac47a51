// Stand-in, over HTTPS on this machine, for the services that the launcher's libraries reach by
// host name (see stubs/hosts): Microsoft's device-code sign-in, Xbox Live and Minecraft services
// as MinecraftAuth's JAVA_DEVICE_CODE_LOGIN calls them, the skin renderer, and Mojang's and Fabric's
// download hosts with a stand-in game (stubs/game) as client.jar, and Azul's metadata API and
// downloads with a stand-in Zulu runtime.
// A device code is approved once its verification page is opened; each approval signs in the next
// of the given profile names, whose UUID is derived from the name.
// Usage: ServicesServer <state folder> <profile names, comma separated> <minecraft> <fabric loader>
package stubs

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.nio.file.Path
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.tools.ToolProvider

private const val PASSWORD = "stand-in"
private val HOSTS = listOf("login.live.com", "device.auth.xboxlive.com", "sisu.xboxlive.com", "api.minecraftservices.com",
    "crafatar.com", "piston-meta.mojang.com", "piston-data.mojang.com", "libraries.minecraft.net",
    "resources.download.minecraft.net", "meta.fabricmc.net", "maven.fabricmc.net", "www.minecraft.net", "api.azul.com", "cdn.azul.com")

fun main(args: Array<String>) {
    startServicesServer(Path.of(args[0]), args[1].split(","), args[2], args[3], Path.of("stubs/game"))
}

/** The profile UUID that the stand-in gives a name. */
fun standInUuid(name: String): UUID = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())

/**
 * Starts the stand-in on port 443. Its certificate goes to <state>/trust.p12, the trust store that
 * javax.net.ssl.trustStore must name.
 */
fun startServicesServer(state: Path, names: List<String>, minecraft: String, loader: String, gameSource: Path): HttpsServer {
    Files.createDirectories(state)
    val keyStore = state.resolve("stand-in.p12")
    if (Files.notExists(keyStore)) {
        val keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString()
        fun run(vararg args: String) = check(ProcessBuilder(keytool, *args).inheritIO().start().waitFor() == 0)
        run("-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-validity", "365", "-dname", "CN=stand-in",
            "-ext", "SAN=" + HOSTS.joinToString(",") { "dns:$it" }, "-keystore", "$keyStore", "-storepass", PASSWORD)
        run("-exportcert", "-alias", "stand-in", "-keystore", "$keyStore", "-storepass", PASSWORD, "-file", "${state.resolve("stand-in.crt")}")
        run("-importcert", "-noprompt", "-alias", "stand-in", "-file", "${state.resolve("stand-in.crt")}",
            "-keystore", "${state.resolve("trust.p12")}", "-storepass", PASSWORD)
    }
    val keys = KeyManagerFactory.getInstance("SunX509").apply {
        init(KeyStore.getInstance(keyStore.toFile(), PASSWORD.toCharArray()), PASSWORD.toCharArray())
    }
    val services = Services(names, minecraft, loader, buildGame(gameSource, state))
    return HttpsServer.create(InetSocketAddress(443), 0).apply {
        httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
        // Every host shares this one context, and the Host header is only logged, so each path
        // below is answered the same whatever host it was sent to.
        createContext("/") { exchange -> exchange.use { services.handle(it) } }
        start()
        println("Services stand-in on port 443 for ${HOSTS.joinToString(" ")}")
    }
}

/** Compiles the stand-in game and packs it as client.jar. */
private fun buildGame(source: Path, state: Path): ByteArray {
    val classes = Files.createDirectories(state.resolve("game-classes"))
    val sourceFile = source.resolve("StandInGame.java").toString()
    check(ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), sourceFile) == 0)
    return jar(mapOf("StandInGame.class" to Files.readAllBytes(classes.resolve("StandInGame.class"))))
}

private fun jar(entries: Map<String, ByteArray>): ByteArray = ByteArrayOutputStream().also { bytes ->
    JarOutputStream(bytes).use { jar -> entries.forEach { (name, content) -> jar.putNextEntry(JarEntry(name)); jar.write(content) } }
}.toByteArray()

private class Services(private val names: List<String>, private val minecraft: String, private val loader: String, clientJar: ByteArray) {
    private val deviceCodes = ConcurrentHashMap<String, String>()
    private val approvals = AtomicInteger()
    private val codes = AtomicInteger()
    private val asset = "stand-in asset".toByteArray()
    private val library = jar(emptyMap())
    private val files = mapOf(
        "/v1/objects/stand-in/client.jar" to clientJar,
        "/stand-in/library.jar" to library,
        "/${sha1(asset).take(2)}/${sha1(asset)}" to asset,
    )
    private val assetIndex = """{"objects":{"icons/icon.txt":{"hash":"${sha1(asset)}","size":${asset.size}}}}""".toByteArray()
    private val farFuture get() = Instant.now().plusSeconds(86400).toString()

    fun handle(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").substringBefore(':')
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().decodeToString()
        println("${exchange.requestMethod} $host$path")
        when {
            path == "/oauth20_connect.srf" -> {
                val code = "CODE${codes.incrementAndGet()}"
                deviceCodes["device-$code"] = ""
                json(exchange, """{"device_code":"device-$code","user_code":"$code","verification_uri":"https://login.live.com/stand-in/link","expires_in":900,"interval":1}""")
            }
            path == "/stand-in/link" -> {
                val code = exchange.requestURI.query.substringAfter("otc=")
                val name = names[approvals.getAndIncrement() % names.size]
                deviceCodes.replace("device-$code", "", name)
                send(exchange, 200, "<html><body>$name est connecté, tu peux retourner sur le launcher.</body></html>".toByteArray())
            }
            // No token, code or request signature is checked: the name is read straight back out
            // of the text of the code or token sent, where the real services validate them.
            path == "/oauth20_token.srf" -> {
                val form = parameters(body)
                val name = if (form["grant_type"] == "refresh_token") form["refresh_token"]?.substringAfter("refresh.") else deviceCodes[form["device_code"]]
                if (name.isNullOrEmpty()) json(exchange, """{"error":"authorization_pending","error_description":"The user has not yet signed in."}""", 400)
                else json(exchange, """{"token_type":"bearer","expires_in":86400,"scope":"${form["scope"] ?: ""}","access_token":"msa.$name","refresh_token":"refresh.$name"}""")
            }
            // The device request body is not read: every device gets the same fixed token and ID.
            path == "/device/authenticate" ->
                json(exchange, """{"NotAfter":"$farFuture","Token":"device-token","DisplayClaims":{"xdi":{"did":"F000000000000000"}}}""")
            path == "/authorize" -> {
                val name = JsonParser.parseString(body).asJsonObject["AccessToken"].asString.substringAfter("t=msa.")
                fun token(token: String, claims: String) = """{"NotAfter":"$farFuture","Token":"$token","DisplayClaims":$claims}"""
                val userClaims = """{"xui":[{"uhs":"uhs-$name"}]}"""
                json(exchange, """{"TitleToken":${token("title-token", """{"xti":{"tid":"1"}}""")},"UserToken":${token("user.$name", userClaims)},"AuthorizationToken":${token("xsts.$name", userClaims)}}""")
            }
            path == "/launcher/login" -> {
                val name = JsonParser.parseString(body).asJsonObject["xtoken"].asString.substringAfter(";xsts.")
                json(exchange, """{"username":"$name","access_token":"mc.$name","token_type":"Bearer","expires_in":86400}""")
            }
            path == "/minecraft/profile" -> {
                val name = exchange.requestHeaders.getFirst("Authorization").substringAfter("Bearer mc.")
                json(exchange, """{"id":"${standInUuid(name).toString().replace("-", "")}","name":"$name","skins":[{"url":"https://crafatar.com/skins/$name"}]}""")
            }
            path == "/player/certificates" -> {
                // A fresh key pair is made on each call, with filler bytes as both signatures,
                // where the real service signs the public key with its own key.
                val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
                fun pem(kind: String, bytes: ByteArray) = "-----BEGIN RSA $kind KEY-----\\n${Base64.getEncoder().encodeToString(bytes)}\\n-----END RSA $kind KEY-----\\n"
                val signature = Base64.getEncoder().encodeToString(ByteArray(256))
                json(exchange, """{"keyPair":{"privateKey":"${pem("PRIVATE", keyPair.private.encoded)}","publicKey":"${pem("PUBLIC", keyPair.public.encoded)}"},"publicKeySignature":"$signature","publicKeySignatureV2":"$signature","expiresAt":"$farFuture","refreshedAfter":"$farFuture"}""")
            }
            path.startsWith("/renders/body/") -> {
                // A plain placeholder render: one solid figure
                val image = BufferedImage(50, 100, BufferedImage.TYPE_INT_ARGB)
                image.createGraphics().apply { color = Color(0x3AB2B9); fillRoundRect(5, 0, 40, 100, 20, 20) }
                send(exchange, 200, ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
            }
            // The manifest lists only the given version, so any other version id is unknown to a
            // client reading it, unlike Mojang's full manifest.
            path == "/mc/game/version_manifest_v2.json" ->
                json(exchange, """{"latest":{"release":"$minecraft"},"versions":[{"id":"$minecraft","type":"release","url":"https://piston-meta.mojang.com/v1/packages/stand-in/$minecraft.json"}]}""")
            path == "/v1/packages/stand-in/$minecraft.json" -> json(exchange, versionJson())
            path == "/v1/packages/stand-in/index.json" -> send(exchange, 200, assetIndex)
            path == "/v2/versions/loader/$minecraft/$loader/profile/json" -> json(exchange, fabricProfile())
            path.endsWith("/stand-in-library.jar") || path.endsWith("/fabric-loader-$loader.jar") -> send(exchange, 200, library)
            // archive_type is not read: the name always ends in .tar.gz and only tar.gz downloads
            // are served, so a zip asked for on Windows still comes back as a tar archive.
            path == "/metadata/v1/zulu/packages/" -> {
                val query = parameters(exchange.requestURI.rawQuery)
                val name = "zulu${query["java_version"]}-stand-in-${query["java_package_type"]}-${query["os"]}_${query["arch"]}.tar.gz"
                json(exchange, """[{"name":"$name","download_url":"https://cdn.azul.com/zulu/bin/$name"}]""")
            }
            path.startsWith("/zulu/bin/") && path.endsWith(".tar.gz") -> send(exchange, 200, runtime(path.substringAfterLast('/').removeSuffix(".tar.gz")))
            files.containsKey(path) -> send(exchange, 200, files.getValue(path))
            else -> send(exchange, 404, ByteArray(0))
        }
    }

    /** The name=value pairs of a form body or a query, decoded. */
    private fun parameters(text: String) =
        text.split("&").associate { URLDecoder.decode(it.substringBefore("="), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter("="), Charsets.UTF_8) }

    /**
     * A plain stand-in runtime packed by tar: one folder whose bin/java adds a line to
     * stand-in-java.txt in that folder, then runs this machine's Java with the same arguments.
     */
    private fun runtime(folder: String): ByteArray {
        val work = Files.createTempDirectory("stand-in-runtime")
        val java = Files.createDirectories(work.resolve("$folder/bin")).resolve("java")
        val realJava = Path.of(System.getProperty("java.home"), "bin", "java")
        Files.writeString(java, """
            |#!/bin/sh
            |echo "$*" >> "$(dirname "$0")/../stand-in-java.txt"
            |exec "$realJava" "$@"
            |""".trimMargin())
        java.toFile().setExecutable(true)
        val archive = work.resolve("runtime.tar.gz")
        check(ProcessBuilder("tar", "-czf", "$archive", "-C", "$work", folder).inheritIO().start().waitFor() == 0)
        return Files.readAllBytes(archive).also { work.toFile().deleteRecursively() }
    }

    private fun versionJson(): String {
        val client = files.getValue("/v1/objects/stand-in/client.jar")
        val libraryPath = "com/mojang/stand-in-library/1.0/stand-in-library.jar"
        return """{"id":"$minecraft","type":"release","mainClass":"StandInGame","assets":"index",
            "assetIndex":{"id":"index","sha1":"${sha1(assetIndex)}","size":${assetIndex.size},"url":"https://piston-meta.mojang.com/v1/packages/stand-in/index.json"},
            "downloads":{"client":{"sha1":"${sha1(client)}","size":${client.size},"url":"https://piston-data.mojang.com/v1/objects/stand-in/client.jar"}},
            "libraries":[{"name":"com.mojang:stand-in-library:1.0","downloads":{"artifact":{"path":"$libraryPath","sha1":"${sha1(library)}","size":${library.size},"url":"https://libraries.minecraft.net/$libraryPath"}}}],
            "arguments":{"game":["--username","${'$'}{auth_player_name}","--uuid","${'$'}{auth_uuid}","--accessToken","${'$'}{auth_access_token}","--version","${'$'}{version_name}","--gameDir","${'$'}{game_directory}","--assetsDir","${'$'}{assets_root}","--assetIndex","${'$'}{assets_index_name}"],
            "jvm":["-Djava.library.path=${'$'}{natives_directory}","-cp","${'$'}{classpath}"]}}"""
    }

    // Fabric's real profile lists the loader's dependencies and its own main class; here one empty
    // jar stands for the loader and the game class stays StandInGame.
    private fun fabricProfile() = """{"id":"fabric-loader-$loader-$minecraft","inheritsFrom":"$minecraft","type":"release","mainClass":"StandInGame",
        "arguments":{"game":[],"jvm":[]},
        "libraries":[{"name":"net.fabricmc:fabric-loader:$loader","url":"https://maven.fabricmc.net/","sha1":"${sha1(library)}","size":${library.size}}]}"""

    private fun json(exchange: HttpExchange, text: String, status: Int = 200) {
        exchange.responseHeaders.add("Content-Type", "application/json")
        send(exchange, status, text.toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray) {
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun sha1(bytes: ByteArray) = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
}
