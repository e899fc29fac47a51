// Stand-in for fr.flowarg:azuljavadownloader (not served here): asks Azul's public metadata API
// for a Zulu build and unpacks its archive with the system's tar. Written from JavaChecker's calls.
package fr.flowarg.azuljavadownloader

import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.createDirectories

enum class AzulJavaOS(val apiName: String) { WINDOWS("windows"), MACOS("macos"), LINUX("linux") }

enum class AzulJavaType(val apiName: String) { JDK("jdk"), JRE("jre") }

enum class AzulJavaArch(val apiName: String) { X64("x64"), AARCH64("aarch64") }

class RequestedJavaInfo(val javaVersion: String, val type: AzulJavaType, val os: AzulJavaOS, val arch: AzulJavaArch)

class AzulJavaBuildInfo(val name: String, val downloadUrl: String)

class AzulJavaDownloader {
    private val client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()

    fun getBuildInfo(info: RequestedJavaInfo): AzulJavaBuildInfo {
        val archive = if (info.os == AzulJavaOS.WINDOWS) "zip" else "tar.gz"
        val url = "https://api.azul.com/metadata/v1/zulu/packages/?java_version=${info.javaVersion}" +
            "&os=${info.os.apiName}&arch=${info.arch.apiName}&archive_type=$archive" +
            "&java_package_type=${info.type.apiName}&javafx_bundled=false&latest=true&release_status=ga&page_size=1"
        val body = client.send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofString()).body()
        val build = JsonParser.parseString(body).asJsonArray.firstOrNull()?.asJsonObject
            ?: throw IllegalStateException("No Zulu ${info.type.apiName} ${info.javaVersion} for ${info.os.apiName} ${info.arch.apiName}")
        return AzulJavaBuildInfo(build["name"].asString, build["download_url"].asString)
    }

    fun downloadAndInstall(buildInfo: AzulJavaBuildInfo, installDir: Path) {
        installDir.createDirectories()
        val archive = installDir.resolve(buildInfo.name)
        client.send(HttpRequest.newBuilder(URI.create(buildInfo.downloadUrl)).GET().build(), HttpResponse.BodyHandlers.ofFile(archive))
        // tar reads both tar.gz and (on Windows' bsdtar) zip archives, and keeps the executable bits
        val exitCode = ProcessBuilder("tar", "-xf", archive.toString(), "-C", installDir.toString()).inheritIO().start().waitFor()
        Files.delete(archive)
        if (exitCode != 0) throw IllegalStateException("Unpacking ${buildInfo.name} failed ($exitCode)")
    }
}
