package gg.galrazo.tropimon.data.web

/**
 * Players online and the maximum; a maximum of zero means the server did not answer.
 */
data class ServerPlayer(
    val players: Int,
    val maxPlayers: Int
)
