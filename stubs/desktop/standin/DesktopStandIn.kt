// Stand-in for the desktop program (another program) and the update site: the desktop's side of the
// screen-mirror protocol on ws://127.0.0.1:8765, and the update info and APK on http://127.0.0.1:8766.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONException
import org.json.JSONObject

class DesktopStandIn(
    private val deviceId: String,
    private val hexKey: String,
    private val width: Int,
    private val height: Int,
    /** The version that the update info names as the latest. */
    @Volatile var latest: String,
) : WebSocketServer(InetSocketAddress("127.0.0.1", 8765)) {
    /** Every mouse command received, as printed. */
    val commands = CopyOnWriteArrayList<String>()
    @Volatile private var pointerX = width / 2.0
    @Volatile private var pointerY = height / 2.0
    private val random = SecureRandom()
    private val started = CountDownLatch(1)
    private val updateSite = HttpServer.create(InetSocketAddress("127.0.0.1", 8766), 0).apply {
        createContext("/update.json") {
            reply(it, JSONObject().put("latest", latest).put("mandatory", "false").put("downloadUrl", APK_URL)
                .put("note", "Version $latest is available.").toString())
        }
        createContext("/update.apk") { reply(it, "APK of version $latest") }
    }

    init {
        isReuseAddr = true
    }

    private fun reply(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The text of the QR code that pairs the app with this desktop. */
    fun pairingText() = JSONObject().put("ID", deviceId).put("KEY", hexKey).put("URL", "127.0.0.1").toString()

    /** Starts both servers and returns once they listen. */
    fun startServing() {
        start()
        started.await()
        updateSite.start()
    }

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}

    override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {}

    override fun onError(conn: WebSocket?, ex: Exception) = ex.printStackTrace()

    override fun onMessage(conn: WebSocket, message: String) {
        try {
            val json = JSONObject(message)
            if (json.optString("role") == "android") {
                if (json.optString("device_id") != deviceId) {
                    println("handshake from unknown device ${json.optString("device_id")}")
                    return
                }
                conn.setAttachment(true)
                val settings = JSONObject().put("desktop_width", width).put("desktop_height", height)
                conn.send(message('J', settings.toString().toByteArray()))
            } else if (conn.getAttachment<Boolean>() == true && json.has("click_type")) {
                pointerX = json.getDouble("mouse_x")
                pointerY = json.getDouble("mouse_y")
                val command = "mouse $pointerX $pointerY click_type ${json.getInt("click_type")}"
                commands += command
                println(command)
            } else {
                return
            }
            conn.send(message('I', encryptedFrame()))
        } catch (e: JSONException) {
            println("bad message $message: $e")
        }
    }

    private fun message(type: Char, body: ByteArray) = byteArrayOf(type.code.toByte()) + body

    /** 16 random IV bytes, then the PNG of the desktop, drawn at a quarter of its size, in AES/CBC/PKCS5 under the key. */
    private fun encryptedFrame(): ByteArray {
        val image = BufferedImage(width / 4, height / 4, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color(0x1E88E5)
            fillRect(0, 0, image.width, image.height)
            color = Color.WHITE
            fillRect(image.width / 8, image.height / 8, image.width / 2, image.height / 2)
            val x = pointerX.toInt() / 4
            val y = pointerY.toInt() / 4
            color = Color.BLACK
            fillPolygon(intArrayOf(x, x, x + 8), intArrayOf(y, y + 12, y + 9), 3)
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        val iv = ByteArray(16).also(random::nextBytes)
        val key = hexKey.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return iv + cipher.doFinal(png)
    }

    companion object {
        const val UPDATE_INFO_URL = "http://127.0.0.1:8766/update.json"
        const val APK_URL = "http://127.0.0.1:8766/update.apk"

        /** Settings: -Did, -Dkey (hex AES key), -Dwidth and -Dheight of the desktop, -Dlatest app version. */
        @JvmStatic
        fun main(args: Array<String>) {
            val desktop = DesktopStandIn(System.getProperty("id", "desktop-1"),
                System.getProperty("key", "00112233445566778899aabbccddeeff"),
                Integer.getInteger("width", 1920), Integer.getInteger("height", 1080), System.getProperty("latest", "2.0"))
            desktop.startServing()
            println("Pair with the QR text: ${desktop.pairingText()}")
            println("Update info: $UPDATE_INFO_URL")
        }
    }
}
