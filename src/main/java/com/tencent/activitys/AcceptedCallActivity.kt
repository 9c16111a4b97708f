/*
 * Runs the screen for an accepted one-to-one audio or video call on a watch. onCreate reads the
 * peer from the intent, builds the GL video layer and the three buttons, accepts the pending C2C
 * session through the shared business controller, and registers an observer. The observer's
 * callbacks (connected, peer video opened or closed, session or video closed) update
 * sessionHasVideo and the video layer. Most state setters end in refreshUi, which posts a
 * RefreshRunnable onto the handler taken from QavChatHandler. finish is the single teardown path,
 * reached by back press, phone call, remote close and some power events; onDestroy then releases
 * the wake lock and reports the call duration.
 */
package com.tencent.activitys

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.Group

import com.google.android.material.button.MaterialButton
import com.tencent.av.base.AVBaseActivity
import com.tencent.av.opengl.ui.GLRootView
import com.tencent.mobileqq.qmmkv.QMMKV
import com.tencent.qav.QavSDK
import com.tencent.qav.log.AVLog
import com.tencent.qav.observer.ObserverDispatcher
import com.tencent.qav.ui.C2CVideoLayer
import com.tencent.qav.ui.DurationCalculate
import com.tencent.qav.ui.GuideView
import com.tencent.qav.ui.IDurationCalculate
import com.tencent.qphone.base.util.QLog
import com.tencent.qqlive.module.videoreport.VideoReport
import com.tencent.qqlive.module.videoreport.collect.EventCollector
import com.tencent.qqnt.avatar.AvatarFacade
import com.tencent.qqnt.avatar.AvatarOption
import com.tencent.qqnt.avatar.AvatarSizeType
import com.tencent.qqnt.base.utils.ViewUtil
import com.tencent.qqnt.base.widget.RoundRectImageView
import com.tencent.qqnt.qav_component_impl.av.app.QavChatHandler
import com.tencent.qqnt.qav_component_impl.qav.bussiness.QavBussinessCtrl
import com.tencent.qqnt.qav_component_impl.qav.bussiness.QavBussinessObserver
import com.tencent.qqnt.qav_component_impl.qav.session.QavC2CSession
import com.tencent.qqnt.watch.manufacturer.Maunufacturer
import com.tencent.mobileqq.app.WatchQQCustomizedController
import com.tencent.qqnt.watch.ui.componet.toast.WatchToast

import shared.base.util.log.LogHelper
import shared.call.actions.CameraClickListener
import shared.call.actions.HangUpClickListener
import shared.call.actions.MicClickListener
import shared.call.actions.PermissionCallback
import shared.call.actions.RefreshRunnable
import shared.call.actions.SessionConnectedRunnable
import shared.call.actions.StatusTextRunnable
import shared.call.actions.VideoCallback
import shared.call.actions.VideoClosedRunnable

import mqq.app.MobileQQ

import unnamed.displayName
import unnamed.loadAvatar

/**
 * Implements IDurationCalculate so that updateStatusText and onCallFinished can be called back.
 * DurationCalculate is constructed with this activity as its argument.
 */
class AcceptedCallActivity : AVBaseActivity(), IDurationCalculate {

    companion object {
        /**
         * Passed as the type argument of WatchToast.makeTypedText in onBackPressed.
         */
        const val defaultCode: Int = 0;
    }

    /**
     * Assigned in onCreate from the app runtime's current account. setVideoState reads it to hand
     * both uins to the video layer.
     */
    private var selfUin: String? = null;
    /**
     * Set true either by onSessionConnected or by the first onCallDurationUpdated, whichever
     * arrives first.
     */
    private var connected: Boolean = false;
    /**
     * Set by onCloseVideo just before it calls finish, when the peer closed the video.
     */
    private var videoClosed: Boolean = false;

    /**
     * Posts instead of touching views, so the text change runs on uiHandler. Before onCreate
     * assigns the handler, the safe call drops the update.
     */
    override fun updateStatusText(string: String) {
        uiHandler?.post(StatusTextRunnable(this, string))
    }

    /**
     * Goes through the overridden finish below, so the session is closed if the chat had started.
     */
    override fun onCallFinished() {
        finish()
    }

