/*
 * Turns the bucket listing into Mod and ExternalFile entries for one environment folder, dev or
 * prod. fetchGameAssets clears both lists, lists the whole bucket and drops excluded keys. It
 * passes every other key to processGameAsset, which sorts it by prefix into optional mods,
 * required mods, the options file, or config, shader and script files. The returned lists are the
 * fetcher's own and are cleared and refilled by the next call.
 */
package gg.galrazo.tropimon.data.service.cloudflare

import fr.flowarg.flowupdater.download.json.ExternalFile
import fr.flowarg.flowupdater.download.json.Mod
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.config.Resource
import gg.galrazo.tropimon.data.config.ResourceKey
import software.amazon.awssdk.services.s3.model.S3Object

class GameAssetFetcher {
    // Internal state to collect game assets
    private val mods: MutableList<Mod> = mutableListOf()
    private val externals: MutableList<ExternalFile> = mutableListOf()
    /**
     * These getters reread ConfigManager on every access, so each fetch uses the current config.
     */
    private val resources: Resource get() = ConfigManager.externalConfig.resources
    private val ignoredDirectories: List<String> get() = ConfigManager.externalConfig.ignoredDirectories

    /**
     * Fetches game assets of the dev or prod environment, skipping excluded prefixes.
     */
    fun fetchGameAssets(developerMode: Boolean): Pair<List<Mod>, List<ExternalFile>> {
        // Example: with devResources "dev", environment is "dev/" and baseURL is assetsURL
        // followed by "dev/".
        val environment = (if (developerMode) resources.devResources else resources.prodResources) + "/"
        val baseURL = "${resources.assetsURL}$environment"
        // These are matched against the full key, so they skip bucket-root folders whatever the
        // environment.
        val excludePrefixes = listOf("servers/Tropimon-Prod-1.20.1/", "launchers/")

        clearCache() // Clear previous data

        CloudflareService.listObjects(resources.bucket).forEach { obj ->
            if (excludePrefixes.none { obj.key().startsWith(it) }) {
                processGameAsset(obj, environment, resources.keys, baseURL)
            }
        }

        return mods to externals
    }

    /**
     * Processes an individual game asset object from the bucket and adds it to the appropriate list.
     */
    private fun processGameAsset(obj: S3Object, environment: String, resourceKey: ResourceKey, baseURL: String) {
        val key = obj.key()
        // S3 wraps ETag values in double quotes, and they are removed here.
        val eTag = obj.eTag().replace("\"", "")
        val size = obj.size()

        // Remote prefixes mapped to their local directories
        val paths = mapOf(
            resourceKey.config to "config/",
            resourceKey.shaders to "shaderpacks/",
            resourceKey.scripts to "scripts/"
        )

        when {
            // Optional mods are tested first, which matters if one prefix starts with the other.
            // Example: key "dev/mods/optional/foo.jar" with optionalMods "mods/optional/" gives
            // "foo-OPTIONAL.jar".
            key.startsWith("$environment${resourceKey.optionalMods}") -> {
                // Special handling for optional mods
                val modFileName = key.substringAfter(resourceKey.optionalMods)
                val modName = modFileName.substringBefore(".jar")
                val downloadURL = "$baseURL${resourceKey.optionalMods}$modFileName"
                mods += Mod("$modName-OPTIONAL.jar", downloadURL, eTag, size)
            }
            key.startsWith("$environment${resourceKey.requiredMods}") -> {
                // Special handling for required mods
                val modFileName = key.substringAfter(resourceKey.requiredMods)
                val downloadURL = "$baseURL${resourceKey.requiredMods}$modFileName"
                mods += Mod(modFileName, downloadURL, eTag, size)
            }
            key == "$environment${resourceKey.options}" -> {
                // Special handling for options
                val downloadURL = "$baseURL${resourceKey.options}"
                // Only the exact options key matches, and it is always saved as options.txt with
                // the flag false.
                externals += ExternalFile("options.txt", downloadURL, eTag, size, false)
            }
            else -> {
                // General handling for config, shaders, and scripts
                paths.forEach { (prefix, localPath) ->
                    if (key.startsWith("$environment$prefix")) {
                        val name = key.removePrefix("$environment$prefix")
                        val path = "$localPath$name"
                        val downloadURL = "$baseURL$prefix$name"

                        // The flag is true when the local path starts with any ignored directory.
                        // The first matching map prefix wins, and return leaves processGameAsset,
                        // so a key yields at most one entry.
                        val isUpdatable = ignoredDirectories.any { path.startsWith(it) }
                        externals += ExternalFile(path, downloadURL, eTag, size, isUpdatable)
                        return
                    }
                }
            }
        }
    }

    private fun clearCache() {
        mods.clear()
        externals.clear()
    }
}
