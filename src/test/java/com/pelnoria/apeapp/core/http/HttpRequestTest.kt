/*
 * Checks HttpRequest GET, JSON POST and error-status responses against a local HTTP server. The
 * server's /echo context sends back the method, the Content-Type header and the request body.
 * start binds a new server before each test and stop shuts it down afterwards.
 */
package com.pelnoria.apeapp.core.http

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress

class HttpRequestTest {
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, which is read back below into base.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/echo") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            // The reply is the method, then the content type or a dash when there is none, then
            // the body, separated by spaces; an empty body leaves a trailing space.
            val reply = "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("Content-Type") ?: "-"} $body"
                .toByteArray()
            // A query of exactly missing makes the server answer 404 with the same echo body.
            exchange.sendResponseHeaders(if (exchange.requestURI.query == "missing") 404 else 200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun getAndJsonPostReachTheServer() = runBlocking {
        val got = HttpRequest().get("$base/echo")
        assertEquals("GET - ", got.body)

        val posted = HttpRequest()
            .jsonBody(Json, MapSerializer(String.serializer(), String.serializer()), mapOf("move" to "e4"))
            .post("$base/echo")
        assertEquals("POST application/json; charset=UTF-8 {\"move\":\"e4\"}", posted.body)

        // An error status still yields the body, read from the error stream.
        assertEquals("GET - ", HttpRequest().get("$base/echo?missing").body)
    }
}