    /**
     * An incoming phone call ends this call screen through the same teardown as a hang-up.
     */
    override fun onPhoneCallIn() {
        QLog.d("AcceptedCallActivity", 1, "onPhoneCallIn")
        finish()
    }

    /**
     * Reports the touch both before and after normal dispatch. The second report carries the
     * dispatch result, so the collector can tell whether the event was consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        val result = super.dispatchTouchEvent(ev)
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result
    }


    /**
     * Only two manufacturer values end the call when power connects. On other devices the event is
     * only logged.
     */
    override fun onPowerConnected() {
        QLog.d("AcceptedCallActivity", 1, "onPowerConnected: " + WatchQQCustomizedController.getManufacturer())
        if (WatchQQCustomizedController.getManufacturer() == Maunufacturer.XIAOMI || WatchQQCustomizedController.getManufacturer() == Maunufacturer._360) {
            finish()
        }
    }

    /**
     * Shared handler from QavChatHandler. Status, refresh, session-connected and video-closed
     * runnables are all posted here. It stays null unless onCreate's fresh-launch branch ran.
     */
    private var uiHandler: Handler? = null

    private var glRootView: GLRootView? = null;

    /**
     * Set as the content pane of glRootView. The !! uses in setPeerVideo and onCloseVideo rely on
     * onCreate's fresh-launch branch having created it.
     */
    private var videoLayer: C2CVideoLayer? = null;

    /**
     * True when either side has video according to the current session. Only when there is no
     * current session does it fall back to the flag last passed in.
     */
    private var sessionHasVideo: Boolean = false;

    /**
     * The mic state lives in the shared avController. refreshUi then repaints asynchronously.
     */
    fun enableMic(enable: Boolean) {
        AVLog.info("AcceptedCallActivity", "enableMic:$enable")
        this.bussinessCtrl.avController.enableMic(enable)
        refreshUi()
    }

    /**
     * The controller takes a muted flag, so enable is inverted. For example, false gives
     * setSpeakerMuted(true) and mSpeakerOn=false. The session copy is kept in step only when a
     * current session exists.
     */
    fun setSpeakerEnabled(enable: Boolean) {
        val ctrl = this.bussinessCtrl
        ctrl.avController.setSpeakerMuted(!enable)
        val session = ctrl.sessionManager.currentSession
        if (session != null) {
            session.mSpeakerOn = enable
        }
        refreshUi()
    }

    /**
     * Lazy, so the calculator is built on first use. onDestroy's report creates it even if no call
     * ever connected.
     */
    private val timeCalculator = lazy {
        DurationCalculate(this)
    };
    /**
     * Every access goes through the lazy value, so the observer and onDestroy share a single
     * calculator.
     */
    fun getTimeCalculator() = timeCalculator.value;

