// Stand-in for the glasses' SDK (a device, not served): focus moves between a screen's targets with the
// temple slides; any other gesture goes to the focused target.
package com.rayneo.arsdk.android.ui.util

import android.view.View
import com.rayneo.arsdk.android.touch.TempleAction

class FocusInfo(
    val target: View,
    val eventHandler: (TempleAction) -> Unit,
    val focusChangeHandler: (Boolean) -> Unit,
)

/** The focus targets in order; with [loop] the focus wraps from the last to the first and back. */
class FocusHolder(private val loop: Boolean) {
    internal val targets = mutableListOf<FocusInfo>()
    internal var current = 0

    fun addFocusTarget(vararg infos: FocusInfo) {
        targets += infos
    }

    fun currentFocus(view: View) {
        current = targets.indexOfFirst { it.target === view }
    }

    internal fun move(step: Int) {
        val next = if (loop) Math.floorMod(current + step, targets.size) else (current + step).coerceIn(targets.indices)
        if (next == current) return
        targets[current].focusChangeHandler(false)
        current = next
        targets[current].focusChangeHandler(true)
    }
}

class FixPosFocusTracker(val focusObj: FocusHolder) {
    fun handleFocusTargetEvent(event: TempleAction) {
        when (event) {
            TempleAction.SlideForward -> focusObj.move(1)
            TempleAction.SlideBackward -> focusObj.move(-1)
            else -> focusObj.targets[focusObj.current].eventHandler(event)
        }
    }
}
