/*
 * Keeps the mods shown on screen and the saved config in step with the files in the app's mods
 * folder. Loading walks the folder, classifies each file by its name suffix, takes its enabled
 * flag from the saved optional mods, replaces the observable list and saves the non-required
 * entries back. Adding copies picked files in with a -LOCAL suffix and saves. Removing deletes a
 * .jar, then reloads. All file work runs on the IO dispatcher in the model's scope.
 */
package gg.galrazo.tropimon.ui.screen.settings.page.mods

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.data.config.Mod
import gg.galrazo.tropimon.ui.window.ApplicationWindow

import java.awt.FileDialog
import java.io.File

import kotlin.io.path.copyTo
import kotlin.io.path.createDirectories
import kotlin.io.path.deleteExisting
import kotlin.io.path.extension
import kotlin.io.path.isDirectory
import kotlin.io.path.nameWithoutExtension
import kotlin.io.path.notExists
import kotlin.io.path.walk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ModsModel : ScreenModel {
    private val modsPath = Paths.APP_PATH.resolve("mods")
    val mods: SnapshotStateList<Mod> = mutableStateListOf()
    /**
     * Required mods come first, since false sorts before true. The sort is stable, so each group
     * keeps its folder order.
     */
    val modsSorted: List<Mod>
        get() = mods.sortedBy { !it.isRequired }

    fun loadMods() {
        screenModelScope.launch(Dispatchers.IO) {
            // The walk includes files in nested folders, and only their names without extension
            // are kept, so a.jar becomes a.
            val detectedMods = modsPath.walk()
                .filterNot { it.isDirectory() }
                .map { it.nameWithoutExtension }
                .toList()

            val updatedMods = detectedMods.map { name ->
                val isLocal = name.contains("-LOCAL")
                val isOptional = name.contains("-OPTIONAL")
                // A name with neither suffix is required: foo-LOCAL is local, foo-OPTIONAL is
                // optional and foo is required.
                val isRequired = !isLocal && !isOptional
                val mod = ConfigManager.internalConfig.optionalMods.find { it.name == name }
                // A mod with no saved entry defaults to enabled.
                val isEnabled = mod?.enable ?: true
                Mod(
                    name = name,
                    enable = isEnabled,
                    isLocal = isLocal,
                    isOptional = isOptional,
                    isRequired = isRequired
                )
            }

            // The new list is built before the old one is cleared, so the screen never shows a
            // half-finished scan.
            mods.clear()
            mods.addAll(updatedMods)

            // Only non-required mods are saved, which keeps their enable flags for the next load.
            val optionalMods = updatedMods.filterNot { it.isRequired }
            ConfigManager.internalConfig.copy(
                optionalMods = optionalMods
            ).save()
        }
    }

    fun addModFile(): Boolean {
        val files = selectModFiles()
        // The function returns false when the dialog is cancelled. A true result only means the
        // copy has started, not that it has finished.
        if (files.isEmpty()) {
            return false
        }

        screenModelScope.launch(Dispatchers.IO) {
            if (modsPath.notExists()) {
                modsPath.createDirectories()
            }

            val paths = files.map { it.toPath() }
            for (path in paths) {
                // Added files get the -LOCAL suffix so they are detected as local mods
                val newPath = modsPath.resolve(
                    "${path.nameWithoutExtension}-LOCAL.${path.extension}"
                )
                // A file with the same -LOCAL name is replaced, and keeps its one entry.
                val copied = path.copyTo(newPath, overwrite = true)
                val modName = copied.nameWithoutExtension
                if (mods.none { it.name == modName }) mods.add(
                    Mod(
                        name = modName,
                        isLocal = true
                    )
                )
            }
            // The config is saved from the in-memory list rather than from a rescan of the folder.
            ConfigManager.internalConfig.copy(
                optionalMods = mods.filterNot { it.isRequired }
            ).save()
        }

        return true
    }

    fun removeModFile(mod: Mod) {
        screenModelScope.launch(Dispatchers.IO) {
            // The path always assumes a .jar extension. If no such file exists, nothing happens
            // and no reload runs.
            val modPath = modsPath.resolve("${mod.name}.jar")
            if (modPath.notExists()) {
                return@launch
            }
            modPath.deleteExisting()
            // The reload rescans the folder and saves the config, so the removed mod drops out of
            // both.
            loadMods()
        }
    }

    private fun selectModFiles(): List<File> {
        // The window must be open, or this non-null assertion throws.
        val windowScope = ApplicationWindow.windowScope!!
        val dialog = FileDialog(
            windowScope.window,
            "Sélectionner un mod",
            FileDialog.LOAD,
        )
        dialog.file = "*.jar"
        dialog.isMultipleMode = true
        // The dialog is modal and this call blocks until it closes. If the user cancels, files is
        // empty.
        dialog.isVisible = true

        return dialog.files.toList()
    }
}
