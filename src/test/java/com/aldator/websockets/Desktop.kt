package com.aldator.websockets

import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.DesktopStandIn

/** The desktop stand-in that the tests talk to, started once. */
object Desktop {
    const val KEY = "00112233445566778899aabbccddeeff"
    val standIn = DesktopStandIn("desktop-1", KEY, 1920, 1080, "2.0").apply { startServing() }

    /** The menu, with the update URL setting at [updateUrl]. */
    fun menu(updateUrl: String = "http://127.0.0.1:8766/none"): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(MainActivity.SETTINGS, 0).edit().putString(MainActivity.UPDATE_URL, updateUrl).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun connection(key: String = KEY): Intent = Intent(RuntimeEnvironment.getApplication(), ScreenShareActivity::class.java)
        .putExtra(ScreenShareActivity.EXTRA_ID, "desktop-1").putExtra(ScreenShareActivity.EXTRA_KEY, key)
        .putExtra(ScreenShareActivity.EXTRA_URL, "127.0.0.1")
}
