/*
 * Runs a QR scanner screen: it picks a portrait or landscape layout, wires the UI, and starts a
 * DecodeThread and a CameraManager. The camera opens through OpenCameraTask once the surface
 * exists and the activity is resumed. Decoded results come back through ScanerActivityHandler into
 * handleResult, which checks the network and then sends QR-service URLs to QRCodeServlet, asks
 * before opening other URLs, or displays the text. Images from the album or a filePath extra go to
 * the decode thread as message 100, and the shared decodingImage flag keeps the camera off until
 * their result or failure arrives.
 */
package com.tencent.extension.qrcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.extension.qrcode.CameraManager;
import com.tencent.extension.qrcode.DecodeThread;
import com.tencent.extension.qrcode.QRCodeServlet;
import com.tencent.extension.qrcode.QRResultHandler;
import com.tencent.extension.qrcode.ViewfinderView;
import com.tencent.extension.util.HttpUtil;
import com.tencent.extension.util.QRUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.QQCustomDialog;

import mqq.app.NewIntent;

import unnamed.ScanLayoutTask;
import unnamed.CheckOrientationTask;
import unnamed.CleanupTask;
import unnamed.FriendListObserverImpl;
import unnamed.OpenCameraTask;
import unnamed.CloseCameraTask;
import unnamed.NoNetworkDialogListener;
import unnamed.DecodeResultDialogListener;
import unnamed.OpenUrlClickListener;
import unnamed.QRDecodeCallback;

