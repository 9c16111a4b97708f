/*
 * Opens the one-to-one audio/video watch screen from any Context, but only after permission and
 * network checks pass. goToAVScene asks PermissionUtils for the microphone permission, and the
 * camera permission too when openCamera is true. On grant it passes the network error text to
 * NetworkUtils.apply. Inside that callback it builds an intent carrying the peer details and
 * starts QQNTC2CWatchActivity.
 */
package com.tencent.qqnt.demo_api.facade

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.tencent.qqnt.demo_api.QQNTC2CWatchActivity
import com.tencent.qqnt.watch.ui.componet.permission.PermissionUtils
import com.tencent.qqnt.watch.ui.kit.NetworkUtils

object WatchQavFacade {

    fun Context.goToAVScene(
        fragment: Fragment,
        peerUin: String,
        peerId: String,
        showNick: String,
        openCamera: Boolean?,
    ) {
        PermissionUtils.apply(
            "用于音视频通话",
            fragment,
            if (openCamera == true) {
                listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            } else {
                listOf(Manifest.permission.RECORD_AUDIO)
            }
        ) { isGranted ->
            if (isGranted) {
                NetworkUtils.apply(
                    this.getString(com.tencent.qqnt.watch.ui.R.string.network_error)
                ) {
                    Intent(this, QQNTC2CWatchActivity::class.java).let {
                        it.putExtra("key_peer_uin", peerUin)
                        it.putExtra("key_open_camera", openCamera)
                        // The mic is always enabled, which matches RECORD_AUDIO being requested in
                        // every case.
                        it.putExtra("key_enable_mic", true)
                        it.putExtra("key_peer_id", peerId)
                        it.putExtra("key_show_nick", showNick)
                        startActivity(it)
                    }
                }
            }
        }
    }

}
