// Stand-in for the glasses' SDK (a device, not served): gives a holder's targets their focus state.
package com.rayneo.arsdk.android.focus

import com.rayneo.arsdk.android.ui.util.FocusHolder

fun FocusHolder.reqFocus() {
    targets.forEachIndexed { index, info -> info.focusChangeHandler(index == current) }
}
