/*
 * Shows a remote screen on the left and right views of the binding pair and drives the remote
 * mouse from ring motion and temple gestures. onCreate reads the server host, device id and hex
 * key from the intent, registers the ring and IPC listeners, and then opens a WebSocket. The
 * socket sends a JSON handshake and receives framed messages: 'I' frames are AES-CBC decrypted
 * into a bitmap shown on both views, and 'J' frames update the desktop size. Ring quaternions
 * received through IPC move a cursor in 640x480 view space; that position is scaled to desktop
 * pixels and sent as a JSON cursor command, and temple gestures send click codes at the last
 * scaled position. enableRingControl gates every command, and desktopWidth/desktopHeight are
 * written on the socket's thread but read in the IPC listener.
 */
package com.aldator.websockets

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ffalconxr.mercury.ipc.Launcher
import com.ffalconxr.mercury.ipc.Response
import com.ffalconxr.mercury.ipc.helpers.RingIPCHelper
import com.rayneo.arsdk.android.touch.TempleAction
import com.rayneo.arsdk.android.ui.activity.BaseMirrorActivity
import com.rayneo.arsdk.android.ui.util.FixPosFocusTracker
import com.aldator.websockets.databinding.ScreenShareActivityBinding
import java.security.Key
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONException
import org.json.JSONObject

class ScreenShareActivity : BaseMirrorActivity<ScreenShareActivityBinding>() {

    /**
     * Set only in onOpen. It is lateinit, so reading it before the socket opens throws;
     * sendCursorCommand catches that.
     */
    private lateinit var webSocket: WebSocket
    /**
     * The handle returned by newWebSocket, available before onOpen runs; onDestroy closes the
     * socket through it.
     */
    private var connection: WebSocket? = null
    private val defaultPort=8765
    val TAG="[TAG]"


    companion object {
        const val EXTRA_ID = "ID"
        const val EXTRA_KEY = "KEY"
        const val EXTRA_URL = "URL"
    }

    private var encryptionFlag: Boolean = true

    /**
     * Overwritten by a 'J' settings frame; these are the sizes cursor positions are scaled to
     * until that frame arrives.
     */
    var desktopWidth = 1280
    var desktopHeight = 800

    val androidWidth = 640
    val androidHeight = 480

    /**
     * Cursor position in the 640x480 view space; it starts near the centre and is advanced by each
     * ring quaternion.
     */
    private var cursorX = 310f
    private var cursorY = 230f

    /**
     * Last cursor position scaled to desktop pixels; gesture commands reuse it, so a click lands
     * where the last ring movement put the cursor.
     */
    var desktopX = 2f
    var desktopY = 2f

    private var quaternion = Quaternion()

    var fixPosFocusTracker: FixPosFocusTracker? = null

    private var serverUrl: String = ""
    private var sKey: ByteArray = byteArrayOf()
    private var targetId: String = ""

    private var mLauncher: Launcher? = null


    /**
     * Order matters: initConnectionInfo must fill serverUrl, sKey and targetId before
     * initWebSocket connects and decrypts with them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initConnectionInfo()
        initEvent()
        initRing()
        initIPC()
        initCursor()
        initWebSocket()
    }
    /**
     * Toggled by a temple triple click and starts off, so no cursor command is sent and no IPC
     * message is handled until the first triple click.
     */
    var enableRingControl=false

    private fun initConnectionInfo(){
        targetId = intent.getStringExtra(EXTRA_ID).toString()
        var key = intent.getStringExtra(EXTRA_KEY) ?: ""
        serverUrl = intent.getStringExtra(EXTRA_URL).toString()
        // The key must decode to 16, 24 or 32 bytes for AES; otherwise cipher.init throws and
        // every image frame is dropped as invalid.
        sKey = hexStringToByteArray(key)
    }




    /**
     * Closes the socket with normal code 1000 and detaches the IPC and ring listeners before the
     * base class tears down.
     */
    override fun onDestroy() {
        connection?.close(1000, "Android Connection Closed")
        mLauncher?.removeOnResponseListener(responseListener)
        RingIPCHelper.unregisterRingInfo(this)
        super.onDestroy()
    }

