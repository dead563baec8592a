// Stand-in for CameraX (not served; the camera is a device): shows the camera's frames.
package androidx.camera.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Frames become the background, unlike CameraX's surface.
     */
    val surfaceProvider = Preview.SurfaceProvider { background = BitmapDrawable(resources, it) }
}
