package com.aldator.websockets

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rayneo.arsdk.android.ui.activity.BaseMirrorActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

/**
 * The start: runs the app under Robolectric from its launcher activity, as Android's launcher would, keeps the
 * activity stack, and plays the inputs of -Dinputs (space-separated), printing after each the foreground screen and
 * its texts. Inputs: click, double, triple, long, forward, back, qr:TEXT, ring:W,X,Y,Z, wait, download.
 * -DupdateUrl sets the app's update URL setting first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppStart.AffinityShadow::class])
class AppStart {
    /** Remembers a finishAffinity call, which closes the whole app on Android. */
    @Implements(Activity::class)
    class AffinityShadow : ShadowActivity() {
        @Implementation
        override fun finishAffinity() {
            appClosed = true
            super.finishAffinity()
        }
    }

    companion object {
        var appClosed = false
    }

    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private var toasts = 0

    @Test
    fun run() {
        System.getProperty("updateUrl")?.let {
            app.getSharedPreferences(MainActivity.SETTINGS, 0).edit().putString(MainActivity.UPDATE_URL, it).commit()
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        Inputs.alignDownloads()
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        show("start")
        for (input in System.getProperty("inputs", "").split(' ').filter(String::isNotBlank)) {
            if (stack.isEmpty()) break
            when {
                input == "wait" -> Inputs.waitFor(2000)
                input == "download" -> Inputs.finishDownload()
                input.startsWith("qr:") -> Inputs.showQr(input.removePrefix("qr:"))
                input.startsWith("ring:") -> input.removePrefix("ring:").split(',').map(String::toFloat)
                    .let { (w, x, y, z) -> Inputs.ring(w, x, y, z) }
                else -> Inputs.gesture(stack.last().get(), input)
            }
            show(input)
        }
    }

    private fun start(intent: Intent) {
        stack.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        stack += Robolectric.buildActivity(screen, intent).setup()
    }

    /** Brings started activities to the front and returns from finished ones to the one below, as Android would. */
    private fun settleStack() {
        while (true) {
            Inputs.settle()
            val started = shadowOf(app).nextStartedActivity ?: break
            if (started.component?.packageName == app.packageName) start(started) else println("  started: ${started.action} ${started.data} ${started.type}")
        }
        val top = stack.lastOrNull() ?: return
        for (screen in stack.filter { appClosed || it.get().isFinishing }) {
            if (screen === top) screen.pause().stop()
            screen.destroy()
            stack.remove(screen)
        }
        if (stack.isNotEmpty() && stack.last() !== top) stack.last().restart().resume()
    }

    private fun show(input: String) {
        settleStack()
        val top = stack.lastOrNull()?.get()
        println("> $input: ${top?.javaClass?.simpleName ?: "app closed"}")
        if (ShadowToast.shownToastCount() > toasts) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        (top as? BaseMirrorActivity<*>)?.let { describe(it.mBindingPair.left.root) }
    }

    /** Prints the texts of one eye's screen, the focused one marked with *, its images and the cursor. */
    private fun describe(view: View) {
        when (view) {
            is TextView -> println("  ${if ((view.background as? ColorDrawable)?.color == app.getColor(R.color.purple_700)) "*" else " "} ${view.text}")
            is ImageView -> view.drawable?.let { println("  image ${it.intrinsicWidth}x${it.intrinsicHeight}") }
            is CursorOverlayView -> println("  cursor at ${view.cursorX}, ${view.cursorY}")
            is ViewGroup -> for (i in 0 until view.childCount) describe(view.getChildAt(i))
        }
    }
}
