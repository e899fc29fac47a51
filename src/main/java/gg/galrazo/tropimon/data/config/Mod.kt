/*
 * Serializable mod entry: only name is required, and missing flags take their defaults.
 */
package gg.galrazo.tropimon.data.config

import kotlinx.serialization.Serializable

@Serializable
data class Mod(
    val name: String,
    val enable: Boolean = true,
    val isLocal: Boolean = false,
    val isOptional: Boolean = false,
    val isRequired: Boolean = false
)
