package com.aldator.websockets

import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun slidesMoveFocusWithWrappingAndClickRunsTheFocusedButton() {
        val menu = Desktop.menu()
        fun focused() = menu.mBindingPair.run {
            listOf(left, right).map { eye ->
                listOf(eye.connectButton, eye.newConnectionButton, eye.exitButton)
                    .indexOfFirst { (it.background as ColorDrawable).color == app.getColor(R.color.purple_700) }
            }
        }
        assertEquals(listOf(0, 0), focused())
        Inputs.gesture(menu, "forward")
        assertEquals(listOf(1, 1), focused())
        Inputs.gesture(menu, "click")
        assertEquals(QrCodeScannerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        Inputs.gesture(menu, "back")
        Inputs.gesture(menu, "back")
        assertEquals(listOf(2, 2), focused())
        assertFalse(menu.isFinishing)
        Inputs.gesture(menu, "click")
        assertTrue(menu.isFinishing)
    }

    @Test
    fun connectNeedsASavedConnectionAndStartsTheMirrorWithIt() {
        val menu = Desktop.menu()
        Inputs.gesture(menu, "click")
        assertNull(shadowOf(app).nextStartedActivity)
        val noConnection = app.getString(R.string.no_connection)
        assertEquals(listOf(noConnection, noConnection), menu.mBindingPair.run { listOf(left, right) }.map { it.tv0.text.toString() })

        val settings = app.getSharedPreferences(MainActivity.SETTINGS, 0).edit()
        mapOf("ID" to "desktop-1", "KEY" to Desktop.KEY, "URL" to "127.0.0.1").forEach(settings::putString)
        settings.commit()
        Inputs.gesture(menu, "click")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ScreenShareActivity::class.java.name, started.component!!.className)
        assertEquals(listOf("desktop-1", Desktop.KEY, "127.0.0.1"), MainActivity.CONNECTION_KEYS.map(started::getStringExtra))

        Inputs.gesture(menu, "double")
        assertTrue(menu.isFinishing)
    }
}
