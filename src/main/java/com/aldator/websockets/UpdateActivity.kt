/*
 * Offers an app update on a mirrored two-eye display and downloads the new package when the user
 * accepts. onCreate reads the update details from the launching intent, starts routing temple
 * gestures, builds a two-button focus set and registers a download-complete receiver. The first
 * click on the update button queues a DownloadManager download and changes the labels. A second
 * click closes every activity in the task. When the matching download finishes, the receiver opens
 * the saved package with an install intent.
 */
package com.aldator.websockets

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.ffalconxr.mercury.ipc.Launcher
import com.rayneo.arsdk.android.focus.reqFocus
import com.rayneo.arsdk.android.touch.TempleAction
import com.rayneo.arsdk.android.ui.activity.BaseMirrorActivity
import com.rayneo.arsdk.android.ui.toast.FToast
import com.rayneo.arsdk.android.ui.util.FixPosFocusTracker
import com.rayneo.arsdk.android.ui.util.FocusHolder
import com.rayneo.arsdk.android.ui.util.FocusInfo
import com.aldator.websockets.databinding.UpdateActivityBinding

import java.io.File

import kotlinx.coroutines.launch

class UpdateActivity: BaseMirrorActivity<UpdateActivityBinding>() {
    /**
     * Intent extra keys read by getUpdateParameters; every value, including mandatory, is read as
     * a string.
     */
    companion object {
        const val EXTRA_LATEST = "latest"
        const val EXTRA_MANDATORY = "mandatory"
        const val EXTRA_URL = "downloadUrl"
        const val EXTRA_NOTE = "note"
    }
    /**
     * Stays false until the first click on downloadUpdate; after that the same button closes the
     * task instead of starting another download.
     */
    private var downloadFlag: Boolean = false

    /**
     * Holds the id returned by enqueue so the receiver can ignore completion broadcasts for other
     * downloads; it is 0 until a download is queued.
     */
    private var downloadId: Long = 0L
    private var mLauncher: Launcher? = null
    private var fixPosFocusTracker: FixPosFocusTracker? = null
    private var latestVersion: String = "2.0.0"
    private var mandatory: String = "false"
    private var downloadUrl: String = "https://updates.example/latest1"
    private var note: String = "Update is available."

    val DEFAULT_DOWNLOAD_URL = "https://updates.example/latest_apk/latest.apk"

    /**
     * The same name sets the DownloadManager destination and locates the file in installApk, so
     * both stay in step through this one field.
     */
    private val apkFileName = "update.apk"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parameters must be read before the focus targets are built, because the click handler
        // passes downloadUrl to downloadApk.
        getUpdateParameters()
        initEvent()
        initFocusTarget()
        ContextCompat.registerReceiver(this, onDownloadComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
    }

    private fun getUpdateParameters(){
        latestVersion = intent.getStringExtra(EXTRA_LATEST).toString()
        // Falls back to "false" when the extra is absent.
        mandatory = intent.getStringExtra(EXTRA_MANDATORY) ?: "false"
        downloadUrl = intent.getStringExtra(EXTRA_URL).toString()
        note = intent.getStringExtra(EXTRA_NOTE).toString()
    }

    private fun initFocusTarget() {
        // Registers two targets, downloadUpdate through the FocusInfo and downloadLater through
        // addFocusTarget, and gives initial focus to the left downloadUpdate view.
        val focusTracker = FocusHolder(true).apply {
            mBindingPair.setLeft{
                FocusInfo(
                    downloadUpdate,
                    {
                        when (it) {
                            is TempleAction.Click -> {
                                // First click starts the download, the next one closes the app
                                if (downloadFlag) {
                                    finishAffinity()
                                } else {
                                    downloadApk(downloadUrl)
                                    updateDownloadButtonLabel()
                                    updateInstructionsLabel()
                                    downloadFlag = true
                                }


                            }

                            else -> {}
                        }
                    },
                    {
                        // updateView applies the highlight to both the left and right bindings, so
                        // both eyes show the same focus state.
                        mBindingPair.updateView {
                            triggerFocus(it, downloadUpdate, mBindingPair.checkIsLeft(this))
                        }
                    },
                ).apply {
                    addFocusTarget(this, FocusInfo(
                        downloadLater,
                        {
                            when (it) {
                                is TempleAction.Click -> finish()

                                else -> {}
                            }
                        },
                        {
                            mBindingPair.updateView {
                                triggerFocus(it, downloadLater, mBindingPair.checkIsLeft(this))
                            }
                        },
                    ))
                }
            }
            currentFocus(
                mBindingPair.left.downloadUpdate
            )
        }
        // Wraps the holder so initEvent can forward temple actions to it, then requests focus on
        // its focus object.
        fixPosFocusTracker = FixPosFocusTracker(focusTracker).apply {
            focusObj.reqFocus()
        }
    }

    private fun triggerFocus(hasFocus: Boolean, textView: View, isLeft: Boolean) {

        textView.run {
            // A focused view gets purple_700 and an unfocused one gets black.
            setBackgroundColor(
                getColor(
                    if (hasFocus) {
                        R.color.purple_700
                    } else {
                        R.color.black
                    }
                )
            )
        }
    }

    private fun initEvent() {
        lifecycleScope.launch {
            // Collection runs only while the activity is resumed; it stops on pause and restarts
            // on resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                templeActionViewModel.state.collect {
                    Log.i("MainActivity", "action = $it")
                    when (it) {
                        is TempleAction.DoubleClick -> {
                            finish()
                        }
                        else -> {
                            // Other gestures move or activate focus; collection starts only at
                            // RESUMED, after onCreate has already set the tracker.
                            fixPosFocusTracker?.handleFocusTargetEvent(it)
                        }
                    }
                }
            }
        }
    }

    private fun updateDownloadButtonLabel() {
        // Both eye views get the same text so the mirrored halves match.
        mBindingPair.left.downloadUpdate.text = getString(R.string.download_completed)
        mBindingPair.right.downloadUpdate.text = getString(R.string.download_completed)
    }

    private fun updateInstructionsLabel() {
        mBindingPair.left.updateInstructions.text = getString(R.string.updateInstructions)
        mBindingPair.right.updateInstructions.text = getString(R.string.updateInstructions)
    }

    private fun downloadFromWeb(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        startActivity(intent)
    }

    private fun downloadApk(url: String) {

        // The file is saved to the public Downloads directory under apkFileName, and a
        // notification stays visible after completion. enqueue returns at once, and completion is
        // reported through onDownloadComplete.
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle("Updating App")
            .setDescription("Downloading new version…")
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setMimeType("application/vnd.android.package-archive")

        val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = dm.enqueue(request)
    }

    private val onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // A missing id extra reads as -1, and any id other than downloadId is ignored.
            if (intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) == downloadId) {
                installApk()
            }
        }
    }

    private fun installApk() {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            apkFileName
        )

        // If no file exists at the expected path, the user sees a failure toast and no install is
        // attempted.
        if (!file.exists()) {
            FToast.show("Update download failed")
            return
        }

        FToast.show("Open Downloads folder and install $apkFileName file")

        // Wraps the file in a content URI under the authority packageName + ".provider". The
        // install intent passes this URI instead of a raw file path.
        val apkUri: Uri = FileProvider.getUriForFile(
            this,
            applicationContext.packageName + ".provider",
            file
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            // The read grant lets the receiving installer open the content URI. NEW_TASK starts it
            // in its own task.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(onDownloadComplete)
        super.onDestroy()
    }
}
