// Stand-in for CameraX (not served; the camera is a device): binds use cases to a lifecycle owner.
// One per app; a run shows the camera a picture with showFrame, and started owners' use cases get it.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class ProcessCameraProvider private constructor(private val app: Context) {
    private val bound = mutableListOf<Pair<LifecycleOwner, UseCase>>()

    fun unbindAll() = bound.clear()

    /**
     * Ignores cameraSelector and returns nothing, unlike CameraX, which returns the Camera and
     * throws for a use case bound to another owner.
     */
    fun bindToLifecycle(owner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase) {
        useCases.forEach { bound += owner to it }
    }

    companion object {
        private var instance: ProcessCameraProvider? = null

        suspend fun awaitInstance(context: Context) = instance?.takeIf { it.app === context.applicationContext }
            ?: ProcessCameraProvider(context.applicationContext).also { instance = it }

        fun showFrame(frame: Bitmap) {
            val bound = instance?.bound ?: return
            bound.removeAll { it.first.lifecycle.currentState == Lifecycle.State.DESTROYED }
            bound.filter { it.first.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
                .forEach { it.second.onFrame(frame) }
        }
    }
}
