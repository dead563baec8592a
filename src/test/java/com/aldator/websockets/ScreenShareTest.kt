package com.aldator.websockets

import android.graphics.drawable.BitmapDrawable
import com.ffalconxr.mercury.ipc.helpers.RingIPCHelper
import kotlin.math.cos
import kotlin.math.sin
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenShareTest {
    private fun mirror(key: String = Desktop.KEY) =
        Robolectric.buildActivity(ScreenShareActivity::class.java, Desktop.connection(key)).setup().get()

    private fun ScreenShareActivity.eyes() = mBindingPair.run { listOf(left, right) }

    @Test
    fun desktopFramesShowOnBothEyesAtTheDesktopSize() {
        val mirror = mirror()
        assertTrue(Inputs.waitFor { mirror.eyes().all { it.imageView.drawable != null } })
        mirror.eyes().forEach { assertEquals(1920 / 4, (it.imageView.drawable as BitmapDrawable).bitmap.width) }
        assertEquals(listOf(1920, 1080), listOf(mirror.desktopWidth, mirror.desktopHeight))
        Inputs.gesture(mirror, "double")
        assertTrue(mirror.isFinishing)
    }

    @Test
    fun frameEncryptedUnderAnotherKeyIsSkipped() {
        val mirror = mirror("ffeeddccbbaa99887766554433221100")
        assertTrue(Inputs.waitFor { mirror.desktopWidth == 1920 })
        Inputs.waitFor(500)
        mirror.eyes().forEach { assertNull(it.imageView.drawable) }
    }

    @Test
    fun ringAndTempleSteerTheDesktopMouseWhileRingControlIsOn() {
        val mirror = mirror()
        assertTrue(Inputs.waitFor { mirror.eyes()[0].imageView.drawable != null })
        val commands = Desktop.standIn.commands
        val before = commands.size
        fun lastCommand() = commands.last().removePrefix("mouse ").split(" click_type ", " ").map(String::toDouble)

        Inputs.gesture(mirror, "triple")
        Inputs.ring(1f, 0f, 0f, 0f)
        Inputs.ring(cos(0.05f), 0f, 0f, -sin(0.05f)) // turned 0.1 rad to the right
        mirror.eyes().forEach { assertEquals(310f + 90f, it.cursorOverlayView.cursorX, 0.01f) }
        assertTrue(Inputs.waitFor { commands.size == before + 2 })
        assertEquals(listOf(400.0 * 3, 230.0 * 1080 / 480, 4.0), lastCommand().map { Math.round(it * 10) / 10.0 })

        for ((gesture, clickType) in listOf("click" to 1, "long" to 3, "forward" to 6, "back" to 5)) {
            Inputs.gesture(mirror, gesture)
            assertTrue(Inputs.waitFor { lastCommand()[2] == clickType.toDouble() })
        }

        RingIPCHelper.imuOn = false
        Inputs.respond(JSONObject().put("datatype", "ring_info").put("ring_connected", true).put("ring_imu_status", 0))
        assertTrue(RingIPCHelper.imuOn)

        Inputs.gesture(mirror, "triple")
        val sent = commands.size
        Inputs.ring(1f, 0f, 0f, 0f)
        Inputs.gesture(mirror, "click")
        Inputs.waitFor(300)
        assertEquals(sent, commands.size)
        assertFalse(mirror.isFinishing)
    }

    @Test
    fun leavingTheScreenClosesTheConnectionAndLetsGoOfTheRing() {
        val screen = Robolectric.buildActivity(ScreenShareActivity::class.java, Desktop.connection()).setup()
        assertTrue(Inputs.waitFor { screen.get().eyes()[0].imageView.drawable != null })
        val open = Desktop.standIn.connections.size
        val sent = Desktop.standIn.commands.size
        Inputs.gesture(screen.get(), "triple")
        screen.pause().stop().destroy()
        Inputs.ring(1f, 0f, 0f, 0f)
        assertTrue(Inputs.waitFor { Desktop.standIn.connections.size < open })
        assertEquals(sent, Desktop.standIn.commands.size)
        assertFalse(RingIPCHelper.ringInfoRegistered)
    }
}
