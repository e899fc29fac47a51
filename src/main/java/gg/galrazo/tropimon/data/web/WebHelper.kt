/*
 * Handles the launcher's network work: plain HTTP GETs through one shared client, a raw-socket
 * status query that yields a game server's player counts, and opening a page in the system
 * browser. In the status query every packet is a VarInt length followed by its body, so
 * writePacket buffers each body to learn its size, while writeVarInt and readVarInt encode and
 * decode those lengths and ids.
 */
package gg.galrazo.tropimon.data.web

import com.google.gson.JsonParser

import gg.galrazo.tropimon.data.config.Server

import java.awt.Desktop
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.CompletableFuture

object WebHelper {
    /**
     * Bounds both the connect and each blocking read, in milliseconds.
     */
    private const val TIMEOUT_MILLIS = 3000

    private val httpClient = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()

    /**
     * Blocks the calling thread until the body handler has finished, and errors from send reach
     * the caller.
     */
    fun <T> request(url: String, bodyHandler: HttpResponse.BodyHandler<T>): HttpResponse<T> =
        httpClient.send(HttpRequest.newBuilder(URI.create(url)).GET().build(), bodyHandler)

    /**
     * Minecraft server list ping: a handshake for the status state, then a status request whose
     * answer is a JSON text holding the players online and the maximum.
     */
    fun getServerPlayers(server: Server): CompletableFuture<ServerPlayer> = CompletableFuture.supplyAsync {
        // Any Exception, whether a refused connection, a read timeout or a reply without a players
        // object, becomes ServerPlayer(0, 0), so the future does not fail for these.
        try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(server.ip, server.port), TIMEOUT_MILLIS)
                socket.soTimeout = TIMEOUT_MILLIS
                val output = DataOutputStream(socket.getOutputStream())
                writePacket(output) {
                    writeVarInt(it, 0x00)
                    // Protocol version -1, which writeVarInt sends as the five bytes FF FF FF FF
                    // 0F because ushr shifts in zeros.
                    writeVarInt(it, -1)
                    val address = server.ip.toByteArray()
                    writeVarInt(it, address.size)
                    it.write(address)
                    it.writeShort(server.port)
                    // Next state 1 asks for status rather than login.
                    writeVarInt(it, 1)
                }
                writePacket(output) { writeVarInt(it, 0x00) }

                val input = DataInputStream(socket.getInputStream())
                // Skips the reply's packet length and packet id; the JSON string's own length
                // comes next.
                readVarInt(input)
                readVarInt(input)
                val status = ByteArray(readVarInt(input)).also { input.readFully(it) }
                val players = JsonParser.parseString(String(status)).asJsonObject.getAsJsonObject("players")
                ServerPlayer(players["online"].asInt, players["max"].asInt)
            }
        } catch (exception: Exception) {
            ServerPlayer(0, 0)
        }
    }

    fun openBrowser(url: String) {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(URI.create(url))
        } else {
            ProcessBuilder("xdg-open", url).start()
        }
    }

    private fun writePacket(output: DataOutputStream, body: (DataOutputStream) -> Unit) {
        val bytes = ByteArrayOutputStream()
        body(DataOutputStream(bytes))
        writeVarInt(output, bytes.size())
        bytes.writeTo(output)
        output.flush()
    }

    /**
     * Writes 7 bits per byte, lowest first, with the high bit set while more follow, so 300
     * becomes AC 02.
     */
    private fun writeVarInt(output: OutputStream, value: Int) {
        var remaining = value
        while (remaining and 0x7F.inv() != 0) {
            output.write((remaining and 0x7F) or 0x80)
            remaining = remaining ushr 7
        }
        output.write(remaining)
    }

    private fun readVarInt(input: DataInputStream): Int {
        var value = 0
        var position = 0
        while (true) {
            val byte = input.readUnsignedByte()
            value = value or ((byte and 0x7F) shl position)
            if (byte and 0x80 == 0) return value
            position += 7
            // A fifth byte that still has its continuation bit pushes position to 35 and stops the
            // read, so at most five bytes are taken.
            if (position >= 32) throw IllegalStateException("VarInt too big")
        }
    }
}
