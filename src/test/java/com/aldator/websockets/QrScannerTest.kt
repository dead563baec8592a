package com.aldator.websockets

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.camera.lifecycle.ProcessCameraProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrScannerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = app.getSharedPreferences(MainActivity.SETTINGS, 0)

    @Test
    fun pairingCodeSavesTheConnectionAndStartsTheMirror() {
        val scanner = Robolectric.buildActivity(QrCodeScannerActivity::class.java).setup().get()
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        scanner.onRequestPermissionsResult(0, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        Inputs.settle()

        Inputs.showQr("""{"ID":"desktop-1","KEY":"${Desktop.KEY}","URL":"127.0.0.1"}""")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ScreenShareActivity::class.java.name, started.component!!.className)
        val expected = listOf("desktop-1", Desktop.KEY, "127.0.0.1")
        assertEquals(expected, MainActivity.CONNECTION_KEYS.map(started::getStringExtra))
        assertEquals(expected, MainActivity.CONNECTION_KEYS.map { settings.getString(it, null) })
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun framesWithoutAPairingCodeAreIgnored() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(QrCodeScannerActivity::class.java).setup().get()
        ProcessCameraProvider.showFrame(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        Inputs.showQr("hello")
        Inputs.showQr("""{"ID":"desktop-1","KEY":"${Desktop.KEY}"}""")
        Inputs.settle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(settings.all.isEmpty())
        assertFalse(scanner.isFinishing)
    }
}
