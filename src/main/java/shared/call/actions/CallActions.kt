package shared.call.actions

import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import com.tencent.activitys.AcceptedCallActivity
import com.tencent.qav.QavSDK
import com.tencent.qqlite.R
import com.tencent.qqnt.qav_component_impl.qav.bussiness.QavBussinessCtrl

/** The parts of the accepted call screen (AcceptedCallActivity): its buttons and UI steps. */

private fun micOn() = QavSDK.getInstance().audioOperator.isLocalAudioEnable

private fun localVideo() = QavBussinessCtrl.getInstance().sessionManager.currentSession?.mLocalHasVideo ?: false

/** The camera button: the camera turns on or off. */
class CameraClickListener(private val activity: AcceptedCallActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.toggleCamera()
}

/** The hang-up button: the screen ends the call. */
class HangUpClickListener(private val activity: AcceptedCallActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}

/** The microphone button: the microphone turns off when on, on when off. */
class MicClickListener(private val activity: AcceptedCallActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.enableMic(!micOn())
}

/** The camera permission's answer: granted, the camera turns on. */
class PermissionCallback(private val activity: AcceptedCallActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        if (result) {
            activity.toggleCamera()
        }
    }
}

/** The buttons show the microphone and camera as they are. */
class RefreshRunnable(private val activity: AcceptedCallActivity) : Runnable {
    override fun run() {
        activity.updateMicButton(micOn())
        activity.updateCameraButton(localVideo())
    }
}

/** Connected: the buttons show, as the call's microphone and camera are. */
class SessionConnectedRunnable(private val activity: AcceptedCallActivity) : Runnable {
    override fun run() {
        val buttons = activity.findViewById<View>(R.id.qav_accept_bottom_btn_group)
        buttons.animate().cancel()
        buttons.alpha = 1f
        buttons.visibility = View.VISIBLE
        RefreshRunnable(activity).run()
    }
}

/** The status line shows text (the call's time). */
class StatusTextRunnable(private val activity: AcceptedCallActivity, private val text: String) : Runnable {
    override fun run() {
        activity.findViewById<TextView>(R.id.qav_accept_status).text = text
    }
}

/** A tap on the video shows or hides the buttons. */
class VideoCallback(private val activity: AcceptedCallActivity) : () -> Unit {
    override fun invoke() = activity.toggleButtonVisibility()
}

/** The video closed: the camera button shows it off. */
class VideoClosedRunnable(private val activity: AcceptedCallActivity) : Runnable {
    override fun run() = activity.updateCameraButton(false)
}
