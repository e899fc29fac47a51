/*
 * Keeps two lazily cached configs: a JSON file at a fixed local path and a JSON document fetched
 * over HTTP. Each getter loads its config on first access and reuses the cached value afterwards.
 * Saving writes the file and replaces the internal cache. createInternalConfig must run before
 * internalConfig is first read, because loading reads the file and fails if it does not exist.
 */
package gg.galrazo.tropimon.data.config

import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.web.WebHelper
import gg.galrazo.tropimon.ui.theme.resource.LauncherStringResource
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.bufferedReader
import kotlin.io.path.bufferedWriter
import kotlinx.serialization.json.Json
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object ConfigManager {

    private val configPath: Path = Paths.CONFIG_PATH

    private var _internalConfig: InternalConfig? = null
    private var _externalConfig: ExternalConfig? = null
    val internalConfig: InternalConfig
        get() {
            return _internalConfig ?: loadInternalConfig().also { _internalConfig = it }
        }

    val externalConfig: ExternalConfig
        get() {
            return _externalConfig ?: loadExternalConfig().also { _externalConfig = it }
        }


    /**
     * ignoreUnknownKeys accepts files or responses with extra fields, and isLenient accepts
     * relaxed JSON syntax.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        prettyPrint = true
    }

    /**
     * Defaults are written only when the file is absent; an existing file, even an empty or
     * malformed one, is left untouched.
     */
    fun createInternalConfig() {
        if (Files.notExists(configPath)) {
            Files.createFile(configPath)
            saveInternalConfig()
        }
    }

    fun saveInternalConfig(config: InternalConfig = InternalConfig()) {
        val jsonContent = json.encodeToString(config)
        configPath.bufferedWriter().use {
            it.write(jsonContent)
        }
        // The cache is updated only after the write succeeds, so a failed write keeps the previous
        // value.
        _internalConfig = config
    }

    private fun loadInternalConfig(): InternalConfig {
        val jsonContent = configPath.bufferedReader().use {
            it.readText()
        }
        return json.decodeFromString<InternalConfig>(jsonContent)
    }

    private fun loadExternalConfig(): ExternalConfig {
        val response = WebHelper.request(LauncherStringResource.configURL, HttpResponse.BodyHandlers.ofString())
        // Any status other than 200 throws, including other 2xx codes; the cache stays null, so
        // the next access retries the request.
        if (response.statusCode() != 200) {
            throw RuntimeException("Failed to load external config: ${response.statusCode()}")
        }
        return json.decodeFromString<ExternalConfig>(response.body())
    }

}
