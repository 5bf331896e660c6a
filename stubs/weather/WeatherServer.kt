// Stand-in for the weather service: /weather?id=ID or ?location=LON,LAT (the nearest city); 404 when unknown.
package weather

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

object WeatherServer {
    // id, longitude, latitude, temperature, text, code
    private val cities = listOf(
        listOf("101010100", "116.41", "39.90", "3", "晴", "100"),
        listOf("101020100", "121.47", "31.23", "12", "小雨", "305"),
        listOf("101280101", "113.26", "23.13", "22", "多云", "101"),
        listOf("101050101", "126.53", "45.80", "-15", "小雪", "400"))

    fun start(port: Int): HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/weather") { exchange ->
            val city = find(exchange.requestURI.query)
            val body = (if (city == null) "{\"error\":\"unknown city\"}"
            else "{\"temp\":\"${city[3]}\",\"text\":\"${city[4]}\",\"code\":\"${city[5]}\"}").toByteArray()
            exchange.sendResponseHeaders(if (city == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    private fun find(query: String) = if (query.startsWith("location=")) {
        val (longitude, latitude) = query.substring(9).split(",").map { it.toDouble() }
        cities.minByOrNull { Math.hypot(it[1].toDouble() - longitude, it[2].toDouble() - latitude) }
    } else cities.find { query == "id=" + it[0] }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.getOrNull(0)?.toInt() ?: 8086)
    }
}
