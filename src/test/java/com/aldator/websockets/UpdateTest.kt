package com.aldator.websockets

import android.app.DownloadManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.DesktopStandIn

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun update(intent: Intent) = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()

    @Test
    fun menuOpensTheUpdateScreenForAnotherVersionAndClickQueuesTheDownload() {
        Desktop.standIn.latest = "1.0"
        Desktop.menu(DesktopStandIn.UPDATE_INFO_URL)
        Inputs.waitFor(1000)
        assertNull(shadowOf(app).nextStartedActivity)

        Desktop.standIn.latest = "2.0"
        Desktop.menu(DesktopStandIn.UPDATE_INFO_URL)
        var started: Intent? = null
        assertTrue(Inputs.waitFor { shadowOf(app).nextStartedActivity?.also { started = it } != null })
        assertEquals(UpdateActivity::class.java.name, started!!.component!!.className)
        assertEquals("2.0", started!!.getStringExtra(UpdateActivity.EXTRA_LATEST))

        val update = update(started!!)
        Inputs.gesture(update, "click")
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(DesktopStandIn.APK_URL, shadowOf(downloads.getRequest(0)).uri.toString())
        listOf(update.mBindingPair.left, update.mBindingPair.right).forEach {
            assertEquals(app.getString(R.string.download_completed), it.downloadUpdate.text.toString())
            assertEquals(app.getString(R.string.updateInstructions), it.updateInstructions.text.toString())
        }
        Inputs.gesture(update, "click")
        assertTrue(update.isFinishing)
    }

    @Test
    fun completedDownloadOpensTheInstallerOrReportsTheFailure() {
        Inputs.alignDownloads()
        Desktop.standIn
        val update = update(Intent().putExtra(UpdateActivity.EXTRA_URL, DesktopStandIn.APK_URL))
        Inputs.gesture(update, "click")
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        Inputs.settle()
        assertEquals("Update download failed", ShadowToast.getTextOfLatestToast())

        Inputs.finishDownload()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content://com.aldator.websockets.provider/downloads/update.apk", install.data.toString())
        assertEquals("application/vnd.android.package-archive", install.type)
    }
}