    fun updateImageView(bitmap: Bitmap) {
        mBindingPair.left.imageView.setImageBitmap(bitmap)
        mBindingPair.right.imageView.setImageBitmap(bitmap)
    }

    private fun initWebSocket(){
        val request = Request.Builder()
            .url("ws://" + serverUrl + ":" + defaultPort)
            .build()

        val client = OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS) // Wait indefinitely
            .build()

        connection = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
                this@ScreenShareActivity.webSocket = webSocket
                // JSONObject.quote escapes targetId so the handshake stays valid JSON even if the
                // id contains quotes.
                val handshake = """
                    {
                      "role": "android",
                      "device_id": ${JSONObject.quote(targetId)}
                    }
                """.trimIndent()
                webSocket.send(handshake)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                // A frame is one type byte followed by a payload, so anything shorter than 2 bytes
                // has no payload to handle.
                if (bytes.size < 2) {
                    Log.i(TAG, "insufficient data")
                    return
                }
                // The byte is signed, so a type byte above 127 becomes a char outside 'I' and 'J'
                // and falls into the ignored branch.
                val messageType = bytes[0].toInt().toChar()
                val data = bytes.substring(1).toByteArray()

                when (messageType) {
                    'I' -> {
                        val decrypted = try {
                            decrypt(data)
                        } catch (e: Exception) {
                            Log.w(TAG, "Invalid image message: ${e.message}")
                            return
                        }
                        // The decrypted bytes must be an encoded image such as PNG or JPEG;
                        // decodeByteArray returns null for anything else.
                        val bitmap = BitmapFactory.decodeByteArray(decrypted, 0, decrypted.size)
                        if (bitmap == null) {
                            Log.w(TAG, "Undecodable image message")
                            return
                        }
            // onMessage runs on OkHttp's reader thread, so the view update is posted to the UI
            // thread.
            runOnUiThread {
                updateImageView(bitmap)
            }}
                    'J' -> {
                        val jsonString = String(data, Charsets.UTF_8)
                        try {
                            var settings = JSONObject(jsonString)
                            // Both keys must be present; a frame with only one of them leaves the
                            // current size unchanged.
                            if (settings.has("desktop_width") && settings.has("desktop_height")) {
                                desktopWidth = settings.getInt("desktop_width")
                                desktopHeight = settings.getInt("desktop_height")
                            }
                        } catch (e: Exception) {
                            Log.w(TAG, "Invalid JSON message: $jsonString")
                        }
                    }
                    else -> {}
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
                t.printStackTrace()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, "Android Connection Closed")
            }
        })
    }

    /**
     * Builds the command JSON by string templating, e.g. (620.0, 383.33, 1) gives {"mouse_x":
     * 620.0, "mouse_y": 383.33, "click_type": 1}; a failed send is logged and not retried.
     */
    fun sendCursorCommand(x: Float, y: Float, clickType: Int) {
        val json = """
            {
                "mouse_x": $x,
                "mouse_y": $y,
                "click_type": $clickType
            }
        """.trimIndent()
        try {
            webSocket.send(json)
        } catch (e: Exception) {
            Log.e(TAG, "WebSocket send failed: ${e.message}")
        }
    }

    // Function to update view coordinates
    private fun updateCursorViewCoordinates(x: Float, y: Float) {
        mBindingPair.left.cursorOverlayView.updateCursorPosition(x, y)
        mBindingPair.right.cursorOverlayView.updateCursorPosition(x, y)
    }

    /**
     * When encryptionFlag is false, the payload is returned unchanged.
     */
    @Throws(Exception::class)
    private fun decrypt(encryptedData: ByteArray): ByteArray {
        if (encryptionFlag) {
            if (encryptedData.size < 16) {
                throw IllegalArgumentException("Encrypted data too short")
            }
            // The first 16 bytes are the CBC IV and the remaining bytes are the ciphertext;
            // doFinal strips PKCS5 padding and throws if the key or padding is wrong.
            val iv = encryptedData.copyOfRange(0, 16)
            val encryptedImage = encryptedData.copyOfRange(16, encryptedData.size)
            val keySpec: Key = SecretKeySpec(sKey, "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
            return cipher.doFinal(encryptedImage)
        }
        return encryptedData
    }

    /**
     * Turns two hex digits into one byte, e.g. "0aFF" gives [0x0A, 0xFF]; the input must have even
     * length and contain only hex digits, or indexing or digitToInt throws.
     */
    private fun hexStringToByteArray(hex: String): ByteArray {
        val byteArray = ByteArray(hex.length / 2)
        var i = 0
        while (i < hex.length) {
            byteArray[i / 2] = ((hex[i].digitToInt(16) shl 4) + hex[i + 1].digitToInt(16)).toByte()
            i += 2
        }
        return byteArray
    }

    // Function to initialize touch event handling
    private fun initEvent() {
        // Observe touch events
        lifecycleScope.launch {
            // Events are collected only while the activity is RESUMED; collection stops on pause
            // and restarts on resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                templeActionViewModel.state.collect { event ->
                    // If the event is of type [TempleAction.TripleClick]
                    if (event is TempleAction.TripleClick) {
                        // Log triple click event
                        Log.i(TAG, "triple")
                        // Pressing again turns control off; the gesture branches below and the IPC
                        // listener then do nothing.
                        enableRingControl = !enableRingControl
                    } else if (event is TempleAction.Idle) {
                        // Each gesture maps to a click code sent at the last desktop position:
                        // Idle -1, SlideForward 6, SlideBackward 5, LongClick 3, Click 1; ring
                        // movement uses 4.
                        if(enableRingControl) sendCursorCommand(desktopX,desktopY,-1)
                    } else if (event is TempleAction.SlideForward) {
                        if(enableRingControl) sendCursorCommand(desktopX,desktopY,6)
                    } else if (event is TempleAction.SlideBackward) {
                        if(enableRingControl) sendCursorCommand(desktopX,desktopY,5)
                    } else if (event is TempleAction.LongClick) {
                        if(enableRingControl) sendCursorCommand(desktopX,desktopY,3)
                    } else if (event is TempleAction.DoubleClick) {
                        // Double click ends the activity even when ring control is off.
                        finish()
                    } else if (event is TempleAction.Click) {
                        if(enableRingControl) sendCursorCommand(desktopX,desktopY,1)
                    } else fixPosFocusTracker?.handleFocusTargetEvent(event)
                }
            }
        }
    }



    // Function to initialize IPC launcher
    private fun initIPC() {
        // Registers responseListener. It is a property initialised at construction, so it already
        // exists when onCreate calls this.
        mLauncher = Launcher.getInstance(this)
        mLauncher?.addOnResponseListener(responseListener)
    }

    // Response listener for IPC
    private val responseListener = object : Launcher.OnResponseListener {
        override fun onResponse(msg: Response?) {
            // Every message is ignored while ring control is off, including ring status, so the
            // IMU is not re-enabled in that state.
            if (msg != null && msg.data != null && enableRingControl) {
                try {
                    val jo = JSONObject(msg.data);
                    if (jo.has("datatype") && jo.getString("datatype") == "ring_info"){
                        val isRingConnected = jo.getBoolean("ring_connected");
                        val imuStatus = jo.getInt("ring_imu_status");
                        if(isRingConnected){
                            Log.i(TAG,"Ring Connected ")
                            if(imuStatus != 1){
                                Log.i(TAG,"The ring is connected, but imu is not turned on");
                                // Asks the ring to turn its IMU on again whenever status reports
                                // it connected but the IMU status is not 1.
                                RingIPCHelper.setRingIMU(this@ScreenShareActivity,true);
                            }
                        }
                        else{
                            Log.i(TAG,"Ring not connected ")

                        }
                    }
                    else if (jo.has("datatype") && jo.getString("datatype") == "ring_quaternion"){
                        val w = jo.getDouble("w")
                        val x = jo.getDouble("x")
                        val y = jo.getDouble("y")
                        val z = jo.getDouble("z")

                        // The new cursor position comes from the quaternion, the current cursor
                        // and the 640x480 bounds; it replaces cursorX/cursorY.
                        val newPoint = quaternion.quaternionToCursorMovement(w.toFloat(), x.toFloat(), y.toFloat(), z.toFloat(),
                            cursorX,cursorY,androidWidth,androidHeight,900f)

                        cursorX = newPoint.first
                        cursorY = newPoint.second

                        updateCursorViewCoordinates(cursorX,cursorY)

                        // Example: a 1280x800 desktop gives scaleX 2.0 and scaleY 1.667, so cursor
                        // (310, 230) maps to about (620, 383.3).
                        val scaleX = desktopWidth/androidWidth.toFloat()
                        val scaleY = desktopHeight/androidHeight.toFloat()

                        // The clamp keeps positions inside 0..width-1 and 0..height-1 even when
                        // the cursor leaves the 640x480 range.
                        desktopX = (cursorX*scaleX).coerceIn(0f,desktopWidth-1f)
                        desktopY = (cursorY*scaleY).coerceIn(0f,desktopHeight-1f)


                        if(enableRingControl) sendCursorCommand(desktopX,desktopY,4)
                    }
                    else if (jo.has("datatype") && jo.getString("datatype") == "gps_push"){
                        val resultCode = jo.getInt("resultCode")
                        val resultMessage = jo.getString("resultMessage")
                        Log.i(TAG, "gps_push: resultCode=$resultCode    resultMessage:$resultMessage")

                    }
                    else if (jo.has("mLatitude") && jo.has("mLongitude") && jo.has("mAltitude")){
                        val mProvider = jo.getString("mProvider")
                        val mTime = jo.getLong("mTime")
                        val mElapsedRealtimeNanos = jo.getLong("mElapsedRealtimeNanos")
                        val mLatitude = jo.getDouble("mLatitude") // Double
                        val mLongitude = jo.getDouble("mLongitude") // Double
                        val mAltitude = jo.getDouble("mAltitude") // Double
                        val mSpeed = jo.getDouble("mSpeed") // Double
                        val mBearing = jo.getDouble("mBearing") // Double

                        val mHorizontalAccuracyMeters = jo.getDouble("mHorizontalAccuracyMeters") // Double
                        val mVerticalAccuracyMeters = jo.getDouble("mVerticalAccuracyMeters") // Double
                        val mSpeedAccuracyMetersPerSecond = jo.getDouble("mSpeedAccuracyMetersPerSecond") // Double
                        val mBearingAccuracyDegrees = jo.getDouble("mBearingAccuracyDegrees") // Double
                        Log.i(TAG, "======  mProvider:$mProvider" +
                                "  mTime:$mTime" +
                                "  mElapsedRealtimeNanos:$mElapsedRealtimeNanos" +
                                "  mLatitude:$mLatitude" +
                                "  mLongitude:$mLongitude" +
                                "  mAltitude:$mAltitude" +
                                "  mSpeed:$mSpeed" +
                                "  mBearing:$mBearing" +
                                "  mHorizontalAccuracyMeters:$mHorizontalAccuracyMeters" +
                                "  mVerticalAccuracyMeters:$mVerticalAccuracyMeters" +
                                "  mSpeedAccuracyMetersPerSecond:$mSpeedAccuracyMetersPerSecond" +
                                "  mBearingAccuracyDegrees:$mBearingAccuracyDegrees"+"   ======")

                    }
                } catch (e: JSONException) {
                    // Only JSON errors are caught, so a missing key in any branch abandons the
                    // rest of that message.
                    e.printStackTrace()
                }
            }
        }
    }

    // Function to initialize ring controls
    private fun initRing() {
        // Registers for ring info, then enables the IMU and separate buttons and disables ring
        // long click.
        RingIPCHelper.registerRingInfo(this);
        RingIPCHelper.setRingIMU(this,true)
        RingIPCHelper.setRingLongClick(this,false)
        RingIPCHelper.setRingSeparateButton(this,true)

    }

    // Function to initialize cursor overlay
    private fun initCursor() {
        cursorOverlayView = CursorOverlayView(this)
    }

    private var cursorOverlayView: CursorOverlayView? = null
}
