/*
 * Runs the one-to-one voice or video call screen and keeps it in step with the call engine.
 * onCreate reads both uins from the intent, builds the GL video layer, avatar, name and the
 * camera, mic and hang-up buttons, then either reattaches to an existing session or creates an
 * inviting session and starts an outgoing call. The observer's callbacks mark the channel ready,
 * start the duration timer, track remote video and finish the activity when the session or the
 * peer's video closes. The shared flags hasVideo and showingGuide decide, through
 * updateInfoVisibility, whether the avatar, nick and status text are shown. Hang-up, a second back
 * press and onDestroy end the call, and a call message is inserted when the channel never became
 * ready.
 */
package com.tencent.qqnt.demo_api

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.lifecycleScope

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
import com.tencent.qqlive.module.videoreport.common.EventAgingType
import com.tencent.qqnt.avatar.AvatarFacade
import com.tencent.qqnt.avatar.AvatarOption
import com.tencent.qqnt.avatar.AvatarSizeType
import com.tencent.qqnt.base.utils.ViewUtil
import com.tencent.qqnt.base.widget.RoundRectImageView
import com.tencent.qqnt.kernel.api.IKernelService
import com.tencent.qqnt.qav_component_impl.av.app.QavChatHandler
import com.tencent.qqnt.qav_component_impl.qav.bussiness.QavBussinessCtrl
import com.tencent.qqnt.qav_component_impl.qav.bussiness.QavBussinessObserver
import com.tencent.qqnt.qav_component_impl.qav.session.QavC2CSession
import com.tencent.qqnt.watch.manufacturer.Maunufacturer
import com.tencent.mobileqq.app.WatchQQCustomizedController
import com.tencent.qqnt.watch.ui.componet.toast.WatchToast
import com.tencent.utils.VideoMsgTools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import mqq.app.MobileQQ

/**
 * Overrides setStatusText and onCallEnd from IDurationCalculate and passes itself to
 * DurationCalculate, so the timer and the call screen are joined through those two methods.
 */
class QQNTC2CWatchActivity : AVBaseActivity(), IDurationCalculate {
    /**
     * Read from the intent in onCreate; it picks audio-only or video when the call starts, and the
     * value "2" or "1" in the page and hang-up reports.
     */
    private var isOpenCamera = false
    /**
     * While true, updateInfoVisibility and onResumeVideo leave the avatar, nick and status text
     * alone so they stay hidden under the guide overlay; the guide's close callback clears it.
     */
    private var showingGuide = false
    /**
     * Time in ms of the back press that armed the exit; onBackPressed compares it against
     * backPressIntervalMs.
     */
    var lastBackPressTime = 0L
    private var selfUin: String? = null
    /**
     * Set only by onChannelReady; while false, hang-up and back press insert the call message
     * themselves, and the camera button stays disabled.
     */
    private var channelReady = false
    /**
     * Compared with the sender in onCloseVideo, so only the peer closing its video ends this
     * screen.
     */
    private var peerUin: String? = null
    private lateinit var peerId: String
    /**
     * Taken from QavChatHandler on a fresh start; until then postUiUpdate posts nothing because of
     * the null check.
     */
    private var uiHandler: Handler? = null
    private var glRootView: GLRootView? = null
    private var videoLayer: C2CVideoLayer? = null
    /**
     * True when either side has video in the current session, or the passed flag when no session
     * exists; updateInfoVisibility reads it.
     */
    private var hasVideo = false
    /**
     * The view fields are assigned only inside the fresh-start branch of onCreate.
     */
    lateinit var viewCamera: ImageView
    lateinit var viewMicon: ImageView
    lateinit var viewHangup: ImageView
    lateinit var flVoiceContainer: View
    lateinit var flCameraContainer: View
    lateinit var flHangupContainer: View
    /**
     * Created on every onCreate; acquired only for outgoing video calls and released in onDestroy
     * if still held.
     */
    lateinit var wakeLock: PowerManager.WakeLock
    private val logTag = "QQNTC2CDemoActivity"
    private val noneSessionType = -1
    private val bussinessCtrl: QavBussinessCtrl = QavBussinessCtrl.getInstance()
    private val timeCalculator by lazy { DurationCalculate(this) }
    /**
     * A white rounded rectangle used as the background of the camera and voice buttons. The radius
     * is 10 dp rounded to whole pixels: with density 2.0 it is 20.5, truncated to 20 px.
     */
    private val whiteBgDrawable: Drawable by lazy(LazyThreadSafetyMode.NONE) {
        val context: Context = this@QQNTC2CWatchActivity
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = (context.resources.displayMetrics.density * 10.0f + 0.5f).toInt().toFloat()
        drawable.setColor(-1)
        drawable
    }

