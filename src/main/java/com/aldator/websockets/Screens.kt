package com.aldator.websockets

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.rayneo.arsdk.android.focus.reqFocus
import com.rayneo.arsdk.android.touch.TempleAction
import com.rayneo.arsdk.android.ui.activity.BaseMirrorActivity
import com.rayneo.arsdk.android.ui.util.FixPosFocusTracker
import com.rayneo.arsdk.android.ui.util.FocusHolder
import com.rayneo.arsdk.android.ui.util.FocusInfo
import kotlinx.coroutines.launch

/** A button on both eyes: Click runs [onClick]; the focused one is highlighted as in UpdateActivity. */
fun <T : ViewBinding> BaseMirrorActivity<T>.buttonFocus(button: (T) -> View, onClick: () -> Unit) = FocusInfo(
    button(mBindingPair.left),
    { if (it is TempleAction.Click) onClick() },
    { hasFocus ->
        mBindingPair.updateView {
            button(this).setBackgroundColor(getColor(if (hasFocus) R.color.purple_700 else R.color.black))
        }
    },
)

/**
 * Focus moves over [buttons] with the temple slides, starting on the first; while the screen is resumed, its
 * other gestures go to the focused button, and DoubleClick closes the screen.
 */
fun BaseMirrorActivity<*>.initButtons(vararg buttons: FocusInfo) {
    val fixPosFocusTracker = FixPosFocusTracker(FocusHolder(true).apply {
        addFocusTarget(*buttons)
        currentFocus(buttons[0].target)
    }).apply {
        focusObj.reqFocus()
    }
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            templeActionViewModel.state.collect {
                when (it) {
                    is TempleAction.DoubleClick -> finish()
                    else -> fixPosFocusTracker.handleFocusTargetEvent(it)
                }
            }
        }
    }
}
