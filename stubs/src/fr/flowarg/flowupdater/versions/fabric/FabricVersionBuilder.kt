// Stand-in for FlowUpdater's Fabric version (fr.flowarg:flowupdater is not served here).
package fr.flowarg.flowupdater.versions.fabric

import fr.flowarg.flowupdater.download.json.Mod
import fr.flowarg.flowupdater.utils.ModFileDeleter

class FabricVersion(val fabricVersion: String, val fileDeleter: ModFileDeleter, val mods: List<Mod>)

class FabricVersionBuilder {
    private var fabricVersion = ""
    private var fileDeleter = ModFileDeleter(false)
    private var mods: List<Mod> = emptyList()

    fun withFabricVersion(fabricVersion: String) = apply { this.fabricVersion = fabricVersion }
    fun withFileDeleter(fileDeleter: ModFileDeleter) = apply { this.fileDeleter = fileDeleter }
    fun withMods(mods: List<Mod>) = apply { this.mods = mods }
    fun build() = FabricVersion(fabricVersion, fileDeleter, mods)
}