public class ScanerActivity extends IphoneTitleBarActivity implements SurfaceHolder.Callback, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final String CHECK_ORIENTATION_CGI = "http://scanner.example/cgi-bin/check_orientation";
    protected static final String PREF_HASSHOWGUIDE = "hasShowGuide";
    /**
     * Name of the preferences file opened in onCreate. The other PREF_ constants are keys in it,
     * and the code passes the same values as string literals.
     */
    protected static final String PREF_KEY = "qrcode";
    protected static final String PREF_LASTCHECKORIENTATION = "lastCheckOrientation";
    protected static final String PREF_NEEDLANDSCAPE = "needLandScape";
    protected static final String TAG = "QrcodeScanner";
    /**
     * Result code that makes onActivityResult finish the scanner for any request except the album
     * picker.
     */
    protected static final int ACTION_CLOSE_SCANER = 1000;
    /**
     * onClick passes the literal 100 to startActivityForResult, so the two values must stay equal.
     */
    protected static final int ACTION_GET_CONTENT_REQUEST_CODE = 100;
    /**
     * The bounds in pixels for the scan-frame side; getFrameRect uses literal 200 and 500 instead
     * of these names.
     */
    protected static final int MAX_FRAME_SIDE = 500;
    protected static final int MIN_FRAME_SIDE = 200;
    protected TextView albumButton;
    public boolean animationEnabled;
    /**
     * When true, openCamera does not start OpenCameraTask.
     */
    protected boolean cameraLocked;
    /**
     * closeCamera starts CloseCameraTask only while this is true.
     */
    public boolean cameraOpened;
    /**
     * True from picking an album image (or a filePath extra) until the decode result or failure
     * arrives. While it is set, onResume and surfaceCreated do not open the camera, message 111
     * does not restart the preview, and message 104 results are ignored.
     */
    protected boolean decodingImage;
    public SharedPreferences preferences;
    protected TextView flashButton;
    public ViewfinderView viewfinderView;
    public RelativeLayout tipsLayout;
    public TextView tipsText;
    protected ImageView scanLine;
    protected String flashOffText;
    protected String flashOnText;
    /**
     * Holds what CameraManager.setTorch returned, so it reflects the torch state reported by the
     * camera rather than the one requested.
     */
    protected boolean flashOn;
    /**
     * Computed once by getFrameRect and cached, so later changes in the preview size do not move
     * the frame.
     */
    protected Rect frameRect;
    /**
     * True when onCreate itself requested landscape; the layout listener is then registered in
     * onConfigurationChanged after the landscape configuration arrives.
     */
    protected boolean landscapeForced;
    /**
     * Keeps the global layout listener registered at most once, from onCreate or from
     * onConfigurationChanged.
     */
    protected boolean layoutListenerAdded;
    protected FriendListObserver friendListObserver;
    /**
     * Posted to the handler by onGlobalLayout once the preview view has been laid out.
     */
    protected Runnable layoutTask;
    public View previewView;
    public SurfaceView surfaceView;
    public boolean surfaceReady;
    public CameraManager cameraManager;
    public DecodeThread decodeThread;
    public ScanerActivity$ScanerActivityHandler handler;
    public View loadingView;
    protected FriendListHandler friendListHandler;
    protected TranslateAnimation scanAnimation;

    public ScanerActivity() {
        surfaceReady = false;
        flashOn = false;
        cameraOpened = false;
        animationEnabled = false;
        scanAnimation = null;
        landscapeForced = false;
        layoutListenerAdded = false;
        cameraLocked = false;
        layoutTask = new ScanLayoutTask(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        QLog.d("QrcodeScanner", "onCreate");
        super.onCreate(savedInstanceState);
        // Must come before isLandScapeRequired, which reads these preferences.
        preferences = getSharedPreferences("qrcode", Context.MODE_PRIVATE);
        getWindow().addFlags(128);
        if (isLandScapeRequired()) {
            QLog.d("QrcodeScanner", "needLandScapeMode");
            // Landscape is requested only if it is not already set; landscapeForced then records
            // that a configuration change is still pending.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                landscapeForced = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setContentView(2130903188);
            // In landscape, both flash button labels are empty strings, so only the icon changes.
            flashOnText = (flashOffText = "");
        }
        else {
            setContentView(2130903187);
            flashOffText = getString(2131492922);
            flashOnText = getString(2131492923);
        }
        // When landscape was just forced, registration waits for onConfigurationChanged, so the
        // first layout measured is the landscape one.
        if (!landscapeForced) {
            layoutListenerAdded = true;
            previewView = findViewById(R.id.preview_view);
            previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        setTitle(2131492909);
        final Intent intent = getIntent();
        // Counts the scan under a different statistic depending on the "from" extra.
        if ("addcontacts".equals(intent.getStringExtra("from"))) {
            StatisticCollector.getInstance(getApplicationContext()).reportActionCount(this.app, "", "addfriend_QR", 1);
        }
        else {
            StatisticCollector.getInstance(getApplicationContext()).reportActionCount(this.app, "", "find_QR", 1);
        }
        final String stringExtra = intent.getStringExtra("assignBackText");
        // A non-empty "assignBackText" extra replaces the back button label.
        if (!TextUtils.isEmpty(stringExtra)) {
            leftView.setText(stringExtra);
        }
        viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
        loadingView = findViewById(R.id.loadingView);
        tipsLayout = (RelativeLayout)findViewById(R.id.tipsLayout);
        scanLine = (ImageView)findViewById(R.id.scanLine);
        tipsText = (TextView)findViewById(R.id.tipsText);
        albumButton = (TextView)findViewById(R.id.album_button);
        albumButton.setOnClickListener(this);
        flashButton = (TextView)findViewById(R.id.flash_button);
        flashButton.setOnClickListener(this);
        // Created on the UI thread, so its messages run there.
        handler = new ScanerActivity$ScanerActivityHandler(this);
        (decodeThread = new DecodeThread(this)).start();
        decodingImage = false;
        cameraManager = new CameraManager(getApplicationContext());
        // A filePath extra decodes that file instead of using the camera. Setting decodingImage
        // here, before onResume and surfaceCreated run, keeps them from opening the camera. The
        // Uri goes to the decode thread as message 100, the same code album picks use.
        final String stringExtra2 = intent.getStringExtra("filePath");
        if (stringExtra2 != null) {
            decodingImage = true;
            final Uri parse = Uri.parse("file://" + stringExtra2);
            loadingView.setVisibility(View.VISIBLE);
            Message.obtain(decodeThread.getHandler(), 100, parse).sendToTarget();
        }
    }

    /**
     * Runs only when animationEnabled is true. The animation is built once from the frame rect and
     * reused; it moves the scan line down by frame height minus line height over 5 seconds and
     * repeats without end. Example: a 500-pixel frame and a 10-pixel line give a 490-pixel travel.
     */
    protected void startScanAnimation() {
        if (animationEnabled) {
            if (scanAnimation == null) {
                final Rect frameRect = getFrameRect();
                scanAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, frameRect.bottom - frameRect.top - scanLine.getHeight());
                scanAnimation.setDuration(5000L);
                scanAnimation.setRepeatCount(-1);
            }
            scanLine.startAnimation(scanAnimation);
        }
    }

    /**
     * Only clears the animation if one was built, since startScanAnimation may not have run yet.
     */
    protected void stopScanAnimation() {
        if (scanAnimation != null) {
            scanLine.clearAnimation();
        }
    }

    public Rect getFrameRect() {
        if (frameRect == null) {
            // Requires previewView to be laid out. With a width and height of 0, the frame is an
            // empty rect at the origin, and that rect is cached.
            final int width = previewView.getWidth();
            final int height = previewView.getHeight();
            // Square frame of three quarters of the shorter side, kept between 200 and 500 pixels
            int frameSize = Math.min(width, height) * 3 / 4;
            if (frameSize < 200) {
                // When three quarters of the shorter side is under 200, the side becomes 200
                // unless the shorter side itself is smaller. Example: 240x320 gives 180, then
                // min(240, 200) = 200; 150x300 gives 112, then 150.
                frameSize = Math.min(Math.min(width, height), 200);
            }
            else if (frameSize > 500) {
                frameSize = 500;
            }
            // Centred in both directions. Example: 720x1280 gives 540, capped to 500, so left =
            // 110 and top = 390 before any tips adjustment.
            int left = (width - frameSize) / 2;
            int top = (height - frameSize) / 2;
            // tipsHeight is the tip view's real height and tipsTextHeight is room for two text lines. If the view
            // is shorter than that, the frame moves up by tipsTextHeight/2 when it fits, and otherwise the
            // tips are hidden. Example: height 800, frame 500, tipsTextHeight 60 gives a top of 120 instead of
            // 150.
            final int tipsHeight = tipsText.getHeight();
            final int tipsTextHeight = (int)tipsText.getTextSize() * 2;
            QLog.d("TextTipsTest", "tipsHeight: " + tipsHeight + ", tipsTextHeight: " + tipsTextHeight);
            if (tipsHeight > 0 && tipsTextHeight > tipsHeight) {
                if (height - frameSize >= tipsTextHeight) {
                    top = (height - frameSize - tipsTextHeight) / 2;
                }
                else {
                    tipsText.setVisibility(View.GONE);
                }
            }
            frameRect = new Rect(left, top, left + frameSize, top + frameSize);
        }
        return frameRect;
    }

    @Override
    protected void onResume() {
        QLog.d("QrcodeScanner", "onResume");
        super.onResume();
        // Raises this thread to -19, near the strongest priority in the Linux nice range, while
        // scanning; onPause puts it back to 0.
        Process.setThreadPriority(-19);
        // Paired with setActivityState(0) in onPause.
        cameraManager.setActivityState(1);
        // The camera opens here only if the surface already exists; otherwise surfaceCreated opens
        // it. While an image is being decoded, neither path opens it and the loading view stays
        // visible.
        if (!decodingImage) {
            loadingView.setVisibility(View.GONE);
            if (surfaceReady) {
                openCamera(null);
            }
        }
    }

    @Override
    protected void onPause() {
        QLog.d("QrcodeScanner", "onPause");
        // Queued messages are dropped and decoding stopped before the camera closes, so no late
        // result is handled while the camera is closing.
        handler.cancelPendingMessages();
        decodeThread.stopDecoding();
        cameraManager.setActivityState(0);
        closeCamera();
        Process.setThreadPriority(0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        QLog.d("QrcodeScanner", "onDestroy");
        // Removing the callback keeps a late surfaceCreated from reopening the camera. Clearing
        // handler.activity makes any queued message a no-op.
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
        new CleanupTask(this).execute(new Void[0]);
        handler.activity = null;
        if (friendListObserver != null) {
            removeObserver(friendListObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Registers the layout listener only after the landscape orientation that onCreate forced
        // has taken effect.
        if (!layoutListenerAdded && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && landscapeForced) {
            layoutListenerAdded = true;
            previewView = findViewById(R.id.preview_view);
            previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        QLog.d("QrcodeScanner", "onActivityResult" + n);
        if (n == ACTION_GET_CONTENT_REQUEST_CODE) {
            if (n2 == Activity.RESULT_OK && intent != null) {
                final Uri data = intent.getData();
                loadingView.setVisibility(View.VISIBLE);
                Message.obtain(decodeThread.getHandler(), 100, data).sendToTarget();
            }
            else {
                decodingImage = false;
            }
        }
        else if (n2 == ACTION_CLOSE_SCANER) {
            finish();
        }
        else if (n == 1 && n2 == Activity.RESULT_OK && intent != null) {
            initFriendHandler();
            final ProfileActivity.AllInOne allInOne = (ProfileActivity.AllInOne)intent.getParcelableExtra("key");
            if (allInOne != null) {
                if (NetworkUtil.isNetSupport(this)) {
                    friendListHandler.addFriend(allInOne);
                }
                else {
                    QRUtils.showQQToast(this, 1, 2131493107);
                }
            }
        }
    }

    /**
     * Fetches the friend list handler and registers an observer, each only once; onDestroy removes
     * the observer.
     */
    protected void initFriendHandler() {
        if (friendListHandler == null) {
            friendListHandler = (FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
        }
        if (friendListObserver == null) {
            addObserver(friendListObserver = new FriendListObserverImpl(this));
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int n, final int n2, final int n3) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        // The flag lets onResume reopen the camera after a pause as long as the surface still
        // exists.
        surfaceReady = true;
        if (!decodingImage) {
            openCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        // Only the flag changes here; onPause is what closes the camera.
        surfaceReady = false;
    }

    /**
     * A null holder means surfaceView's holder, so surfaceView must already be set on that path.
     * OpenCameraTask does the actual opening, and it is skipped while cameraLocked is set.
     */
    public void openCamera(final SurfaceHolder surfaceHolder) {
        QLog.d("QrcodeScanner", "openCamera");
        SurfaceHolder holder = surfaceHolder;
        if (surfaceHolder == null) {
            holder = surfaceView.getHolder();
        }
        if (!cameraLocked) {
            new OpenCameraTask(this).execute(new SurfaceHolder[] { holder });
        }
    }

    /**
     * Does nothing unless a camera is open. The torch is turned off and the flash button reset
     * first, then the animation stops and CloseCameraTask closes the camera.
     */
    protected void closeCamera() {
        QLog.d("QrcodeScanner", "closeCamera");
        if (cameraManager != null && cameraOpened) {
            if (flashOn) {
                flashOn = cameraManager.setTorch(false);
                flashButton.setCompoundDrawablesWithIntrinsicBounds(0, 2130838454, 0, 0);
                flashButton.setText(flashOffText);
            }
            stopScanAnimation();
            new CloseCameraTask(this).execute(new Void[0]);
        }
    }

    public void restartPreview() {
        cameraManager.startPreview();
    }

    /**
     * Returns the activity's UI handler, not the decode thread's handler.
     */
    public Handler getDecodeHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    protected void handleResult(final Result result) {
        // Without a connection, only the dialog appears: no sound plays and nothing is reported.
        if (!HttpUtil.isConnect(this)) {
            final QQCustomDialog dialog = DialogUtil.createCustomDialog(this, 230);
            dialog.setMessage(2131492910);
            final NoNetworkDialogListener noNetworkDialogListener = new NoNetworkDialogListener(this);
            dialog.setPositiveButton(2131493043, noNetworkDialogListener);
            dialog.setOnCancelListener(noNetworkDialogListener);
            dialog.show();
            return;
        }
        // The sound plays only when the app is not muted, not in vibrate mode and not in a call.
        if (!this.app.isSoundMuted() && !this.app.isVibrateMode() && !this.app.isInCall()) {
            ((BaseApplicationImpl)this.app.getApplication()).playSound(2131165189, false);
        }
        final String trim = result.getText().trim();
        QLog.d("QrcodeScanner", "resultString:" + trim);
        // The lower-case copy is used only to classify the text; the trimmed original is what gets
        // decoded remotely, shown or reported.
        final String lowerCase = trim.toLowerCase();
        // QR-service URLs go to remote decoding and return before reportQRCodeType.
        if (QRUtils.isQRCodeUrl(lowerCase)) {
            this.decodeRemote(trim);
            return;
        }
        // Other strict URLs open only after confirmation; OpenUrlClickListener receives both the
        // lower-case and the original text.
        if (QRUtils.isStrictUrl(lowerCase)) {
            final QQCustomDialog dialog2 = DialogUtil.createCustomDialog(this, 230);
            dialog2.setTitle(2131492935);
            dialog2.setMessageText(trim);
            final DecodeResultDialogListener decodeResultDialogListener = new DecodeResultDialogListener(this);
            dialog2.setPositiveButton(2131493043, new OpenUrlClickListener(this, lowerCase, trim, this, decodeResultDialogListener));
            dialog2.setNegativeButton(2131493042, decodeResultDialogListener);
            dialog2.setOnCancelListener(decodeResultDialogListener);
            dialog2.show();
        }
        else {
            QRResultHandler.displayQRCode(this, trim);
        }
        // Type 0 is counted as a third-party code by reportQRCodeType.
        this.reportQRCodeType(0, trim);
    }

    protected void decodeRemote(final String text) {
        // The loading view stays visible while the servlet request is in progress.
        loadingView.setVisibility(View.VISIBLE);
        // QRDecodeCallback is attached as the observer for the servlet request and gets the
        // original text.
        final QRDecodeCallback qrDecodeCallback = new QRDecodeCallback(this, this, text);
        final NewIntent newIntent = new NewIntent(this, QRCodeServlet.class);
        newIntent.putExtra("d", text);
        newIntent.putExtra("cmd", "QRCodeSvc.decode");
        this.app.startServlet(newIntent);
        newIntent.setObserver(qrDecodeCallback);
    }

    /**
     * Maps a type to statistics: 1 counts a consumer card, 2 a group card, 3 nothing, and any
     * other value a third-party card plus detail counts. Example: type 0 with plain text that is a
     * phone number counts TPQRcardtext, then TPQRcardphone, then ThirdpartyQRcard.
     */
    public void reportQRCodeType(final int type, final String text) {
        String actionName = null;
        // "break Label_0171" jumps to the final report; type 3 returns before anything is counted.
        Label_0171: {
            if (type == 1) {
                actionName = "ConsumerQRcard";
            }
            else {
                if (type == 2) {
                    actionName = "GroupQRcard";
                    break Label_0171;
                }
                if (type == 3) {
                    return;
                }
                actionName = "ThirdpartyQRcard";
                if (QRUtils.isUrl(text)) {
                    StatisticCollector.getInstance(this.getApplicationContext()).reportActionCount(this.app, "", "TPQRcardurl", 1);
                    break Label_0171;
                }
                StatisticCollector.getInstance(this.getApplicationContext()).reportActionCount(this.app, "", "TPQRcardtext", 1);
                if (QRUtils.isPhoneNumber(text)) {
                    StatisticCollector.getInstance(this.getApplicationContext()).reportActionCount(this.app, "", "TPQRcardphone", 1);
                }
            }
        }
        StatisticCollector.getInstance(this.getApplicationContext()).reportActionCount(this.app, "", actionName, 1);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.flash_button: {
                // Requests the opposite of the current torch state. Without a cameraManager,
                // flashOn is unchanged and only the button is redrawn.
                boolean on = true;
                if (cameraManager != null) {
                    if (flashOn) {
                        on = false;
                    }
                    flashOn = cameraManager.setTorch(on);
                }
                if (flashOn) {
                    flashButton.setCompoundDrawablesWithIntrinsicBounds(0, 2130838455, 0, 0);
                    flashButton.setText(flashOnText);
                }
                else {
                    flashButton.setCompoundDrawablesWithIntrinsicBounds(0, 2130838454, 0, 0);
                    flashButton.setText(flashOffText);
                }
                break;
            }
            default:
                break;
            case R.id.album_button: {
                // Set before the picker opens, so onPause closes the camera and the onResume on
                // return does not reopen it; onActivityResult clears the flag on a cancel.
                decodingImage = true;
                final Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(intent, 100);
                break;
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // The layout task is posted rather than run here, and the listener is removed so the task
        // is queued only once. removeGlobalOnLayoutListener is the older Android name for
        // removeOnGlobalLayoutListener.
        handler.post(layoutTask);
        previewView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    protected boolean isLandScapeRequired() {
        boolean b = true;
        QLog.i("QrcodeScanner", "Product:" + Build.PRODUCT);
        // A stored "needLandScape" value takes precedence over the device check below.
        if (preferences.contains("needLandScape")) {
            b = preferences.getBoolean("needLandScape", false);
        }
        // Without a stored preference, landscape is used only on these devices
        else if (!Build.PRODUCT.equals("GT-S5830i") && (!Build.PRODUCT.equals("meizu_m9") || Build.VERSION.SDK_INT >= 9)) {
            b = false;
        }
        // Re-check the orientation setting at most once a day
        if (System.currentTimeMillis() - preferences.getLong("lastCheckOrientation", 0L) > 86400000L) {
            new CheckOrientationTask(this).execute(new Void[0]);
        }
        return b;
    }

}
