// Stand-in for the farm's server, which is not part of this project: the calls that the app makes
// (lands, fields, tractors, inventory, reports), on the JDK's HTTP server, for the tests and the start.
package com.example.farmdairy.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Serves the lands, fields, tractors and inventory of farm-data.json, and stores reports. */
class FarmServer(port: Int = 8080) {
    private val gson = Gson()
    private val data = gson.fromJson(
        FarmServer::class.java.getResource("/farm-data.json")!!.readText(), JsonObject::class.java
    )
    private var nextId = 1

    /** The stored reports, each as the JSON object the app sent, with the server's "id". */
    val reports = mutableListOf<JsonObject>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    val url get() = "http://127.0.0.1:${server.address.port}/"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** Stores [report] as a POST would, and returns it with its id. */
    @Synchronized
    fun add(report: JsonObject): JsonObject {
        report.addProperty("id", nextId++)
        reports.add(report)
        return report
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery?.split('&')?.associate {
            it.substringBefore('=') to it.substringAfter('=')
        } ?: emptyMap()
        val id = path.getOrNull(1)?.toIntOrNull()
        val stored = reports.find { it.get("id").asInt == id }
        when {
            exchange.requestMethod == "GET" && path[0] in listOf("lands", "fields", "inventory") ->
                send(exchange, 200, data.getAsJsonArray(path[0]))
            exchange.requestMethod == "GET" && path[0] == "tractors" -> {
                val active = query["is_active"]?.toBoolean()
                send(exchange, 200, JsonArray().apply {
                    data.getAsJsonArray("tractors").map { it.asJsonObject }
                        .filter { active == null || it.get("isActive").asBoolean == active }
                        .forEach { add(it) }
                })
            }
            path[0] != "reports" -> message(exchange, 404, "Няма такъв адрес")
            id == null && exchange.requestMethod == "GET" ->
                send(exchange, 200, JsonArray().apply { reports.forEach { add(it) } })
            id == null && exchange.requestMethod == "POST" -> send(exchange, 201, add(body(exchange)))
            stored == null -> message(exchange, 404, "Отчетът не е намерен")
            exchange.requestMethod == "PUT" -> {
                val report = body(exchange).apply { addProperty("id", id) }
                reports[reports.indexOf(stored)] = report
                send(exchange, 200, report)
            }
            exchange.requestMethod == "DELETE" -> {
                reports.remove(stored)
                message(exchange, 200, "Отчетът е изтрит")
            }
            else -> message(exchange, 405, "Методът не се поддържа")
        }
    }

    private fun body(exchange: HttpExchange) =
        gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)

    private fun message(exchange: HttpExchange, status: Int, message: String) =
        send(exchange, status, JsonObject().apply { addProperty("message", message) })

    private fun send(exchange: HttpExchange, status: Int, json: Any) {
        val bytes = gson.toJson(json).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
