// Stand-in for CameraX (not served; the camera is a device): the use cases that the QR scanner binds.
// A frame that a run shows the camera (ProcessCameraProvider.showFrame) reaches each bound use case.
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor

abstract class UseCase {
    internal abstract fun onFrame(frame: Bitmap)
}

class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        fun show(frame: Bitmap)
    }

    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    override fun onFrame(frame: Bitmap) {
        surfaceProvider?.show(frame)
    }

    class Builder {
        fun build() = Preview()
    }
}

class ImageProxy internal constructor(private val frame: Bitmap) : AutoCloseable {
    fun toBitmap() = frame

    /**
     * Does nothing here, unlike CameraX, where closing frees the image and ImageAnalysis sends no
     * further frames until then.
     */
    override fun close() {}
}

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    override fun onFrame(frame: Bitmap) {
        val analyzer = analyzer ?: return
        executor?.execute { analyzer.analyze(ImageProxy(frame)) }
    }

    class Builder {
        fun build() = ImageAnalysis()
    }
}
