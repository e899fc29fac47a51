/*
 * Serializable record pairing a server's ip string with its integer port, via
 * kotlinx.serialization.
 */
package gg.galrazo.tropimon.data.config

import kotlinx.serialization.Serializable

@Serializable
data class Server(
    val ip: String,
    val port: Int
)
