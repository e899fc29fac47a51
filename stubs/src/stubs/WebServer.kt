// Stand-in for the launcher's web hosts: serves the files of a folder over HTTP (the external
// config at config_url, the pages the links open) and logs every request it gets.
// Usage: WebServer <port> <folder>
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path

fun main(args: Array<String>) {
    startWebServer(args[0].toInt(), Path.of(args[1]))
}

fun startWebServer(port: Int, root: Path): HttpServer = HttpServer.create(InetSocketAddress(port), 0).apply {
    createContext("/") { exchange -> serveFile(exchange, root) }
    start()
    println("Web stand-in on port $port serving $root")
}

fun serveFile(exchange: HttpExchange, root: Path) = exchange.use {
    println("GET ${it.requestURI}")
    val file = root.resolve(it.requestURI.path.trimStart('/')).normalize()
    if (file.startsWith(root) && Files.isRegularFile(file)) {
        it.sendResponseHeaders(200, Files.size(file))
        Files.copy(file, it.responseBody)
    } else {
        it.sendResponseHeaders(404, -1)
    }
}
