package gg.galrazo.tropimon.data.service.cloudflare

import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.config.Launcher
import gg.galrazo.tropimon.data.config.Resource
import software.amazon.awssdk.services.s3.model.S3Object

class LauncherFetcher {
    // Internal state to collect launchers
    private val launchers: MutableList<Launcher> = mutableListOf()
    /**
     * The config is read once at construction, so later changes to it are not seen.
     */
    private val resources: Resource = ConfigManager.externalConfig.resources

    /**
     * Fetches launchers from the configured bucket and processes them.
     */
    fun fetchLaunchers(): List<Launcher> {
        launchers.clear()
        CloudflareService.listObjects(resources.bucket).forEach { obj ->
            processLauncher(obj)
        }
        // The same list instance is returned each time, and the next fetch clears it. Keys outside
        // "launchers/" are skipped.
        return launchers
    }

    /**
     * Processes an individual launcher object and adds it to the launchers list.
     */
    private fun processLauncher(obj: S3Object) {
        val key = obj.key()
        val eTag = obj.eTag().replace("\"", "")
        val size = obj.size()
        val lastModified = obj.lastModified()

        if (key.startsWith("launchers/")) {
            val launcherFileName = key.substringAfter("launchers/")
            val downloadURL = "${resources.launchersURL}$launcherFileName"
            // Only the part after "launchers/" is appended to launchersURL, and the timestamp is
            // kept in whole seconds.
            launchers += Launcher(downloadURL, eTag, size, lastModified.epochSecond)
        }
    }
}
