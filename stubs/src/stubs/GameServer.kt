// Stand-in for the Tropimon game server: answers the Minecraft server list ping status request
// with the players online and the maximum given at start. Usage: GameServer <port> <online> <max>
package stubs

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.ServerSocket
import kotlin.concurrent.thread

fun main(args: Array<String>) {
    val (port, online, max) = args.map(String::toInt)
    startGameServer(port, online, max).join()
}

fun startGameServer(port: Int, online: Int, max: Int): Thread {
    val server = ServerSocket(port)
    println("Game server stand-in on port $port: $online/$max players")
    return thread(isDaemon = true) { serve(server, online, max) }
}

private fun serve(server: ServerSocket, online: Int, max: Int) {
    while (true) {
        val socket = server.accept()
        thread {
            socket.use {
                val input = DataInputStream(it.getInputStream())
                val output = DataOutputStream(it.getOutputStream())
                // Handshake, then the status request
                input.readFully(ByteArray(readVarInt(input)))
                // Then the socket closes: a real Minecraft server also answers the following ping
                // packet with a pong echoing its payload.
                input.readFully(ByteArray(readVarInt(input)))
                // Version and description are fixed, unlike a real server's own.
                val status = """{"version":{"name":"1.20.1","protocol":763},"players":{"max":$max,"online":$online},"description":{"text":"Tropimon"}}""".toByteArray()
                val packet = ByteArrayOutputStream().apply { write(0); writeVarInt(this, status.size); write(status) }
                writeVarInt(output, packet.size())
                packet.writeTo(output)
                output.flush()
            }
        }
    }
}

private fun readVarInt(input: DataInputStream): Int {
    var value = 0
    var shift = 0
    while (true) {
        val byte = input.readUnsignedByte()
        value = value or ((byte and 0x7F) shl shift)
        if (byte and 0x80 == 0) return value
        shift += 7
    }
}

private fun writeVarInt(output: java.io.OutputStream, value: Int) {
    var remaining = value
    while (remaining and 0x7F.inv() != 0) {
        output.write((remaining and 0x7F) or 0x80)
        remaining = remaining ushr 7
    }
    output.write(remaining)
}
