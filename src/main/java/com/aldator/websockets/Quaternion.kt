package com.aldator.websockets

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2

/**
 * Turns the ring's orientation samples into cursor moves. Yaw and pitch are read from each quaternion
 * (z up, x forward); the cursor moves by their change since the previous sample.
 */
class Quaternion {
    private var lastYaw = 0f
    private var lastPitch = 0f
    private var hasReference = false

    /**
     * Returns the cursor moved by the turn since the previous sample, [sensitivity] pixels per radian, kept inside
     * [width] x [height]. The first sample only sets the reference orientation and leaves the cursor where it is.
     */
    fun quaternionToCursorMovement(
        w: Float, x: Float, y: Float, z: Float,
        cursorX: Float, cursorY: Float, width: Int, height: Int, sensitivity: Float,
    ): Pair<Float, Float> {
        val yaw = atan2(2 * (w * z + x * y), 1 - 2 * (y * y + z * z))
        val pitch = asin((2 * (w * y - z * x)).coerceIn(-1f, 1f))
        if (!hasReference) {
            hasReference = true
            lastYaw = yaw
            lastPitch = pitch
            return Pair(cursorX, cursorY)
        }
        var yawChange = yaw - lastYaw
        if (yawChange > PI) yawChange -= 2 * PI.toFloat() else if (yawChange < -PI) yawChange += 2 * PI.toFloat()
        val pitchChange = pitch - lastPitch
        lastYaw = yaw
        lastPitch = pitch
        // Yaw grows turning left and pitch grows tilting down; screen x grows to the right and y downwards.
        return Pair(
            (cursorX - yawChange * sensitivity).coerceIn(0f, width - 1f),
            (cursorY + pitchChange * sensitivity).coerceIn(0f, height - 1f),
        )
    }
}