    /**
     * The flag flips before the animation, and any running fade is cancelled first so two fades
     * never run at once on the same group.
     */
    fun toggleButtonVisibility() {
        buttonsVisible = !buttonsVisible
        val bottomBtnGroup: LinearLayout = findViewById(R.id.qav_accept_bottom_btn_group);

        bottomBtnGroup.animate().cancel();

        if (buttonsVisible) {

            // Starts fully transparent and visible so that the fade-in can be seen.
            bottomBtnGroup.alpha = 0f;
            bottomBtnGroup.visibility = View.VISIBLE;

            // setListener(null) matters because a ViewPropertyAnimator keeps its listener across
            // animate() calls. Without it, the fade-out's GONE would fire at the end of this
            // fade-in.
            bottomBtnGroup.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null);
        } else {
            // The group only leaves the layout once the 300 ms fade-out has ended.
            bottomBtnGroup.alpha = 1f;

            bottomBtnGroup.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation);
                        bottomBtnGroup.visibility = View.GONE;
                    }
                });
        }
    }

    /**
     * Pushes the uins and flags to the layer, then derives sessionHasVideo. For example, if
     * hasVideo is false but the session's remote side has video, the result is true.
     */
    fun setVideoState(hasVideo: Boolean, onlyPreview: Boolean) {

        this.videoLayer?.setUins(selfUin.toString(), peerUin)
        this.videoLayer?.updateVideo(hasVideo, onlyPreview, false);
        val session = QavBussinessCtrl.getInstance().sessionManager.currentSession;
        sessionHasVideo = hasVideo;
        if (session != null) {
            sessionHasVideo = session.mLocalHasVideo || session.mRemoteHasVideo;
        }

        refreshUi()
    }

    /**
     * Same derivation as setVideoState, but only the peer's video is changed on the layer.
     */
    fun setPeerVideo(hasVideo: Boolean) {
        this.videoLayer!!.setPeerVideo(hasVideo)
        val session = QavBussinessCtrl.getInstance().sessionManager.currentSession
        sessionHasVideo = hasVideo;
        if (session != null) {
            sessionHasVideo = session.mLocalHasVideo || session.mRemoteHasVideo;
        }
        refreshUi()
    }

    /**
     * Flips the local video flag on the session itself, then applies it with onlyPreview false and
     * updates the button. With no current session, nothing changes.
     */
    fun toggleCamera() {
        val session = QavBussinessCtrl.getInstance().sessionManager.currentSession;
        if (session == null) {
            AVLog.info("AcceptedCallActivity", "enable camera failed. session == null.")
            return
        }
        session.mLocalHasVideo = !session.mLocalHasVideo;
        setVideoState(session.mLocalHasVideo, false)
        updateCameraButton(session.mLocalHasVideo)
        AVLog.trace("AcceptedCallActivity", "onClick. view = qav_accepted_btn_camera. session.mLocalHasVideo = " + session.mLocalHasVideo);
    }

    /**
     * When off, the button is dimmed to half alpha with the mute icon. The reported status is 1
     * for on and 2 for off.
     */
    fun updateCameraButton(hasVideo: Boolean) {
        val cameraButton: Button = findViewById(R.id.qav_accepted_btn_camera);
        if (!hasVideo) {
            cameraButton.setAlpha(0.5f);
            findViewById<MaterialButton>(R.id.qav_accepted_btn_camera).setIconResource(R.drawable.qav_icon_mute_camera);
        } else {
            cameraButton.setAlpha(1f);
            findViewById<MaterialButton>(R.id.qav_accepted_btn_camera).setIconResource(R.drawable.qav_icon_use_camera);
        }
        VideoReport.setElementParams(findViewById<MaterialButton>(R.id.qav_accepted_btn_camera), mapOf("status" to (if (hasVideo) 1 else 2)));
    }

    /**
     * Created in onCreate and released in onDestroy only when it is held.
     */
    private lateinit var wakeLock: PowerManager.WakeLock;

    private var lastBackPressTime = 0L;

    /**
     * lastBackPressTime starts at 0, so the first press always shows the toast and records the
     * time. For example, a second press 2000 ms later finishes, while a press 4000 ms later shows
     * the toast again and restarts the 3000 ms window.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > backPressIntervalMs) {
            lastBackPressTime = System.currentTimeMillis();
            WatchToast.makeTypedText(this, defaultCode, "再滑动一次结束通话", 1).show();
        } else {
            finish()
        }
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        EventCollector.getInstance().onActivityConfigurationChanged(this, config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AVLog.debug("AcceptedCallActivity", " onCreate $savedInstanceState")

        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)

        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        // Built before the savedInstanceState check, so the lateinit field is set on every
        // creation that gets this far.
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
            "watchqq:videoapp"
        )

        // Call setup runs only on a fresh launch. On recreation, no layout, call acceptance,
        // observer or handler is set up here, and chatStarted is not assigned.
        if (savedInstanceState == null) {

            setContentView(R.layout.qav_video_watch_activity_accept_chat)

            // If the audio flag is missing, the call is treated as audio-only. A missing uid
            // becomes empty, and a missing nick falls back to the uin text.
            intent?.let {
                peerUin = it.getStringExtra("key_peer_uin")
                onlyAudio = it.getBooleanExtra("key_only_audio", true)
                peerUid = it.getStringExtra("key_peer_uid") ?: ""
                peerNick = it.getStringExtra("key_peer_nick") ?: peerUin.toString()
            } ?: AVLog.info("AcceptedCallActivity", "onCreate no valid session!")

            glRootView = findViewById<GLRootView>(R.id.qav_accept_activity_gl)
            videoLayer = C2CVideoLayer(this)
            glRootView!!.setContentPane(videoLayer)

            videoLayer!!.callback = VideoCallback(this)
            // A null icon tint keeps the drawable's own colours. A ColorStateList with a single
            // empty state set matches every state, so the background stays one colour whether
            // pressed or disabled.
            findViewById<MaterialButton>(R.id.qav_accepted_btn_camera).iconTint = null
            findViewById<MaterialButton>(R.id.qav_accepted_btn_camera).backgroundTintList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(Color.WHITE)
            )
            findViewById<MaterialButton>(R.id.qav_accepted_btn_mic).iconTint = null
            findViewById<MaterialButton>(R.id.qav_accepted_btn_mic).backgroundTintList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(Color.WHITE)
            )
            findViewById<MaterialButton>(R.id.qav_accept_btn_hang_up).iconTint = null
            findViewById<MaterialButton>(R.id.qav_accept_btn_hang_up).backgroundTintList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(Color.parseColor("#FF5559"))
            )

            val builder = AvatarOption.Builder()
            builder.setSizeType(AvatarSizeType.SMALL)
            builder.defaultResId = 0
            val option = builder.build()
            // Loads the avatar by uid and numeric uin. peerUin!!.toLong() requires the uin extra
            // to be present and numeric, otherwise it throws.
            AvatarFacade.instance.with(
                this
            ).into(
                findViewById<RoundRectImageView>(R.id.qav_accept_avatar)
            ).withOption(
                option
            ).loadAvatar(
                peerUid,
                peerUin!!.toLong()
            )

            findViewById<RoundRectImageView>(R.id.qav_accept_avatar).apply {
                cornerRadius = ViewUtil.instance.dpToPx(28)
                borderRadius = 1
            }
            findViewById<TextView>(R.id.qav_accept_chat_name).text = displayName(peerUid, peerNick)

            // The tip group is shown only for audio-only calls.
            findViewById<Group>(R.id.qav_accept_call_tip_views).visibility = if (onlyAudio) View.VISIBLE else View.GONE

            // The first-use guide is shown only for video calls on devices reporting at least two
            // cameras. With one camera, only the count is logged.
            if (!onlyAudio) {
                val parent = (this@AcceptedCallActivity.glRootView!!.parent as ViewGroup)
                val cameraSize = Camera.getNumberOfCameras();
                if (cameraSize <= 1) {
                    LogHelper.logWithNumber(cameraSize, "camera size: ", "AcceptedCallActivity", 1)
                } else {
                    val config = QMMKV.from(MobileQQ.sMobileQQ, "common_mmkv_configurations");
                    val isFirstTime = config.decodeBool("is_first_video", true)
                    // The flag is written false as soon as the guide is added, so the guide
                    // appears only once for this stored configuration.
                    if (isFirstTime) {
                        val context = ContextThemeWrapper(parent.context, R.style.TransparentTheme)
                        val guideview = GuideView(context, null) {
                        }.rootView
                        // -1 and -1 are MATCH_PARENT, so the overlay covers the GL view's parent.
                        parent.addView(guideview, ViewGroup.LayoutParams(-1, -1));
                        config.encodeBool("is_first_video", false);
                        config.commitAsync();
                    }

                }
            }
            videoLayer!!.setUins(selfUin.toString(), peerUin)


            selfUin = MobileQQ.sMobileQQ.waitAppRuntime().currentAccountUin

            // The observer registered here drives connection, video and close handling for the
            // rest of the call.
            QavSDK.getInstance().addObserver(observer)

            uiHandler = QavChatHandler.instance.handler

            findViewById<MaterialButton>(R.id.qav_accepted_btn_camera).setOnClickListener(CameraClickListener(this))
            findViewById<MaterialButton>(R.id.qav_accept_btn_hang_up).setOnClickListener(HangUpClickListener(this))
            findViewById<MaterialButton>(R.id.qav_accepted_btn_mic).setOnClickListener(MicClickListener(this))

            // accept the pending C2C call for the peer
            val ctrl = bussinessCtrl
            val uin = peerUin
            AVLog.debug("QavBussinessCtrl", String.format("acceptC2CCall peerUin=%s isOnlyAudio=%s", uin, onlyAudio))
            // A parsed uin of 0 counts as invalid. In that case nothing is accepted and
            // refreshState is not called.
            val uinValue = ctrl.parseUin(uin)
            if (uinValue == 0L) {
                AVLog.info("QavBussinessCtrl", "acceptC2CCall invalid args.")
            } else {
                // The session key comes from type 3 and the uin. If no such session exists,
                // acceptCall is skipped but refreshState still runs.
                val sessionKey = QavC2CSession.makeSessionKey(3, uinValue)
                val session = ctrl.sessionManager.getSession(sessionKey)
                if (session != null) {
                    // Audio-only here comes from the session's call type, not from the intent's
                    // onlyAudio.
                    val audioOnly = session.mCallType == 1
                    ctrl.avController.acceptCall(uin, audioOnly)
                    // Order: mark the session connecting, make it current, notify the controller,
                    // then copy the business type to the controller and to the current session.
                    session.mStatus = QavC2CSession.SessionStatus.CONNECTING
                    ctrl.sessionManager.setCurrentSession(sessionKey)
                    ctrl.onSessionAccepted()
                    val businessType = session.mBusinessType
                    ctrl.avController.setBusinessType(businessType)
                    val current = ctrl.sessionManager.currentSession
                    if (current != null) {
                        current.mBusinessType = businessType
                    }
                }
                ctrl.refreshState()
            }

            AVLog.info("AcceptedCallActivity", "startChat isOnlyAudio:$onlyAudio")
            // Video calls start with local preview on and audio calls with video off. Both then
            // get the mic on and the speaker off.
            if (!onlyAudio) {
                setVideoState(true, true)
            } else {
                setVideoState(false, true)
            }
            enableMic(true)

            setSpeakerEnabled(false)

            // Set last, so finish only tears down the session once setup has finished.
            this.chatStarted = true;
        }

        VideoReport.setPageId(this, "pg_watch_voice")
        // Page model 1 means audio-only and 2 means video. This reporting runs on every creation.
        VideoReport.setPageParams(this, "page_model", if (onlyAudio) 1 else 2)
        VideoReport.setElementId(findViewById<MaterialButton>(R.id.qav_accepted_btn_mic), "em_watch_microphone")
        VideoReport.setElementId(findViewById<MaterialButton>(R.id.qav_accepted_btn_camera), "em_watch_camera")
        VideoReport.setElementId(findViewById<MaterialButton>(R.id.qav_accept_btn_hang_up), "em_watch_hang_up")
    }

    override fun onDestroy() {
        super.onDestroy()

        // If the activity is already finishing, the isFinishing guard makes this a no-op.
        // Otherwise it runs the full teardown.
        finish()

        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        this.permissionLauncher.unregister()
        // Duration uses integer division into whole seconds; for example, 59999 ms is reported as
        // "59".
        VideoReport.reportEvent("ev_watch_hang_up", hashMapOf(
            "session_type" to (if (onlyAudio) "1" else "2"),
            "call_duration" to (getTimeCalculator().durationMs / 1000).toString(),
            "touin" to peerUin
        ))
        this.getTimeCalculator().reset();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        QLog.d("AcceptedCallActivity", 1, "OnKeyDown: $keyCode, $event")
        return super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        // Once finishing (after a hang-up or a remote close), onDestroy's finish ends nothing more.
        if (isFinishing) return
        // super.finish runs first so that isFinishing is already true for any re-entrant call from
        // the observer or setters.
        super.finish();

        // Logs the caller's stack trace to show what ended the call.
        AVLog.debug("AcceptedCallActivity", Throwable().stackTraceToString())
        if (!videoClosed) {
            val session = this.bussinessCtrl.sessionManager.currentSession
        }
        // The session is closed and media state cleared only when onCreate completed call setup.
        // The setters below still post refreshes onto uiHandler.
        if (this.chatStarted) {
            QavSDK.getInstance()
            ObserverDispatcher.getInstance().removeObserver(observer)
            bussinessCtrl.closeSession(peerUin, 0)

            setVideoState(false, false)
            setPeerVideo(false)
            enableMic(false)
            setSpeakerEnabled(false)
        }

        // Uses the application context because the activity is finishing.
        WatchToast.makeText(applicationContext, "通话已结束", 1).show()
    }

    private val observer = object: QavBussinessObserver() {

        // Resets the calculator and starts it by posting its tickRunnable to its own handler.
        // Without a current session, it returns before updating video state and posting
        // SessionConnectedRunnable.
        override fun onSessionConnected(fromUin: String?) {
            connected = true
            WatchToast.makeText(applicationContext, "通话已连接", 1).show()
            val calculator = this@AcceptedCallActivity.getTimeCalculator()
            calculator.reset()
            calculator.handler.post(calculator.tickRunnable);
            val session = QavBussinessCtrl.getInstance().sessionManager.currentSession
            if (session == null) {
                return;
            }
            setVideoState(session.mLocalHasVideo, false);
            uiHandler?.post(SessionConnectedRunnable(this@AcceptedCallActivity))
        }

        override fun onCloseSession(fromUin: String?, reason: Int) {
            QLog.d("AcceptedCallActivity", 1, "onCloseSession  fromUin ${fromUin} reason ${reason}")
            finish()
        }

        override fun onPeerNotice(fromUin: String?) {
        }

        // Only the peer's half of the video layer changes, and sessionHasVideo is recomputed.
        override fun onPeerVideoClosed(fromUin: String?) {
            setPeerVideo(false)
        }

        override fun onPeerUpdate(fromUin: String?) {
        }

        override fun onPeerVideoOpened(fromUin: String?) {
            setPeerVideo(true)
        }

        // Marks the call connected if a duration update arrives while connected is still false.
        override fun onCallDurationUpdated(duration: Long) {
            if (!connected) {
                connected = true
            }
        }

        override fun onNetLevelChanged(
            netLevel: Int,
            selfNetLevel: Int,
            peerNetLevel: Int,
            strDetail: String?
        ) {
        }

        override fun onCloseVideo(fromUin: String?, reason: Int) {
            LogHelper.appendAndLog(
                StringBuilder().append("onCloseVideo  fromUin ").append(fromUin).append(" reason ").append(reason).append(" peerUin "),
                this@AcceptedCallActivity.peerUin,
                "AcceptedCallActivity",
                1
            )
            // The video is dropped and the call ended only when the closer is the peer;
            // TextUtils.equals also matches two nulls. VideoClosedRunnable is posted in every
            // case.
            if (TextUtils.equals(fromUin, this@AcceptedCallActivity.peerUin)) {
                videoLayer!!.updateVideo(false, false, true)
                sessionHasVideo = false;
                refreshUi()
                videoClosed = true
                finish()
            }
            uiHandler?.post(VideoClosedRunnable(this@AcceptedCallActivity))
        }
    }

    /**
     * Registered as a field initializer, so it happens during construction, before the activity
     * starts, as registerForActivityResult requires. It is unregistered in onDestroy.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionCallback(this));

    /**
     * Starts true to match the button group shown by the layout.
     */
    private var buttonsVisible = true;
    /**
     * Window in milliseconds within which a second back press ends the call.
     */
    private val backPressIntervalMs = 3000;
    /**
     * Replaced in onCreate by the intent extra, which may be null.
     */
    private var peerUin: String? = ""

    private val bussinessCtrl = QavBussinessCtrl.getInstance()


    private var onlyAudio: Boolean = true
    private var peerNick: String = ""
    private var peerUid: String = ""

    /**
     * Same pattern as updateCameraButton: half alpha and the mute icon when off, with status 1 or
     * 2 reported.
     */
    fun updateMicButton(hasMicro: Boolean) {
        val micButton: Button = findViewById(R.id.qav_accepted_btn_mic);
        if (!hasMicro) {
            micButton.setAlpha(0.5f);
            findViewById<MaterialButton>(R.id.qav_accepted_btn_mic).setIconResource(R.drawable.qav_icon_toggle_mute_mic);
        } else {
            micButton.setAlpha(1f);
            findViewById<MaterialButton>(R.id.qav_accepted_btn_mic).setIconResource(R.drawable.qav_icon_use_mic);
        }
        VideoReport.setElementParams(findViewById<MaterialButton>(R.id.qav_accepted_btn_mic), mapOf("status" to (if (hasMicro) 1 else 2)));
    }

    /**
     * Each call posts its own RefreshRunnable, so several setters in a row queue several refreshes
     * on uiHandler.
     */
    fun refreshUi() {
        uiHandler?.post(RefreshRunnable(this))
    }


}
