/*
 * Serializable settings: a bucket, prod and dev resource strings, asset and launcher URLs, and
 * nested keys.
 */
package gg.galrazo.tropimon.data.config

import kotlinx.serialization.Serializable

@Serializable
data class Resource(
    val bucket: String,
    val prodResources: String,
    val devResources: String,
    val assetsURL: String,
    val launchersURL: String,
    val keys: ResourceKey
)
