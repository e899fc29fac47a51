/*
 * Carries one fetch's results; mods and externals are empty when only launchers were requested.
 */
package gg.galrazo.tropimon.data.service.cloudflare

import fr.flowarg.flowupdater.download.json.ExternalFile
import fr.flowarg.flowupdater.download.json.Mod
import gg.galrazo.tropimon.data.config.Launcher

data class ObjectDownloadable(
    val launchers: List<Launcher>,
    val mods: List<Mod>,
    val externals: List<ExternalFile>,
)
