package com.aldator.websockets

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.rayneo.arsdk.android.ui.activity.BaseMirrorActivity
import com.aldator.websockets.databinding.QrcodeScannerBinding
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/** Reads the desktop's pairing QR code (JSON with ID, KEY and URL), saves it as the last connection and connects. */
class QrCodeScannerActivity : BaseMirrorActivity<QrcodeScannerBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initButtons(buttonFocus(QrcodeScannerBinding::quit) { finish() })
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) startCamera()
    }

    private fun startCamera() {
        lifecycleScope.launch {
            val cameraProvider = ProcessCameraProvider.awaitInstance(this@QrCodeScannerActivity)
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(mBindingPair.left.previewView.surfaceProvider)
            val analysis = ImageAnalysis.Builder().build()
            analysis.setAnalyzer(ContextCompat.getMainExecutor(this@QrCodeScannerActivity), ::analyze)
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(this@QrCodeScannerActivity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }
    }

    private fun analyze(image: ImageProxy) {
        val frame = image.use { it.toBitmap() }
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val text = try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(frame.width, frame.height, pixels)))).text
        } catch (e: ReaderException) {
            return
        }
        val connection = try {
            JSONObject(text)
        } catch (e: JSONException) {
            return
        }
        if (!MainActivity.CONNECTION_KEYS.all(connection::has)) return
        val settings = getSharedPreferences(MainActivity.SETTINGS, MODE_PRIVATE).edit()
        val intent = Intent(this, ScreenShareActivity::class.java)
        for (key in MainActivity.CONNECTION_KEYS) {
            val value = connection.getString(key)
            settings.putString(key, value)
            intent.putExtra(key, value)
        }
        settings.apply()
        startActivity(intent)
        finish()
    }
}
