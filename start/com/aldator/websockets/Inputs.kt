package com.aldator.websockets

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import com.ffalconxr.mercury.ipc.Launcher
import com.ffalconxr.mercury.ipc.Response
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.rayneo.arsdk.android.touch.TempleAction
import com.rayneo.arsdk.android.ui.activity.BaseMirrorActivity
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** What a run hands the app, as the temple touchpad, the ring, the camera and Android's DownloadManager would. */
object Inputs {
    val gestures = mapOf(
        "click" to TempleAction.Click, "double" to TempleAction.DoubleClick, "triple" to TempleAction.TripleClick,
        "long" to TempleAction.LongClick, "forward" to TempleAction.SlideForward, "back" to TempleAction.SlideBackward,
    )

    /** Puts Downloads under the external storage directory, as on a device. */
    fun alignDownloads() = ShadowEnvironment.setExternalStorageDirectory(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())

    fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper run until [done] holds or [millis] have passed; tells whether [done] held. */
    fun waitFor(millis: Long = 5000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            settle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    fun gesture(screen: Activity, name: String) {
        (screen as BaseMirrorActivity<*>).templeActionViewModel.post(gestures.getValue(name))
        settle()
    }

    /** Shows the camera a QR code of [text]. */
    fun showQr(text: String) {
        val size = 300
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        ProcessCameraProvider.showFrame(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888))
        settle()
    }

    /** A response of the glasses' services, such as the ring's. */
    fun respond(data: JSONObject) {
        Launcher.getInstance(RuntimeEnvironment.getApplication()).respond(Response(data.toString()))
        settle()
    }

    fun ring(w: Float, x: Float, y: Float, z: Float) =
        respond(JSONObject().put("datatype", "ring_quaternion").put("w", w).put("x", x).put("y", y).put("z", z))

    /** The system fetches the last queued download to its destination and broadcasts that it is complete. */
    fun finishDownload() {
        val app = RuntimeEnvironment.getApplication()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        val id = downloads.requestCount - 1L
        val request = shadowOf(downloads.getRequest(id))
        val file = File(request.destination.path!!)
        file.parentFile!!.mkdirs()
        URL(request.uri.toString()).openStream().use { Files.copy(it, file.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        settle()
    }
}
