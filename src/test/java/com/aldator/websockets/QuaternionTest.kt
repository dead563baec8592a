package com.aldator.websockets

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Test

class QuaternionTest {
    private val quaternion = Quaternion()

    /** The cursor after a sample turned [yaw] to the left and [pitch] down, on a 640 x 480 screen. */
    private fun move(yaw: Double, pitch: Double = 0.0, x: Float = 300f, y: Float = 200f): Pair<Float, Float> {
        val (cy, sy, cp, sp) = listOf(cos(yaw / 2), sin(yaw / 2), cos(pitch / 2), sin(pitch / 2)).map { it.toFloat() }
        return quaternion.quaternionToCursorMovement(cy * cp, -sy * sp, cy * sp, sy * cp, x, y, 640, 480, 100f)
    }

    private fun assertAt(x: Float, y: Float, actual: Pair<Float, Float>) {
        assertEquals(x, actual.first, 0.01f)
        assertEquals(y, actual.second, 0.01f)
    }

    @Test
    fun firstSampleOnlySetsTheReference() {
        assertAt(300f, 200f, move(1.0, 0.5))
        assertAt(300f, 200f, move(1.0, 0.5))
    }

    @Test
    fun turningRightMovesRightAndTiltingUpMovesUp() {
        move(0.0)
        assertAt(310f, 200f, move(-0.1))
        assertAt(300f, 180f, move(-0.1, -0.2))
    }

    @Test
    fun yawChangeAcrossTheHalfTurnTakesTheShortWay() {
        move(PI - 0.05)
        assertAt(290f, 200f, move(-PI + 0.05))
    }

    @Test
    fun cursorStaysOnTheScreen() {
        move(0.0)
        assertAt(639f, 0f, move(-1.0, -1.0, 600f, 20f))
        assertAt(0f, 479f, move(0.0, 0.0, 10f, 470f))
    }
}