    /**
     * Starts true to match the panel being shown; each call to toggleEnterRoomPanel flips it
     * before animating.
     */
    private var panelVisible = true
    /**
     * Registered as a field initializer because result registration has to happen before the
     * activity starts; the result callback does nothing.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * Window in ms within which a second back press ends the call.
     */
    val backPressIntervalMs = 3000

    /**
     * Added to QavSDK on a fresh start in onCreate and removed in onDestroy when inCall is set.
     */
    private val observer: QavBussinessObserver = object : QavBussinessObserver() {
        // Updates the video layer and hasVideo first, then hides the info views on the main
        // thread; Main.immediate runs the block inline when already on the main thread.
        override fun onResumeVideo(fromUin: String?) {
            setRemoteVideo(true)
            AVLog.i(logTag, "onResumeVideo:$fromUin")
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                if (!showingGuide) {
                    findViewById<RoundRectImageView>(R.id.avatar).visibility = View.GONE
                    findViewById<TextView>(R.id.nick_name).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_bottom_status).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.ab_icon).visibility = View.GONE
            }
        }

        override fun onPauseVideo(fromUin: String?) {
            setRemoteVideo(false)
        }

        // Finishes first, then reports the hang-up with the duration in whole seconds: 65432 ms
        // becomes "65".
        override fun onCloseSession(fromUin: String?, reason: Int) {
            AVLog.i(logTag, "onCloseSession: fromUin $fromUin reason$reason")
            finish()
            VideoReport.reportEvent("ev_watch_hang_up", hashMapOf(
                    "session_type" to (if (isOpenCamera) "2" else "1"),
                    "call_duration" to (timeCalculator.duration / 1000).toString(),
                    "touin" to fromUin))
        }

        // Marks the channel ready, enables the camera button and syncs both buttons and the local
        // video from the session's flags.
        override fun onChannelReady(fromUin: String?) {
            channelReady = true
            AVLog.i(logTag, "onChannelReady")
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                viewCamera.isEnabled = true
                val session = QavBussinessCtrl.getInstance().sessionManager.currentSession
                if (session != null) {
                    updateCameraBtnUI(channelReady, session.mLocalHasVideo)
                    updateVoiceBtnUI(!session.mLocalMute)
                    updateVideoLayer(session.mLocalHasVideo, false)
                }
            }
            // Resetting before posting the tick makes the displayed duration count from the moment
            // the channel became ready.
            val calculator = timeCalculator
            calculator.reset()
            calculator.handler.post(calculator.tickRunnable)
            uiHandler?.post { updateInfoVisibility() }
        }

        // Only a close from peerUin finishes the screen; closes from any other uin just refresh
        // the info views.
        override fun onCloseVideo(fromUin: String?, reason: Int) {
            AVLog.i(logTag, "onCloseVideo: fromUin $fromUin reason $reason")
            if (TextUtils.equals(fromUin, peerUin)) {
                finish()
                // Only these reason values insert a call message; other reasons finish without
                // one. selfUin and peerUin must be non-null here.
                if (reason == 0 || reason == 3 || reason == 12 || reason == 42) {
                    VideoMsgTools.insertVideoMsg(reason, selfUin!!, peerUin!!, isOpenCamera, null, false)
                }
            }

            uiHandler?.post { updateInfoVisibility() }
        }

        // The invite-reached, accept and network-level callbacks do nothing on this screen.
        override fun onInviteReached(fromUin: String?) {
        }

        override fun onAcceptVideo(fromUin: String?) {
        }

        override fun onNetLevelChange(netLevel: Int, selfNetLevel: Int, peerNetLevel: Int, strDetail: String?) {
        }
    }

    /**
     * Writes into the same status view that updateInfoVisibility hides while video is present.
     */
    override fun setStatusText(str: String) {
        findViewById<TextView>(R.id.tv_bottom_status).text = str
    }

    override fun onCallEnd() {
        hangUp()
    }

    /**
     * An incoming phone call ends this call through the same path as the hang-up button.
     */
    override fun onPhoneCallIn() {
        QLog.d(logTag, 1, "onPhoneCallIn")
        hangUp()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        QLog.d(logTag, 1, "event $event")
        return super.dispatchKeyEvent(event)
    }

    /**
     * Reports the touch to the event collector before and after normal dispatch; the second call
     * carries whether the view tree handled it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true)
        val handleInject = super.dispatchTouchEvent(ev)
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, handleInject, false)
        return handleInject
    }

    /**
     * Hangs up only for the two manufacturer values checked; for any other value, connecting power
     * leaves the call running.
     */
    override fun onPowerConnected() {
        QLog.d(logTag, 1, "onPowerConnected: " + WatchQQCustomizedController.getManufacturer())
        if (WatchQQCustomizedController.getManufacturer() == Maunufacturer.XIAOMI
                || WatchQQCustomizedController.getManufacturer() == Maunufacturer._360) {
            hangUp()
        }
    }

    /**
     * Switches the session on the controller and then queues an info-view refresh.
     */
    fun setSessionActive(isActive: Boolean) {
        bussinessCtrl.avController.setSessionActive(isActive)
        postUiUpdate()
    }

    /**
     * Closes the session with reason 0. When the channel never became ready, it records a call
     * message with empty text before finishing; after the channel is ready, no message is inserted
     * here.
     */
    private fun hangUp() {
        bussinessCtrl.closeSession(peerUin, 0)
        if (!channelReady) {
            VideoMsgTools.insertVideoMsg(0, selfUin!!, peerUin!!, isOpenCamera, "", false)
        }

        finish()
    }

    /**
     * Cancels any running fade before starting the next one. Fading in sets alpha 0 and VISIBLE
     * first, then clears the listener so an earlier fade-out's end callback cannot hide the panel;
     * fading out hides it only when the 300 ms animation ends.
     */
    fun toggleEnterRoomPanel() {
        panelVisible = !panelVisible
        val panel: View = findViewById<LinearLayout>(R.id.qav_enter_room_panel)
        val show = panelVisible
        panel.animate().cancel()
        if (show) {
            panel.alpha = 0.0f
            panel.visibility = View.VISIBLE
            panel.animate().alpha(1.0f).setDuration(300L).setListener(null)
        } else {
            panel.alpha = 1.0f
            panel.animate().alpha(0.0f).setDuration(300L).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    panel.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Passes the local video state to the layer, then sets hasVideo from the session when one
     * exists: local false and remote true gives true. With no session, the passed flag is used.
     */
    fun updateVideoLayer(hasVideo: Boolean, onlyPreview: Boolean) {
        videoLayer?.setUins(selfUin.toString(), peerUin)
        videoLayer?.setLocalVideo(hasVideo, onlyPreview, false)

        // With an active session, either side's video counts
        var anyVideo = hasVideo
        val session = QavBussinessCtrl.getInstance().sessionManager.currentSession
        if (session != null) {
            anyVideo = session.mLocalHasVideo || session.mRemoteHasVideo
        }

        this.hasVideo = anyVideo
        postUiUpdate()
    }

    /**
     * Same derivation as updateVideoLayer, for the remote side; videoLayer is created only on a
     * fresh start in onCreate.
     */
    fun setRemoteVideo(hasVideo: Boolean) {
        videoLayer!!.setRemoteVideo(hasVideo)

        var anyVideo = hasVideo
        val session = QavBussinessCtrl.getInstance().sessionManager.currentSession
        if (session != null) {
            anyVideo = session.mLocalHasVideo || session.mRemoteHasVideo
        }

        this.hasVideo = anyVideo
        postUiUpdate()
    }

    /**
     * Picks one visibility value when any video is present and another when none. ab_icon is
     * always updated; the avatar, nick and status text are updated only while no guide is showing.
     */
    private fun updateInfoVisibility() {
        val ab = if (hasVideo) 8 else 0
        if (!showingGuide) {
            findViewById<RoundRectImageView>(R.id.avatar).visibility = ab
            findViewById<TextView>(R.id.nick_name).visibility = ab
            findViewById<TextView>(R.id.tv_bottom_status).visibility = ab
        }

        findViewById<ImageView>(R.id.ab_icon).visibility = ab
    }

    /**
     * Flips the session's local video flag and redraws; with no session it only logs. The button
     * is drawn enabled because a click means it was enabled.
     */
    private fun toggleCamera() {
        val session = QavBussinessCtrl.getInstance().sessionManager.currentSession
        if (session == null) {
            AVLog.i(logTag, "enable camera failed. session == null.")
            return
        }
        session.mLocalHasVideo = !session.mLocalHasVideo
        updateVideoLayer(session.mLocalHasVideo, false)
        AVLog.w(logTag, "onClick. view = qav_btn_camera. session.mLocalHasVideo = " + session.mLocalHasVideo)
        updateCameraBtnUI(true, session.mLocalHasVideo)
    }

    /**
     * Example: last press at 0 and a press at 10000 ms gives a gap over 3000, so the time is
     * stored and a toast is shown; a press at 11500 gives 1500, so the screen finishes. The
     * session itself is closed in onDestroy when inCall is set.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > backPressIntervalMs) {
            lastBackPressTime = System.currentTimeMillis()
            WatchToast.makeText(this, 0, "再滑动一次结束通话", 1).show()
        } else {
            if (!channelReady) {
                VideoMsgTools.insertVideoMsg(0, selfUin!!, peerUin!!, isOpenCamera, "", false)
            }

            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig)
    }

    /**
     * Lays out the screen, sets the report page and event type, and reads the uins on every start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(128)
        val pm = getSystemService("power") as PowerManager
        wakeLock = pm.newWakeLock(10, "watchqq:videoapp")
        setContentView(R.layout.activity_demo_side)
        // Absent extra means an audio-only call.
        isOpenCamera = intent.getBooleanExtra(KEY_OPEN_CAMERA, false)
        VideoReport.setPageId(this, "pg_watch_dial_interface")
        VideoReport.setPageParams(this, "page_model", if (isOpenCamera) 2 else 1)
        VideoReport.setEventType(this, EventAgingType.IMMEDIATE)
        // The uins are read on every start. All other setup, including the observer and the call
        // start, runs only on a fresh start, not when restoring saved state.
        peerUin = intent.getStringExtra(KEY_PEER_UIN)
        // Blocks until the app runtime is available to read the current account uin.
        selfUin = MobileQQ.sMobileQQ.waitAppRuntime().currentAccountUin
        if (savedInstanceState == null) {
            peerId = intent.getStringExtra(KEY_PEER_ID)!!
            AVLog.w(logTag, "peerUin $peerUin  peerId $peerId isOpenCamera $isOpenCamera ")
            QavSDK.getInstance().addObserver(observer)
            uiHandler = QavChatHandler.handler
            glRootView = findViewById(R.id.surface_layer)
            videoLayer = C2CVideoLayer(this)
            // The video layer fills the GL surface, and a tap on it shows or hides the enter-room
            // panel.
            glRootView!!.setContentPane(videoLayer)
            videoLayer!!.onClickListener = { toggleEnterRoomPanel() }

            // An absent peer id becomes the empty string; it is the key for both the avatar and
            // the buddy name lookups.
            val peerUid = intent.extras!!.getString(KEY_PEER_ID, "")
            // A numeric string extra is parsed, for example "12345" to 12345. A missing or
            // non-numeric string falls back to getLong, which gives 0 when the key is absent or
            // holds a non-long value.
            val uin = intent.extras!!.getString(KEY_PEER_UIN)?.toLongOrNull() ?: intent.extras!!.getLong(KEY_PEER_UIN)
            val optionBuilder = AvatarOption.Builder()
            optionBuilder.sizeType(AvatarSizeType.SMALL)
            optionBuilder.defaultAvatarRes = 0
            AvatarFacade.with(this)
                    .target(findViewById<RoundRectImageView>(R.id.avatar))
                    .option(optionBuilder.build())
                    .load(peerUid, uin, lifecycleScope)
            val avatarView = findViewById<RoundRectImageView>(R.id.avatar)
            // Rounds the avatar with a 28 dp radius.
            avatarView.radius = ViewUtil.dpToPx(28)
            avatarView.shape = 1

            // Prefer the buddy remark, then the buddy nick, over the nick passed in
            var name = intent.extras!!.getString(KEY_SHOW_NICK) ?: ""
            val runtime = MobileQQ.sMobileQQ.peekAppRuntime()
            if (runtime != null) {
                val kernelService = runtime.getRuntimeService(IKernelService::class.java, "all")
                if (kernelService != null) {
                    val buddyService = kernelService.buddyService
                    if (buddyService != null) {
                        // A non-empty remark wins; otherwise a non-empty nick replaces the
                        // intent's name; otherwise the intent's nick, or an empty string, remains.
                        val remark = buddyService.getBuddyRemark(arrayListOf(peerUid))?.get(peerUid)
                        if (!remark.isNullOrEmpty()) {
                            name = remark
                        } else {
                            val nick = buddyService.getBuddyNick(arrayListOf(peerUid))?.get(peerUid)
                            if (!nick.isNullOrEmpty()) {
                                name = nick
                            }
                        }
                    }
                }
            }

            findViewById<TextView>(R.id.nick_name).text = name
            viewCamera = findViewById(R.id.qav_btn_camera)
            viewHangup = findViewById(R.id.qav_btn_hangup)
            viewMicon = findViewById(R.id.qav_btn_micon)
            flVoiceContainer = findViewById(R.id.qav_fl_voice_container)
            flCameraContainer = findViewById(R.id.qav_fl_camera_container)
            flHangupContainer = findViewById(R.id.qav_fl_hangup_container)
            VideoReport.setElementId(viewCamera, "em_watch_camera")
            VideoReport.setElementId(viewMicon, "em_watch_microphone")
            VideoReport.setElementId(viewHangup, "em_watch_hang_up")
            // The guide is considered only for video calls on devices reporting more than one
            // camera.
            if (isOpenCamera) {
                val objVideo = glRootView!!.parent as ViewGroup
                val cameraSize = Camera.getNumberOfCameras()
                if (cameraSize <= 1) {
                    QLog.d(logTag, 1, "camera size: $cameraSize")
                } else {
                    // The guide is shown only on the first video call
                    val entity = QMMKV.from(MobileQQ.sMobileQQ, "common_mmkv_configurations")
                    if (entity.decodeBool("is_first_video", true)) {
                        showingGuide = true
                        findViewById<RoundRectImageView>(R.id.avatar).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.nick_name).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_bottom_status).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.qav_enter_room_panel).visibility = View.INVISIBLE
                        val themedContext = ContextThemeWrapper(objVideo.context, R.style.HotAvatarImage)
                        // When the guide is closed, it clears showingGuide and refreshes the info
                        // views, inline before the channel is ready and posted after, then shows
                        // the panel again.
                        val guideView = GuideView(themedContext, null) {
                            showingGuide = false
                            if (!channelReady) {
                                updateInfoVisibility()
                            } else {
                                postUiUpdate()
                            }

                            findViewById<LinearLayout>(R.id.qav_enter_room_panel).visibility = View.VISIBLE
                        }
                        objVideo.addView(guideView.rootView, ViewGroup.LayoutParams(-1, -1))
                        // The flag is saved as soon as the guide is added, so later video calls
                        // skip it even if this one ends before the guide is closed.
                        entity.encodeBool("is_first_video", false)
                        entity.commit()
                    }
                }
            }

            // The camera button starts disabled and is enabled by onChannelReady; the mic starts
            // drawn as on.
            updateCameraBtnUI(false, isOpenCamera)
            updateVoiceBtnUI(true)
            videoLayer!!.setUins(selfUin.toString(), peerUin)
            flCameraContainer.setOnClickListener { toggleCamera() }
            flHangupContainer.setOnClickListener { hangUp() }
            // Flips the session's mute flag, then enables or disables the mic to match; with no
            // session the click does nothing.
            flVoiceContainer.setOnClickListener {
                val session = QavBussinessCtrl.getInstance().sessionManager.currentSession
                if (session != null) {
                    session.mLocalMute = !session.mLocalMute
                    bussinessCtrl.avController.setMicEnabled(!session.mLocalMute)
                    updateVoiceBtnUI(!session.mLocalMute)
                }
            }
            val peerUinText = peerUin.toString()
            val isOnlyAudio = !isOpenCamera
            val ctrl = bussinessCtrl
            val currentSession = ctrl.sessionManager.currentSession
            // A session that exists and is not in BE_INVITING is reattached: the video layers are
            // restored from its flags and no new call is started.
            if (currentSession != null && currentSession.status != QavC2CSession.SessionStatus.BE_INVITING) {
                AVLog.i(logTag, "startC2CCall hasC2CSession $currentSession")
                if (currentSession.mLocalHasVideo) {
                    updateVideoLayer(true, true)
                } else {
                    updateVideoLayer(false, true)
                }

                if (currentSession.mRemoteHasVideo) {
                    setRemoteVideo(true)
                }
            } else {
                AVLog.i("QavBussinessCtrl", String.format("startC2CCall peerUin=%s isOnlyAudio=%s", peerUinText, isOnlyAudio))
                val peerUinValue = ctrl.parseUin(peerUinText)
                // A parsed uin of 0 logs and creates no session, but the UI setup below still
                // runs.
                if (peerUinValue == 0L) {
                    AVLog.i("QavBussinessCtrl", "startC2CCall invalid args.")
                } else {
                    val id = QavC2CSession.makeSessionId(3, peerUinValue)
                    val sessionManager = ctrl.sessionManager
                    val oldSession = sessionManager.currentSession
                    // Reaching here with a session means it is in BE_INVITING; that case only
                    // logs, and no second call is created.
                    if (oldSession != null) {
                        AVLog.e("QavBussinessCtrl", String.format("startC2CCall there is a call already exist. oldSessionId=%s newSessionId=%s", oldSession.sessionId, id))
                    } else {
                        // Session type 1 for audio-only and 2 for video; the session starts as an
                        // outgoing invitation.
                        val session = sessionManager.createSession(if (isOnlyAudio) 1 else 2, id, true)
                        session.status = QavC2CSession.SessionStatus.INVITING
                        session.uin = peerUinValue
                        session.isReceiver = false
                        session.isOnlyAudio = isOnlyAudio
                        ctrl.avController.startCall(peerUinText, isOnlyAudio)
                        ctrl.startInviteTimeout()
                        ctrl.startRing()
                        // The new session's start context is given to the controller and written
                        // back to whatever session is current.
                        val startContext = session.startContext
                        ctrl.avController.setStartContext(startContext)
                        ctrl.sessionManager.currentSession?.startContext = startContext
                    }
                }

                if (!isOnlyAudio) {
                    updateVideoLayer(true, true)
                } else {
                    updateVideoLayer(false, true)
                }

                // After a start attempt, the session is marked active and the mic is enabled and
                // unmuted, whether or not a call was actually placed.
                setSessionActive(true)
                val micCtrl = bussinessCtrl
                micCtrl.avController.setMicEnabled(true)
                micCtrl.sessionManager.currentSession?.mLocalMute = false
                postUiUpdate()
                if (!isOnlyAudio) {
                    // Timeout in ms: 600000 ms is 10 minutes, after which the lock is released
                    // even without onDestroy.
                    wakeLock.acquire(600000L)
                    AVLog.d(logTag, " startCall lock")
                }

                AVLog.d(logTag, " startCall $peerUinText  isOnlyAudio $isOnlyAudio")
                updateInfoVisibility()
            }
            // Set on every fresh start, including the invalid-uin path, so onDestroy always runs
            // the teardown after one.
            inCall = true
        }
    }

    /**
     * When inCall is set, it removes the observer, closes the session with reason 0 and clears the
     * local video, remote video and active flag. The timer is reset and a held wake lock is
     * released in every case.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (inCall) {
            QLog.d(logTag, 1, "closeCall")
            ObserverDispatcher.getInstance().removeObserver(observer)
            bussinessCtrl.closeSession(peerUin, 0)
            updateVideoLayer(false, false)
            setRemoteVideo(false)
            setSessionActive(false)
        }

        timeCalculator.reset()
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        QLog.d(logTag, 1, "onKeyDown  keyCode $keyCode  event $event")
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When disabled, it shows the disabled icon matching the camera state. The reported state is
     * "1" with the camera open and "2" with it closed, in all three branches.
     */
    private fun updateCameraBtnUI(enable: Boolean, openCamera: Boolean) {
        AVLog.d(logTag, "updateCameraBtnUI enable $enable, open $openCamera")
        viewCamera.isEnabled = enable
        val beforeClickState: String
        if (!enable) {
            flCameraContainer.background = whiteBgDrawable
            viewCamera.setImageResource(if (openCamera) R.drawable.icon_camera_on_disabled else R.drawable.icon_camera_off_disabled)
            beforeClickState = if (openCamera) "1" else "2"
        } else if (!openCamera) {
            flCameraContainer.background = whiteBgDrawable
            viewCamera.setImageResource(R.drawable.icon_camera_off)
            beforeClickState = "2"
        } else {
            flCameraContainer.background = whiteBgDrawable
            viewCamera.setImageResource(R.drawable.icon_camera_on)
            beforeClickState = "1"
        }

        VideoReport.setElementParams(viewCamera, mapOf("after_click_state" to beforeClickState))
    }

    /**
     * Defers the refresh to uiHandler, so it runs after the flags set by the caller; before
     * onCreate sets the handler, it does nothing.
     */
    fun postUiUpdate() {
        uiHandler?.post { updateInfoVisibility() }
    }

    /**
     * Reports "1" when the mic is open and "2" when it is muted, matching the icon chosen.
     */
    private fun updateVoiceBtnUI(open: Boolean) {
        AVLog.d(logTag, "updateVoiceBtnUI $open")
        val voiceResId: Int
        if (open) {
            flVoiceContainer.background = whiteBgDrawable
            voiceResId = R.drawable.icon_voice_black
        } else {
            flVoiceContainer.background = whiteBgDrawable
            voiceResId = R.drawable.icon_voice_disable
        }

        viewMicon.setImageResource(voiceResId)
        VideoReport.setElementParams(viewMicon, mapOf("after_click_state" to if (open) "1" else "2"))
    }

    /**
     * Intent extra keys read in onCreate.
     */
    companion object {
        private const val KEY_SHOW_NICK = "key_show_nick"
        private const val KEY_PEER_ID = "key_peer_id"
        private const val KEY_PEER_UIN = "key_peer_uin"
        private const val KEY_OPEN_CAMERA = "key_open_camera"
    }
}
