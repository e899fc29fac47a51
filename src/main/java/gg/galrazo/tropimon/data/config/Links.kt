/*
 * Serializable record of four link strings, all required when decoded.
 */
package gg.galrazo.tropimon.data.config

import kotlinx.serialization.Serializable

@Serializable
data class Links(
    val discord: String,
    val website: String,
    val shop: String,
    val wiki: String
)
