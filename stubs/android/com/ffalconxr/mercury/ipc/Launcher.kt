// Stand-in for the glasses' IPC (a device service, not served): responses of the glasses' services, such as
// the ring's, reach the listeners. A run hands them a response with Launcher.respond, as the ring would.
package com.ffalconxr.mercury.ipc

import android.content.Context

class Response(val data: String?)

class Launcher private constructor(private val app: Context) {
    fun interface OnResponseListener {
        fun onResponse(msg: Response?)
    }

    private val listeners = mutableListOf<OnResponseListener>()

    fun addOnResponseListener(listener: OnResponseListener) {
        listeners += listener
    }

    fun removeOnResponseListener(listener: OnResponseListener) {
        listeners -= listener
    }

    fun respond(response: Response) = listeners.toList().forEach { it.onResponse(response) }

    companion object {
        private var instance: Launcher? = null

        /** One launcher per app. */
        @JvmStatic
        fun getInstance(context: Context): Launcher = instance?.takeIf { it.app === context.applicationContext }
            ?: Launcher(context.applicationContext).also { instance = it }
    }
}
