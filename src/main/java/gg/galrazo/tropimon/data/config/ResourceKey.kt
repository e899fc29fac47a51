/*
 * Serializable string keys for mods, config, shaders, scripts and options, nested inside Resource.
 */
package gg.galrazo.tropimon.data.config

import kotlinx.serialization.Serializable

@Serializable
data class ResourceKey(
    val requiredMods: String,
    val optionalMods: String,
    val config: String,
    val shaders: String,
    val scripts: String,
    val options: String
)
