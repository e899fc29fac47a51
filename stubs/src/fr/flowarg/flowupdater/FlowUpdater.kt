// Stand-in for FlowUpdater (fr.flowarg:flowupdater is not served here): installs a vanilla version,
// its Fabric loader, mods and external files into the layout that OpenLauncherLib's NoFramework
// reads with GameFolder.FLOW_UPDATER. Written from the launcher's calls only.
package fr.flowarg.flowupdater

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fr.flowarg.flowcompat.Platform
import fr.flowarg.flowlogger.ILogger
import fr.flowarg.flowupdater.download.DownloadList
import fr.flowarg.flowupdater.download.IProgressCallback
import fr.flowarg.flowupdater.download.json.ExternalFile
import fr.flowarg.flowupdater.utils.UpdaterOptions
import fr.flowarg.flowupdater.versions.VanillaVersion
import fr.flowarg.flowupdater.versions.fabric.FabricVersion
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest
import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.readBytes

class FlowUpdater(
    private val logger: ILogger,
    private val updaterOptions: UpdaterOptions,
    private val vanillaVersion: VanillaVersion,
    private val modLoaderVersion: FabricVersion,
    private val externalFiles: List<ExternalFile>,
    private val progressCallback: IProgressCallback,
) {
    /** A file to fetch: its checksum is checked with the given algorithm, an empty one means any. */
    private class Download(val url: String, val target: Path, val checksum: String, val algorithm: String, val size: Long)

    private val client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()

    /**
     * updaterOptions is stored but never read, so its settings change nothing here, unlike
     * FlowUpdater, which acts on the options it is given.
     */
    fun update(dir: Path) {
        logger.info("Updating ${vanillaVersion.name} with Fabric ${modLoaderVersion.fabricVersion} in $dir")
        val downloads = vanillaDownloads(dir) + fabricDownloads(dir) + modDownloads(dir) + externalDownloads(dir)
        val missing = downloads.filterNot { isUpToDate(it.target, it.checksum, it.algorithm) }
        val total = missing.sumOf { it.size }
        var downloaded = 0L
        progressCallback.update(DownloadList.DownloadInfo(0, total))
        for (download in missing) {
            logger.info("Downloading ${download.url}")
            download.target.parent.createDirectories()
            Files.write(download.target, fetch(download.url))
            downloaded += download.size
            progressCallback.update(DownloadList.DownloadInfo(downloaded, total))
        }
        if (modLoaderVersion.fileDeleter.useFileDeleter) {
            val names = modLoaderVersion.mods.map { it.name }
            dir.resolve("mods").listDirectoryEntries("*.jar").filterNot { it.name in names }.forEach(Files::delete)
        }
        logger.info("Update finished: ${missing.size} files downloaded")
    }

    private fun vanillaDownloads(dir: Path): List<Download> {
        val manifest = json(fetch(MANIFEST_URL))
        val entry = manifest.getAsJsonArray("versions").map { it.asJsonObject }
            .firstOrNull { it["id"].asString == vanillaVersion.name }
            ?: throw IllegalStateException("Unknown Minecraft version ${vanillaVersion.name}")
        val versionBytes = fetch(entry["url"].asString)
        dir.createDirectories()
        Files.write(dir.resolve("${vanillaVersion.name}.json"), versionBytes)
        val version = json(versionBytes)

        val clientJar = version.getAsJsonObject("downloads").getAsJsonObject("client")
        val downloads = mutableListOf(sha1Download(clientJar, dir.resolve("client.jar")))
        version.getAsJsonArray("libraries").map { it.asJsonObject }.filter(::isAllowed).forEach { library ->
            library.getAsJsonObject("downloads")?.getAsJsonObject("artifact")?.let {
                downloads += sha1Download(it, dir.resolve("libraries").resolve(it["path"].asString))
            }
        }

        val assetIndex = version.getAsJsonObject("assetIndex")
        val indexBytes = fetch(assetIndex["url"].asString)
        val indexes = dir.resolve("assets").resolve("indexes").createDirectories()
        Files.write(indexes.resolve("${assetIndex["id"].asString}.json"), indexBytes)
        json(indexBytes).getAsJsonObject("objects").entrySet().forEach { (_, asset) ->
            val hash = asset.asJsonObject["hash"].asString
            val path = "${hash.take(2)}/$hash"
            downloads += Download("$ASSETS_URL$path", dir.resolve("assets").resolve("objects").resolve(path), hash, "SHA-1", asset.asJsonObject["size"].asLong)
        }
        return downloads
    }

    private fun fabricDownloads(dir: Path): List<Download> {
        val loader = modLoaderVersion.fabricVersion
        val profileBytes = fetch("$FABRIC_META_URL${vanillaVersion.name}/$loader/profile/json")
        Files.write(dir.resolve("fabric-loader-$loader-${vanillaVersion.name}.json"), profileBytes)
        return json(profileBytes).getAsJsonArray("libraries").map { it.asJsonObject }.map { library ->
            val (group, artifact, version) = library["name"].asString.split(":")
            val path = "${group.replace('.', '/')}/$artifact/$version/$artifact-$version.jar"
            Download(library["url"].asString.trimEnd('/') + "/" + path, dir.resolve("libraries").resolve(path),
                library["sha1"]?.asString ?: "", "SHA-1", library["size"]?.asLong ?: 0)
        }
    }

    /**
     * Mods and external files are checked here by MD5, while FlowUpdater's own Mod and
     * ExternalFile entries carry a SHA-1.
     */
    private fun modDownloads(dir: Path) = modLoaderVersion.mods.map {
        Download(it.downloadURL, dir.resolve("mods").resolve(it.name), it.checksum, "MD5", it.size)
    }

    private fun externalDownloads(dir: Path) = externalFiles.map {
        val target = dir.resolve(it.path)
        // A present file that is not marked to update is kept as it is
        Download(it.downloadURL, target, if (it.update || !target.exists()) it.checksum else "", "MD5", it.size)
    }

    /** Library rules: the last rule that matches this OS decides, no rules allow everywhere. */
    private fun isAllowed(library: JsonObject): Boolean {
        val rules = library.getAsJsonArray("rules") ?: return true
        val os = when (Platform.getCurrentPlatform()) {
            Platform.EnumOS.WINDOWS -> "windows"
            Platform.EnumOS.MAC -> "osx"
            else -> "linux"
        }
        return rules.map { it.asJsonObject }
            .lastOrNull { rule -> rule.getAsJsonObject("os")?.get("name")?.asString.let { it == null || it == os } }
            ?.get("action")?.asString == "allow"
    }

    private fun isUpToDate(target: Path, checksum: String, algorithm: String): Boolean {
        if (!target.exists()) return false
        if (checksum.isEmpty()) return true
        val digest = MessageDigest.getInstance(algorithm).digest(target.readBytes())
        return digest.joinToString("") { "%02x".format(it) }.equals(checksum, ignoreCase = true)
    }

    private fun sha1Download(file: JsonObject, target: Path) =
        Download(file["url"].asString, target, file["sha1"].asString, "SHA-1", file["size"].asLong)

    private fun fetch(url: String): ByteArray {
        val response = client.send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofByteArray())
        if (response.statusCode() != 200) throw IllegalStateException("GET $url answered ${response.statusCode()}")
        return response.body()
    }

    private fun json(bytes: ByteArray) = JsonParser.parseString(String(bytes)).asJsonObject

    class FlowUpdaterBuilder {
        private lateinit var logger: ILogger
        private lateinit var updaterOptions: UpdaterOptions
        private lateinit var vanillaVersion: VanillaVersion
        private lateinit var modLoaderVersion: FabricVersion
        private var externalFiles: List<ExternalFile> = emptyList()
        private lateinit var progressCallback: IProgressCallback

        fun withLogger(logger: ILogger) = apply { this.logger = logger }
        fun withUpdaterOptions(updaterOptions: UpdaterOptions) = apply { this.updaterOptions = updaterOptions }
        fun withVanillaVersion(vanillaVersion: VanillaVersion) = apply { this.vanillaVersion = vanillaVersion }
        fun withModLoaderVersion(modLoaderVersion: FabricVersion) = apply { this.modLoaderVersion = modLoaderVersion }
        fun withExternalFiles(externalFiles: List<ExternalFile>) = apply { this.externalFiles = externalFiles }
        fun withProgressCallback(progressCallback: IProgressCallback) = apply { this.progressCallback = progressCallback }
        fun build() = FlowUpdater(logger, updaterOptions, vanillaVersion, modLoaderVersion, externalFiles, progressCallback)
    }

    private companion object {
        const val MANIFEST_URL = "https://piston-meta.mojang.com/mc/game/version_manifest_v2.json"
        const val ASSETS_URL = "https://resources.download.minecraft.net/"
        const val FABRIC_META_URL = "https://meta.fabricmc.net/v2/versions/loader/"
    }
}
