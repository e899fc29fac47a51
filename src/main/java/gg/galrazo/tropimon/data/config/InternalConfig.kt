/*
 * Serializable settings holding RAM bounds, optional mod toggles and a session id, saved through
 * ConfigManager after each optional mod toggle change.
 */
package gg.galrazo.tropimon.data.config

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class InternalConfig(
    val minRam: Int = 2,
    val maxRam: Int = 2,
    var optionalMods: List<Mod> = emptyList(),
    val sessionId: String = ""
) {
    fun save() = ConfigManager.saveInternalConfig(this)

    fun updateOptionalMod(name: String, value: Boolean) {
        val editedMods = optionalMods.toMutableList()
        // Removing by name first keeps one entry per mod, and the updated one goes last.
        editedMods.removeIf { it.name == name }
        editedMods += Mod(name, value)
        optionalMods = editedMods
        save()
    }
}
