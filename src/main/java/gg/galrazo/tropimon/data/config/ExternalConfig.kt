/*
 * Describes the remote configuration decoded from JSON; only ignoredDirectories may be missing,
 * and it then defaults to an empty list.
 */
package gg.galrazo.tropimon.data.config

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ExternalConfig(
    val version: Version,
    val links: Links,
    val server: Server,
    val devWhiteList: List<String>,
    val ignoredDirectories: List<String> = emptyList(),
    val resources: Resource
)
