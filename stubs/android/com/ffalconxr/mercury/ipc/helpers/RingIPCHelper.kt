// Stand-in for the glasses' ring service (a device, not served): remembers what the app asked of the ring.
package com.ffalconxr.mercury.ipc.helpers

import android.content.Context

object RingIPCHelper {
    var ringInfoRegistered = false
    var imuOn = false
    var longClickOn = false
    var separateButtonOn = false

    fun registerRingInfo(context: Context) {
        ringInfoRegistered = true
    }

    fun unregisterRingInfo(context: Context) {
        ringInfoRegistered = false
    }

    fun setRingIMU(context: Context, on: Boolean) {
        imuOn = on
    }

    fun setRingLongClick(context: Context, on: Boolean) {
        longClickOn = on
    }

    fun setRingSeparateButton(context: Context, on: Boolean) {
        separateButtonOn = on
    }
}
