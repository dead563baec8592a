// Stand-in for the glasses' SDK (a device, not served): a toast on the glasses, here Android's own.
package com.rayneo.arsdk.android.ui.toast

import android.content.Context
import android.widget.Toast

object FToast {
    internal lateinit var context: Context

    fun show(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
