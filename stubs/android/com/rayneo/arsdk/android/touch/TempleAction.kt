// Stand-in for the glasses' SDK (a device, not served): temple touchpad gestures and the view model that
// hands them to a screen. A run posts gestures with TempleActionViewModel.post, as the touchpad would.
package com.rayneo.arsdk.android.touch

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

sealed class TempleAction {
    object Click : TempleAction()
    object DoubleClick : TempleAction()
    object TripleClick : TempleAction()
    object LongClick : TempleAction()
    object SlideForward : TempleAction()
    object SlideBackward : TempleAction()
    object Idle : TempleAction()
}

class TempleActionViewModel {
    private val actions = Channel<TempleAction>(Channel.UNLIMITED)

    /** Every posted gesture, in order, none merged or lost. */
    val state: Flow<TempleAction> = actions.receiveAsFlow()

    fun post(action: TempleAction) {
        actions.trySend(action)
    }
}
