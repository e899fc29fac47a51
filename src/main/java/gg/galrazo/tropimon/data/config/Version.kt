/*
 * Serializable record holding the minecraft, fabric and java version strings, via
 * kotlinx.serialization.
 */
package gg.galrazo.tropimon.data.config

import kotlinx.serialization.Serializable

@Serializable
data class Version(
    val minecraft: String,
    val fabric: String,
    val java: String
)
