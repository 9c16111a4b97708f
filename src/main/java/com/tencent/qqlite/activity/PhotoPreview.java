/*
 * PhotoPreview is an activity that shows one picture, or a swipeable album of profile pictures,
 * and lets the user send, save, delete, crop, compress or rotate it. What it offers depends on the
 * integer requestType taken from the launching intent. onCreate registers the transfer handler and
 * card observer and measures the screen. initlayout then finds the views, initView sets up the
 * bars and overlays for the mode and resolves filePath, and HandlePreviewPhoto either starts a
 * CompressThread or queues a LoadPreviewRunnable on the shared pool es. Clicks are dispatched by
 * comparing button labels with string resources, so the visible labels also act as state.
 * filePath, uri, requestType and several flags are shared with helper threads and handlers, and
 * results go back to the caller through setResult.
 */
package com.tencent.qqlite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.config.AppSetting;
import com.tencent.image.GifDrawable;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.NetworkConditionNotifier;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.SVIPHandler;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.gif.GIFDrawable;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.FileMsg;
import com.tencent.qqlite.transfile.LbsTransfileProcessor;
import com.tencent.qqlite.transfile.PortraitTransfileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.transfile.group.DiscussionTransFileProcessor;
import com.tencent.qqlite.transfile.group.GroupTransFileProcessor;
import com.tencent.qqlite.util.AvatarUtil;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.FileUtils;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.widget.AlbumImageProxy;
import com.tencent.qqlite.widget.AlbumWorkSpace;
import com.tencent.qqlite.widget.ImageSwitcherTouch;
import com.tencent.qqlite.widget.ImageViewTouche;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.UiNotifyHandler;
import unnamed.CoverSaveThread;
import unnamed.CancelClickListener;
import unnamed.ConfirmSaveListener;
import unnamed.PreviewHandler2;
import unnamed.UiHandler;
import unnamed.FakeProgressHandler;
import unnamed.PortraitNotifyRunnable;
import unnamed.GifNotifyRunnable;
import unnamed.CardObserverImpl;
import unnamed.RetryTransfileRunnable;
import unnamed.TransferHandler;
import unnamed.AlbumTouchListener;
import unnamed.RootTouchListener;
import unnamed.ScreenChangeListener;
import unnamed.DeleteClickListener;
import unnamed.ChatBackgroundThread;
import unnamed.AvatarUploadThread;
import unnamed.ClipView;
import unnamed.CompressThread;
import unnamed.MainGestureListener;
import unnamed.LoadPreviewRunnable;
import unnamed.AlbumGestureListener;
import unnamed.CompressPicRunnable;

/**
 * Implements the click listener for both title buttons and all three bottom buttons, and the
 * network notifier whose onConnOpened retries a failed transfer.
 */
public class PhotoPreview extends BaseActivity implements View.OnClickListener,
        NetworkConditionNotifier {
    public static final String TAG = PhotoPreview.class.getSimpleName();
    /**
     * Message what code that album mode posts on transferListener after TIMEOUT_INT milliseconds;
     * onDestroy removes any copy still pending.
     */
    public static final int TIMEOUT = 0;

    public static final int TIMEOUT_INT = 5000;
    public static final int TIMEOUT_UPLOAD_INPROGRESS = 131072 + 1;
    static final int SUCCESS_WHAT = 0;
    static final int EXCEPTION_WHAT = 1;
    static final int SUCCESS_COMPRESS = 2;
    static final int EXCEPTION_COMPRESS = 3;
    static final int ADJUST_PICTURE = 4;
    static final int OUT_OF_MEMORY_WHAT = 5;

    /**
     * Detector for the single-image view, built in setupOnTouchListeners with a
     * MainGestureListener.
     */
    public GestureDetector mGestureDetector;

    /**
     * Full-screen image view that initlayout creates and inserts at index 0 of mSwitcher;
     * getZoomee returns it in every mode except album mode 880.
     */
    public ImageViewTouche mImageView;
    public ImageSwitcherTouch mSwitcher;

    /**
     * Bounds taken from the default display in initlayout; maxH is the display height minus 150
     * pixels, and calculateViewSize caps images at these values.
     */
    public int maxW;
    public int maxH;

    public AlbumWorkSpace albumWorkspace;
    /**
     * Cached thread pool that runs LoadPreviewRunnable tasks; onDestroy shuts it down, so it
     * accepts no new loads after that.
     */
    public final ExecutorService es = Executors.newCachedThreadPool();

    private String fileType;
    public Uri uri;

    public long _id;

    /**
     * Path of the image being shown or sent; compression, rotation in sendPic, avatar and cover
     * saving, album loading and picker results all rewrite it.
     */
    public String filePath;
    /**
     * Path held before init compression; cancelCompressPic and cancelPortraitCompressPic restore
     * filePath from it.
     */
    public String backUpPath;
    /**
     * Set in onCreate from the path initView resolved; the restore-original bottom button reloads
     * it.
     */
    private String orgPath;
    private String thumbPath;
    /**
     * Conversation kind from the curType extra: 0, 1, 1001/2000 and 3000 pick the transfer
     * processor in cancelSendPic and retryTransfile, and 1, 1001, 2000 and 3000 get a size cap in
     * sendPic.
     */
    private int curType;

    private RelativeLayout rlTop;
    protected TextView ivTitleName;
    public TextView tvBtnRight;
    protected TextView tvBtnLeft;
    protected Button btnMid;

    public Dialog requestProgressDlg;
    public TextView tipsDialogText;
    public ProgressBar tipsDialogPb;
    public ImageView tipsFlagImage;

    /**
     * Screen mode from the requestType extra; almost every branch in this class switches on it,
     * and onActivityResult replaces it with the request code.
     */
    public int requestType;
    public ProgressBar progressBar;
    public TextView tvTextSize;
    public LinearLayout llBottom;
    protected Button btnLeft;

    protected Button btnRight;
    public long fileSize;
    public ProgressBar waitting;

    public ClipView clipView;
    public RegionView regionView;
    public String touin;

    /**
     * Read by onConnOpened; when true, a retry is scheduled three seconds after the connection
     * opens.
     */
    public boolean transfileError = false;

    /**
     * Passed back as the progress2View extra by addDownloadCustom.
     */
    public boolean mProgress2Complete = false;

    /**
     * Receives transfer events; onCreate registers it only in non-portrait modes and in album mode
     * 880.
     */
    public TransProcessorHandler transferListener = new TransferHandler(this);
    public Dialog deletingProgressDlg;
    /**
     * Total album pictures from the card; together with indexInAlbum it forms the 1-based
     * "n/total" title.
     */
    public int photosInAlbumCount = 0;
    public int indexInAlbum = 0;
    private String joinedFileKeys = "";
    public Card card;
    /**
     * Hex file keys of album pictures in display order; slideToPortrait and updateImageInfo
     * bound-check indexes against it.
     */
    public LinkedList fileKeysList;
    public String currFileKey = "";
    /**
     * Download percent per decoded album file key; initPortraitImage stores 100 once the big image
     * is shown.
     */
    public HashMap albumProgressMap = new HashMap();
    protected SharedPreferences protraitPref;
    public boolean isUploadingPortrait = false;
    public boolean portraitChanged = false;
    public float density;
    public GestureDetector albumGestureDetector;

    /**
     * Album thumbnail scale; it stays -1 until onCreate reads it from CardHandler.
     */
    private int albumThumbScale = -1;

    private View RootLayout;
    public boolean isGIF;
    public CardHandler cardHandler;
    /**
     * Set on the first sendPic call so repeated taps do nothing; reset on destroy and when group
     * compression fails.
     */
    public boolean sendBtnPressed = false;

    public final Handler uiNotifyHandler = new UiNotifyHandler(this);
    /**
     * Rotation in degrees, changed by 90 for each RotatemImageView call and not wrapped, so it can
     * pass 360 or go negative; sendPic bakes it into a rotated copy.
     */
    private int mRotation = 0;

    protected static final int FAKE_PROGRESS_REQUEST = 0x20000;
    protected static final int FAKE_PROGRESS_LOADING = 0x20000 + 1;
    protected static final int FAKE_PROGRESS_COMPLETE = 0x20000 + 2;

    protected static final int PORTRAIT_DELETE_OK = 0x110001 + 2;
    protected static final int PORTRAIT_DELETE_FAIL = 0x110001 + 3;
    protected static final int ON_ALBUM_DOWNLOAD_OK = 0x20000 + 21;
    protected static final int ON_SET_IMG_BMP = 0x20000 + 20;

    public int rotation = 0;
    private Uri uploadPhotoUri;
    public int fakeStart;
    /**
     * Ceiling for the fake album progress, 0x52 = 82; initAlbumFakeProgressConf divides it to get
     * progressInterval.
     */
    private static final int MAX_ALBUM_FAKE_PROGRESS_VAL = 0x52;
    public boolean isFullScreen;
    public int srcWidth;
    public int srcHeight;

    /**
     * While false, switchPreviewMode leaves the bottom bar hidden when it leaves full screen.
     */
    public boolean picLoadingFinished = true;
    public boolean picCompressFinished = false;
    public float mCurrLen0 = 0;
    public float mCurrRate = 1.0f;
    public float mBaseRate = 1.0f;
    public GIFDrawable drawable = null;
    /**
     * Reset to -1 by LoadPreviewPhoto; the send labels in onClick work only when it is 0 or 2,
     * otherwise a toast is shown.
     */
    public int currentStatus = -1;
    public Handler handler = new PreviewHandler2(this);
    public int[] random = { 20, 25, 30, 35 };
    public Handler uiHandler = new UiHandler(this);
    protected static final int ON_LOAD_BEGIN = 0x20000 + 16;
    protected static final int ON_LOAD_END = 0x20000 + 17;
    protected static final int ON_SHOW_WAIT_PROGRESS = 0x20000 + 18;
    protected static final int ON_HIDE_WAIT_PROGRESS = 0x20000 + 19;

    /**
     * Step size for fake progress; default 3, replaced by initAlbumFakeProgressConf.
     */
    public int progressInterval = 0x3;
    public Handler fakeProgressHandler = new FakeProgressHandler(this);
    protected static final int IMAGE_DOWNLOAD_OK = 0x110001;
    protected static final int IMAGE_DOWNLOAD_FAIL = 0x110001 + 1;
    CardObserver cardObserver = new CardObserverImpl(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // getExtras() must not be null here, and neither may it be in initView, deletePic or
        // cancelSendPic.
        requestType = getIntent().getExtras().getInt("requestType", -1);
        // isInPortrait includes 880, so the explicit 880 test puts album mode back in:
        // single-image portrait modes 801 to 804 skip transfer events, and every other mode
        // listens for all five processor classes.
        if (!isInPortrait() || (880 == requestType)) {
            transferListener.addFilter(LbsTransfileProcessor.class, BuddyTransfileProcessor.class, GroupTransFileProcessor.class,
                    PortraitTransfileProcessor.class, DiscussionTransFileProcessor.class);
            addHandler(transferListener);
        }

        // Removed again in onDestroy so the application no longer calls back into a destroyed
        // activity.
        app.setNetworkConditionNotifier(this);

        cardHandler = (CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER);
        addObserver(cardObserver);

        // The thumbnail scale has to be known before initView, because album mode starts
        // slideToPortrait there.
        albumThumbScale = CardHandler.getAlbumThumbScale(PhotoPreview.this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        srcWidth = getWindowManager().getDefaultDisplay().getWidth();
        srcHeight = getWindowManager().getDefaultDisplay().getHeight();

        // The layout must be set before any findViewById, including the albumws lookup just below
        // and those in initlayout.
        setContentView(2130903093);

        ((AlbumWorkSpace) findViewById(R.id.albumws)).setApp(app);

        protraitPref = app.getApp().getSharedPreferences("LBS_PORTRAIT", 0);

        // initlayout creates and finds the views that initView then configures, so this order is
        // required; initView also resolves filePath.
        initlayout();
        initView();

        // Captured only after initView, because filePath is first assigned at the end of initView.
        orgPath = filePath;

        HandlePreviewPhoto();
    }

    /**
     * Builds a fresh modal progress dialog on each call, with the spinner shown and the flag image
     * hidden; onClick shows it before the chat background is saved.
     */
    private void initOnProgressDialog() {
        requestProgressDlg = new Dialog(PhotoPreview.this, 2131558550);
        requestProgressDlg.setContentView(2130903331);
        tipsDialogText = (TextView) requestProgressDlg.findViewById(R.id.tipsText);
        tipsDialogText.setText(this.getString(2131493663));
        tipsDialogPb = (ProgressBar) requestProgressDlg.findViewById(R.id.tips_loading);
        tipsDialogPb.setVisibility(View.VISIBLE);
        tipsFlagImage = (ImageView) requestProgressDlg.findViewById(R.id.tipsImage);
        tipsFlagImage.setVisibility(View.INVISIBLE);

    }

    /**
     * Converts bytes to kilobytes with one decimal: 1536 bytes gives 1536/1024 = 1.5, times 10 =
     * 15, rounded, divided by 10, so "1.5"; 1000 bytes gives 9.77 rounded to 10, so "1.0".
     */
    public String getFileRoundSize(long fileSize) {
        return String.valueOf(Math.round(fileSize / 1024f * 10f) / 10f);
    }

    /**
     * Posts a message with the given what and payload to uiHandler after delay milliseconds;
     * nothing is sent if uiHandler is null.
     */
    public void sendFakeProgressMsg(int eventCode, Object data, long delay) {
        Message msg = new Message();
        msg.what = eventCode;
        msg.obj = data;
        if (uiHandler != null) {
            uiHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Opens VerifyCodeActivity with an empty ToServiceMsg under request code 16715521; the
     * new-task flag lets the intent be started from the application context.
     */
    public void inputVerifyCode(FileMsg fileMsg) {
        Intent intent = new Intent(BaseApplication.getContext(), VerifyCodeActivity.class);
        ToServiceMsg msg = new ToServiceMsg("", "0", "");
        intent.putExtra(VerifyCodeActivity.class.getName(), msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivityForResult(intent, 16715521);

    }

    /**
     * With forceFullScreen set, full screen is always entered; otherwise the flag flips. Leaving
     * full screen shows the top bar, but the bottom bar only once loading has finished, and for
     * non-GIF images only if setBottomBtnText left at least one button (bottomGone false).
     */
    public void switchPreviewMode(boolean forceFullScreen) {
        if (forceFullScreen)
            isFullScreen = true;
        else
            isFullScreen = !isFullScreen;

        if (isFullScreen) {
            rlTop.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else {
            rlTop.setVisibility(View.VISIBLE);
            if (picLoadingFinished) {
                if (!isGIF) {
                    if (!bottomGone) {
                        llBottom.setVisibility(View.VISIBLE);
                    }
                } else
                    llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes a size label and an optional percent. For example, total 2048 and completed 1024 give
     * size "2.0" KB and ratio 1024*100/2048 = 50. A completed value of -1 shows only the size, a
     * total of 0 gives 0 percent, and ratios above 100 are clamped. The multiplication is done in
     * long, so large files do not overflow before the division.
     */
    public void updataTopSizeText(long total, long completed) {
        StringBuffer sb = new StringBuffer();
        sb.append(getString(2131493528) + ": "
                + getFileRoundSize(total) + "KB");
        if (completed != -1) {
            int ratio = 0;
            if (total > 0)
                ratio = (int) (completed * 100 / total);
            ratio = Math.min(ratio, 100);
            sb.append("(" + getString(2131493535));
            sb.append(Integer.toString(ratio) + "%)");
        }
        tvTextSize.setVisibility(View.VISIBLE);
        tvTextSize.setText(sb.toString());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Album single-portrait mode 881 drops any rotation and shows the unrotated bitmap again.
        if (881 == requestType) {
            rotation = 0;
            mRotation = 0;
            mSwitcher.setImageBitmap(mImageView.getRotateBitmap().getBitmap());
        } else if ((18 == this.requestType) || (803 == this.requestType)
                || (804 == this.requestType)) {
            mSwitcher.setImageBitmap(null);
            es.execute(new LoadPreviewRunnable(this, filePath, 0));
        }
    }

    /**
     * Modes listed in needInitCompress keep the current path in backUpPath and compress on a
     * CompressThread before showing the image, but a GIF skips compression and loads directly. A
     * null or empty path in those modes starts nothing. Other modes load at once.
     */
    private void HandlePreviewPhoto() {
        if (needInitCompress()) {
            if (filePath != null && filePath.length() > 0) {
                backUpPath = filePath;
                File picFile = new File(filePath);
                if (picFile.exists()) {
                    try {
                        if (GifDrawable.isGifFile(picFile)) {
                            LoadPreviewPhoto();
                            return;
                        }
                    } catch (IOException e) {
                        QLog.e(TAG, "read file IOException" + e);
                    }
                }
                // Any exception from showing the spinner is ignored, so compression still starts.
                try {
                    waitting.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                new CompressThread(this, filePath, 0).start();
            }
        } else
            LoadPreviewPhoto();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background modes 16 and 17 lock the screen to portrait; their clip view was sized from
        // the short and long display edges in initView.
        if (requestType == 16 || requestType == 17) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {

        // Clears the references and stops the pool first, then removes pending TIMEOUT messages
        // before unregistering transferListener, so no album timeout fires after teardown.
        sendBtnPressed = false;
        mImageView = null;
        regionView = null;
        clipView = null;
        if (es != null)
            es.shutdown();
        if (transferListener.hasMessages(TIMEOUT))
            transferListener.removeMessages(TIMEOUT);
        removeHandler(transferListener);

        removeObserver(cardObserver);

        // Passing null removes every pending callback and message on both handlers, so no delayed
        // UI update runs against the destroyed views.
        uiHandler.removeCallbacksAndMessages(null);
        fakeProgressHandler.removeCallbacksAndMessages(null);

        // The last uri is stored under "savedUri"; initView reads it back when the activity is
        // started with the "home" extra set.
        SharedPreferences sp = getSharedPreferences("sp", 0);
        SharedPreferences.Editor editor = sp.edit();
        if (uri != null) {
            editor.putString("savedUri", uri.toString());
            editor.commit();
        }
        // Removes the temp.jpg thumbnail file if it exists.
        deleteTempPic();

        app.removeNetworkConditionNotifier(this);
        System.gc();
        super.onDestroy();
    }

    /**
     * Builds an outgoing picture record (msgtype -2000, marked sent and read, istroop taken from
     * curType), attaches VIP info and adds it through the message facade. It returns the id the
     * facade gives back, or 0 when filePath is null.
     */
    private long createPicMessageToShow() {

        long result = 0;
        if (filePath != null) {
            String message = TransfileUtile.makeTransFileProtocolData(filePath, 0, 1, true);

            MessageRecord messageRecord = new MessageRecord();
            messageRecord.selfuin = app.getCurrentUin();
            messageRecord.frienduin = touin;
            messageRecord.senderuin = app.getCurrentUin();
            messageRecord.msg = message;
            messageRecord.msgtype = -2000;
            messageRecord.isread = true;
            messageRecord.issend = 1;
            messageRecord.istroop = curType;
            SVIPHandler sv = (SVIPHandler) app.getBusinessHandler(QQAppInterface.SVIP_HANDLER);
            sv.attachVipInfo(messageRecord);
            result = app.getMessageFacade().addMessage(messageRecord,
                    app.getCurrentUin());
        }

        return result;
    }

    /**
     * Shows the spinner and runs CompressPicRunnable on a new thread, separate from the es pool.
     */
    private void compressPic() {

        waitting.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new CompressPicRunnable(this));
        thread.start();
    }

    /**
     * Undoes compression: filePath goes back to backUpPath and the right button gets the compress
     * label again, so the next tap on it calls compressPic. Both branches set the same label.
     */
    private void cancelCompressPic() {

        filePath = backUpPath;
        uri = Uri.parse(filePath);

        if (requestType == 0xd || requestType == 0xf)
            setBottomBtnText(null, null, getString(2131493536));
        else
            setBottomBtnText(null, null, getString(2131493536));

        LoadPreviewPhoto();
    }

    /**
     * Portrait version of cancelCompressPic: it restores the path, resets the button label and
     * reloads.
     */
    private void cancelPortraitCompressPic() {
        filePath = backUpPath;
        uri = Uri.parse(filePath);
        setBottomBtnText(null, null, getString(2131493536));
        LoadPreviewPhoto();
    }

    /**
     * Dispatches first on the view id and then on the label the button shows right now, so
     * changing a label in setTopBtnText or setBottomBtnText changes what a tap does.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();

        if (resId == R.id.preview_title_right) {

            // These three labels mean "send", which is allowed only once currentStatus is 0 or 2.
            // While loading (status -1) a toast explains instead.
            if ((tvBtnRight.getText().equals(this.getString(2131493521)))
                    || (tvBtnRight.getText().equals(this.getString(2131493232)))
                    || (tvBtnRight.getText().equals(this.getString(2131493639)))) {
                if (currentStatus == 0 || currentStatus == 2 || resId == R.id.preview_title_cancel)
                    sendPic();
                else {
                    Toast.makeText(PhotoPreview.this,
                            getString(2131493539), Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (tvBtnRight.getText().equals(this.getString(2131493540)))
                sendPic();
            else if (tvBtnRight.getText().equals(this.getString(2131493042)))
                cancelSendPic();
            else if (tvBtnRight.getText().equals(this.getString(2131493043))) {
                // For the background label the dialog is shown before setChatBackgroundPic starts
                // its thread, and RESULT_OK is set at once.
                initOnProgressDialog();
                requestProgressDlg.show();
                setChatBackgroundPic();
                this.setResult(Activity.RESULT_OK);
            }

            // After any right-title action the activity finishes, except in the portrait, avatar,
            // 881, background and cover modes, which stay open until their own upload or save
            // ends.
            if ((requestType != 802) && (requestType != 801) &&
                    (requestType != 804) && (requestType != 803) &&
                    (881 != requestType) &&
                    (17 != requestType)
                    && (16 != requestType) &&
                    (18 != requestType))
                finish();
        } else if (resId == R.id.preview_title_cancel) {
            // Cancel stops a portrait upload in progress. Otherwise modes 2 and 16 reopen the
            // system image picker with requestType as request code, and onActivityResult takes
            // that code over as the new mode; other modes just finish.
            if (isUploadingPortrait) {
                cancelSendPic();
            } else {

                if ((requestType == 2) ||
                        (16 == requestType))
                {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, requestType);
                } else {
                    finish();
                }
            }
        } else if (resId == R.id.preview_bottom_bar_bt1) {
            if (btnLeft.getText().equals(getString(2131493529)))
                savePic();
        } else if (resId == R.id.preview_bottom_bar_bt2) {
            // The middle button deletes or adds a custom emoticon according to its label, and the
            // activity finishes whichever label was shown.
            if (btnMid.getText().equals(getString(2131493050)))
                deletePic();
            else if (btnMid.getText().equals(getString(2131493530)))
                addLocalCustom();
            finish();
        } else if (resId == R.id.preview_bottom_bar_bt3) {
            // The right bottom button covers four labels: add a downloaded custom emoticon,
            // compress, restore the original (one restore label only in modes 801 and 802) and
            // cancel compression.
            if (btnRight.getText().equals(getString(2131493530))) {
                addDownloadCustom();
                finish();
            } else if (btnRight.getText().equals(getString(2131493536)))
                compressPic();
            else if (btnRight.getText().equals(getString(2131493537))
                    || (btnRight.getText().equals(getString(2131493538)) && (requestType == 802 || 801 == requestType))) {
                // Restoring the original reloads orgPath and puts the compress label back, so
                // compression can be tried again.
                filePath = orgPath;
                uri = Uri.parse(filePath);
                LoadPreviewPhoto();
                setBottomButton(btnRight, getString(2131493536));

            } else if (btnRight.getText().equals(getString(2131493541))) {
                if (isInPortrait()) {
                    cancelPortraitCompressPic();
                } else
                    cancelCompressPic();
            }
        }
    }

    /**
     * Returns RESULT_OK (-1) with custEmo true and the current path; the caller in onClick then
     * finishes.
     */
    private void addLocalCustom() {

        Intent intent = new Intent();
        intent.putExtra("custEmo", true);
        intent.putExtra("filePath", filePath);
        setResult(-1, intent);

    }

    /**
     * Writes mode 12, the path and the progress flag into the launching intent itself and returns
     * that same intent as the result.
     */
    private void addDownloadCustom() {

        Intent intent = getIntent();
        intent.putExtra("requestType", 0xc);
        intent.putExtra("filePath", filePath);
        intent.putExtra("progress2View", mProgress2Complete);
        setResult(-1, getIntent());

    }

    /**
     * Mode 14 only reports the delete back (path, IsDel and the caller's IsShare flag). Other
     * modes delete the thumbnail for uri and remove the transfer processor keyed by touin and the
     * _id extra before reporting deleteImage.
     */
    private void deletePic() {

        if (requestType == 0xe) {
            Intent intent = new Intent();
            intent.putExtra("ImagePath", filePath);
            intent.putExtra("IsDel", true);
            intent.putExtra("IsShare", getIntent().getExtras().getBoolean("IsShare", false));
            setResult(-1, intent);
        } else {
            File file = new File(ImageUtil.getThumbPath(BaseApplication.getContext(), uri));
            if (file.exists())
                file.delete();


            app.getTransFileController()
                    .removeProcessor(app.getTransFileController().getProcessorKey(touin,
                            getIntent().getExtras().getLong("_id")));

            Intent intent = new Intent();
            intent.putExtra("deleteImage", true);
            setResult(-1, intent);
        }
    }

    private void cancelSendPic() {

        // The mode is read again from the intent extras, which onActivityResult updates for modes
        // 803 and 804.
        int typeCancle = getIntent().getExtras().getInt("requestType", -1);
        // Modes 5 and 7 cancel the transfer for touin and _id through the processor that matches
        // curType; any other curType cancels nothing.
        if (typeCancle == 5) {
            if (curType == 2000 || curType == 1001)
                app.getTransFileController().cancelLbsTransfile(touin, _id);
            else if (curType == 1)
                app.getTransFileController().cancelGroupTransfile(touin, _id);
            else if (curType == 0)
                app.getTransFileController().cancelBuddyTransfile(touin, _id);
            else if (curType == 3000)
                app.getTransFileController().cancelDiscussionTransfile(touin, _id);
        } else if (typeCancle == 7) {
            if (curType == 2000 || curType == 1001)
                app.getTransFileController().cancelLbsTransfile(touin, _id);
            else if (curType == 1)
                app.getTransFileController().cancelGroupTransfile(touin, _id);
            else if (curType == 0)
                app.getTransFileController().cancelBuddyTransfile(touin, _id);
            else if (curType == 3000)
                app.getTransFileController().cancelDiscussionTransfile(touin, _id);
        } else if (isInPortrait()) {
            app.getTransFileController().cancelPortraitTransfile(filePath);
            this.setResult(Activity.RESULT_OK, getIntent());
            recycleCurrImage();
            finish();
        }

        // This last setResult replaces any earlier one: mode 7 returns 1200 and all other modes
        // RESULT_OK, both with the launching intent.
        if (typeCancle == 7)
            setResult(1200, getIntent());
        else
            setResult(Activity.RESULT_OK, getIntent());
    }

    /**
     * Finds and wires the views; it must run after setContentView and before initView. The image
     * view is added full size and centered as child 0 of the switcher.
     */
    private void initlayout() {

        Display d = getWindowManager().getDefaultDisplay();

        maxW = d.getWidth();
        maxH = d.getHeight() - 150;

        mSwitcher = (ImageSwitcherTouch) findViewById(R.id.switcher);
        albumWorkspace = (AlbumWorkSpace) findViewById(R.id.albumws);
        mImageView = new ImageViewTouche(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                -1, -1);
        params.gravity = Gravity.CENTER;
        mSwitcher.addView(mImageView, 0, params);

        waitting = (ProgressBar) findViewById(R.id.waiting);

        // Forces the switcher to match its parent in both directions, whatever size the layout
        // file gave it.
        RelativeLayout.LayoutParams mFullImageParam;
        mFullImageParam = (RelativeLayout.LayoutParams) mSwitcher.getLayoutParams();
        mFullImageParam.width = -1;
        mFullImageParam.height = -1;
        mSwitcher.setLayoutParams(mFullImageParam);

        rlTop = (RelativeLayout) findViewById(R.id.preview_top_bar_layout);
        tvBtnRight = (TextView) findViewById(R.id.preview_title_right);
        tvBtnRight.setOnClickListener(this);
        tvBtnLeft = (TextView) findViewById(R.id.preview_title_cancel);
        tvBtnLeft.setOnClickListener(this);
        IphoneTitleBarActivity.setLayerType(tvBtnRight);
        IphoneTitleBarActivity.setLayerType(tvBtnLeft);
        ivTitleName = (TextView) findViewById(R.id.preview_title);
        tvTextSize = (TextView) findViewById(R.id.preview_top_bar_text);
        llBottom = (LinearLayout) findViewById(R.id.preview_bottom_bar_layout);
        btnLeft = (Button) findViewById(R.id.preview_bottom_bar_bt1);
        btnLeft.setOnClickListener(this);
        btnMid = (Button) findViewById(R.id.preview_bottom_bar_bt2);
        btnMid.setOnClickListener(this);
        btnRight = (Button) findViewById(R.id.preview_bottom_bar_bt3);
        btnRight.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_loading);

        RootLayout = findViewById(R.id.preview_layout);

        // Must come after albumWorkspace is found, since setupOnTouchListeners attaches a listener
        // to it.
        setupOnTouchListeners(RootLayout);
    }

    /**
     * Uses the leftViewText extra when present, otherwise a default label; getExtras() must not be
     * null.
     */
    private void setLeftViewName(Intent intent) {

        if (tvBtnLeft != null) {
            String leftViewText = intent.getExtras().getString("leftViewText");

            if (leftViewText == null) {
                leftViewText = getString(2131493262);
            }

            tvBtnLeft.setText(leftViewText);
        }
    }

    /**
     * The two listener fields used here are set at construction, before onCreate, so they are
     * already non-null at this point.
     */
    private void setupOnTouchListeners(View root) {
        mGestureDetector = new GestureDetector(this,
                new MainGestureListener(this, null));
        albumGestureDetector = new GestureDetector(this,
                new AlbumGestureListener(this, null));

        root.setOnTouchListener(rootListener);
        albumWorkspace.setOnTouchListener(albumWorkspaceListener);
    }

    /**
     * A null title leaves the current one. A null right label hides the right button but keeps its
     * space (INVISIBLE). A null center hides both the size text and the progress bar.
     */
    public void setTopBtnText(String name, String right, String center) {

        if (name != null)
            ivTitleName.setText(name);

        if (right != null) {
            tvBtnRight.setText(right);
            tvBtnRight.setVisibility(View.VISIBLE);
        } else
            tvBtnRight.setVisibility(View.INVISIBLE);

        if (center != null) {
            tvTextSize.setText(center);
            tvTextSize.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            tvTextSize.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null or blank text is ignored; otherwise the tip is shown and the bar reset to 0.
     */
    protected void setProgressTip(String text) {

        if (text != null && !"".equals(text.trim())) {
            tvTextSize.setText(text);
            tvTextSize.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the bottom-button icon by label; the cancel and the two restore labels share one icon,
     * and any other label, null included, gets the default icon.
     */
    protected Drawable getBottomBtnDrawable(String text) {
        Drawable dr = null;
        if (this.getString(2131493536).equals(text))
            dr = getResources().getDrawable(2130838420);
        else if (this.getString(2131493050).equals(text))
            dr = getResources().getDrawable(2130838421);
        else if (this.getString(2131493530).equals(text))
            dr = getResources().getDrawable(2130838419);
        else if (this.getString(2131493529).equals(text))
            dr = getResources().getDrawable(2130838422);
        else if (this.getString(2131493541).equals(text)
                || this.getString(2131493537).equals(text) ||
                this.getString(2131493538).equals(text))
            dr = getResources().getDrawable(2130838423);
        if (dr == null)
            dr = getResources().getDrawable(2130838416);
        return dr;
    }

    /**
     * Null hides a button entirely (GONE). bottomGone ends true only when all three are null, and
     * then the whole bar is hidden; this method never shows the bar, which switchPreviewMode does.
     */
    public void setBottomBtnText(String left, String middle, String right) {
        bottomGone = true;
        if (left != null) {
            btnLeft.setText(left);
            btnLeft.setVisibility(View.VISIBLE);
            bottomGone = false;

            Drawable dr = getBottomBtnDrawable(left);
            btnLeft.setCompoundDrawablesWithIntrinsicBounds(null, dr, null, null);
        } else
            btnLeft.setVisibility(View.GONE);
        if (middle != null) {
            btnMid.setText(middle);
            btnMid.setVisibility(View.VISIBLE);
            bottomGone = false;

            Drawable dr = getBottomBtnDrawable(middle);
            btnMid.setCompoundDrawablesWithIntrinsicBounds(null, dr, null, null);
        } else
            btnMid.setVisibility(View.GONE);
        if (right != null) {
            btnRight.setText(right);
            btnRight.setVisibility(View.VISIBLE);
            bottomGone = false;

            Drawable dr = getBottomBtnDrawable(right);
            btnRight.setCompoundDrawablesWithIntrinsicBounds(null, dr, null, null);
        } else
            btnRight.setVisibility(View.GONE);
        if (bottomGone)
            llBottom.setVisibility(View.GONE);

        // When all three buttons show and the right label is longer than two characters, the left
        // and middle buttons get 15dp by 4dp padding.
        if (left != null && middle != null && right != null && right.length() > 2) {
            btnLeft.setPadding((int) (density * 15), (int) (density * 4), (int) (density * 15),
                    (int) (density * 4));
            btnMid.setPadding((int) (density * 15), (int) (density * 4), (int) (density * 15),
                    (int) (density * 4));
        }
    }

    /**
     * Read by switchPreviewMode to decide whether the bottom bar may reappear.
     */
    private boolean bottomGone = true;

    /**
     * A non-null button argument always updates btnRight's label, icon and visibility, and null
     * hides btnRight. Padding changes only when the argument is btnRight itself and the label is
     * longer than two characters.
     */
    protected void setBottomButton(Button button, String text) {
        if (button != null) {
            btnRight.setText(text);
            btnRight.setVisibility(View.VISIBLE);
            bottomGone = false;
            Drawable dr = getBottomBtnDrawable(text);
            btnRight.setCompoundDrawablesWithIntrinsicBounds(null, dr, null, null);
        } else
            btnRight.setVisibility(View.GONE);
        if (bottomGone)
            llBottom.setVisibility(View.GONE);

        if (text != null && button == btnRight && text.length() > 2) {
            btnLeft.setPadding((int) (density * 15), (int) (density * 4), (int) (density * 15),
                    (int) (density * 4));
            btnMid.setPadding((int) (density * 15), (int) (density * 4), (int) (density * 15),
                    (int) (density * 4));
        }
    }

    /**
     * Mode 10 brings back the middle custom-emoticon button if it is hidden; modes 801 and 802
     * clear all buttons while the right one is hidden. Other modes stay as they are.
     */
    public void restoreBottomWidget() {
        switch (requestType) {
            case 10: {
                if (btnMid.getVisibility() != View.VISIBLE)
                    setBottomBtnText(null, getString(2131493530), null);
            }
                break;
            case 801:
            case 802:
                if (btnRight.getVisibility() != View.VISIBLE) {
                    setBottomBtnText(null, null, null);
                }
                break;
        }
    }

    /**
     * Reads the conversation, the thumbnail and the uri from the launching intent and sets up the
     * bars and overlays for each mode. As its last step it resolves filePath, so anything that
     * needs the path must run after it.
     */
    protected void initView() {
        Intent it = getIntent();
        Bundle bundle = it.getExtras();
        requestType = bundle.getInt("requestType", -1);

        _id = bundle.getLong("_id");
        touin = bundle.getString("friendUin");
        curType = bundle.getInt("curType");
        thumbPath = bundle.getString("thumb");
        uri = it.getData();
        mImageView.setShadow(true);
        // Modes 2 and 16 get their own left label, matching the picker branch in onClick.
        if (requestType == 2 || 16 == requestType) {
            tvBtnLeft.setText(getResources().getString(2131493998));
        } else {
            setLeftViewName(getIntent());
        }

        boolean isFromHomeShare = getIntent().getExtras().getBoolean("home", false);
        // Launches from the home share entry replace uri with the one onDestroy stored earlier,
        // when there is one.
        if (isFromHomeShare) {
            SharedPreferences sp = getSharedPreferences("sp", 0);
            String savedUri = (sp != null) ? sp.getString("savedUri", null) : null;
            if (savedUri != null)
                uri = Uri.parse(savedUri);
        }
        // Starting progress for modes 5 and 7, where a transfer may already be running.
        int progress = getIntent().getExtras().getInt("progress", 0);
        switch (requestType) {
            case 1:
            case 2: {
                setTopBtnText(getString(2131493527),
                        getString(2131493521), getString(2131493528) + "... ");
                setTitleLeftViewHighligth();

                setBottomBtnText(null, null, null);
                progressBar.setProgress(0);
            }
                break;
            case 5: {
                setTopBtnText(getString(2131493542),
                        getString(2131493042), getString(2131493528) + "... ");
                setBottomBtnText(null, null, null);
                // Shows a thumbnail of at most 160dp square while the full image loads, or a
                // placeholder drawable if decoding fails.
                Bitmap thumb = ImageUtil.decodeScaledBitmap(thumbPath, (int) (160f * density),
                        (int) (160f * density));
                if (thumb != null)
                    mSwitcher.setImageBitmap(thumb);
                else
                    mSwitcher.setImageDrawable(getResources().getDrawable(2130837872));
                progressBar.setProgress(progress);
            }
                break;
            case 6: {
                setTopBtnText(getString(2131493527), null,
                        getString(2131493528) + "...");
                // Only the presence of fromHistory matters, not its value: it hides the right
                // custom-emoticon button.
                if (getIntent().getExtras().containsKey("fromHistory")) {
                    setBottomBtnText(getString(2131493529), null, null);
                } else {
                    setBottomBtnText(getString(2131493529), null,
                            getString(2131493530));
                }
                progressBar.setProgress(0);
            }
                break;
            case 7: {
                setTopBtnText(getString(2131493543), getString(2131493042),
                        getString(2131493528) + "... ");
                setBottomBtnText(null, null, null);
                progressBar.setProgress(progress);
            }
                break;
            case 0x8: {
                setTopBtnText(getString(2131493527), null,
                        getString(2131493528) + "...");
                setBottomBtnText(null, null, null);
                progressBar.setProgress(0);
            }
                break;
            case 9: {
                setTopBtnText(getString(2131493527),
                        getString(2131493540), getString(2131493528) + "...");
                setBottomBtnText(null, getString(2131493050), null);
                progressBar.setProgress(0);
            }
                break;
            case 10: {
                setTopBtnText(getString(2131493527), null,
                        getString(2131493528) + "...");
                setBottomBtnText(null, null, null);
                progressBar.setProgress(0);
            }
                break;
            case 13:
            case 15: {
                setTopBtnText(getString(2131493527), getString(2131493639),
                        getString(2131493528) + "... ");
                setBottomBtnText(null, null, getString(2131493536));
                progressBar.setProgress(0);
            }
                break;
            case 14: {
                setTopBtnText(getString(2131493527), null,
                        getString(2131493528) + "... ");
                setBottomBtnText(null, getString(2131493050), null);
                progressBar.setProgress(0);
            }
                break;
            case 16:
            case 17: {
                tvTextSize.setVisibility(View.GONE);
                setTopBtnText(getString(2131493661), getString(2131493043), null);

                setBottomBtnText(null, null, null);

                // The clip view receives both screen edges and a 60 percent window: a 720x1280
                // display gives short 720 and long 1280, with a 432x768 window.
                RelativeLayout layout = (RelativeLayout) RootLayout;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        -1, -1);
                int width = getWindowManager().getDefaultDisplay().getWidth();
                int height = getWindowManager().getDefaultDisplay().getHeight();
                int shortEdge;
                int longEdge;
                if (width > height) {
                    shortEdge = height;
                    longEdge = width;
                } else {
                    shortEdge = width;
                    longEdge = height;
                }
                clipView = new ClipView(this, this, shortEdge, longEdge, (int) (shortEdge * 0.6),
                        (int) (longEdge * 0.6));

                // Inserted at child index 1 of the root layout so it sits over child 0.
                layout.addView(clipView, 1, params);
                break;
            }
            case 18: {
                setTopBtnText(getString(2131493527), getString(2131493639), null);
                setBottomBtnText(null, null, null);

                RelativeLayout layout = (RelativeLayout) RootLayout;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        -1, -1);
                int width = getWindowManager().getDefaultDisplay().getWidth();
                int height = getWindowManager().getDefaultDisplay().getHeight();

                int shorterEdge = (width > height) ? height : width;

                // The cover clip uses a fixed 480 by 480 and a square 60 percent window of the
                // shorter edge, for example 432 on a 720-wide display.
                clipView = new ClipView(this, this,
                        480,
                        480, (int) (shorterEdge * 0.6),
                        (int) (shorterEdge * 0.6));

                layout.addView(clipView, 1, params);
                clipView.setVisibility(View.VISIBLE);
            }
                break;
            case 801:
            case 802: {
                setTopBtnText(getString(2131493527), getString(2131493639),
                        getString(2131493528) + ": ");
                setBottomBtnText(null, null, null);
                progressBar.setProgress(0);
            }
                break;
            case 803:
            case 804: {

                setTopBtnText(getString(2131493527), getString(2131493521),
                        getString(2131493528) + ": ");
                setTitleLeftViewHighligth();

                setBottomBtnText(null, null, null);

                RelativeLayout layout = (RelativeLayout) RootLayout;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        -1, -1);
                // The avatar crop region is a square sized by AvatarUtil from the screen size; it
                // stays invisible here.
                int shortEdge = AvatarUtil.getAvatarLengthOfEdge(srcWidth, srcHeight);
                regionView = new RegionView(this, null, shortEdge, shortEdge);
                layout.addView(regionView, 1, params);
                regionView.setVisibility(View.INVISIBLE);

            }
                break;
            case 880: {
                mImageView.setShadow(true);

                // A missing card leaves the count at 0 and the joined keys empty, and that empty
                // string is what gets split into fileKeysList.
                card = fetchCard(touin);
                if (card != null) {
                    photosInAlbumCount = card.getPicCountInAlbum();
                    joinedFileKeys = card.getStrJoinHexAlbumFileKey();
                }

                indexInAlbum = bundle.getInt("curr_index");
                currFileKey = bundle.getString("filekey");
                fileKeysList = CardHandler.getFileKeysHexStr(joinedFileKeys);

                {
                    // The root listener is removed so the album workspace gets the touches through
                    // its own listener.
                    RootLayout.setOnTouchListener(null);
                    mSwitcher.setVisibility(View.GONE);
                    albumWorkspace.setVisibility(View.VISIBLE);
                    albumWorkspace.setBackgroundDrawable(null);
                    albumWorkspace.setUin(touin);
                    albumWorkspace.setFileKeyList(fileKeysList, indexInAlbum);

                    albumWorkspace.setOnScreenChangeListener(new ScreenChangeListener(this));

                    {
                        // Starts the TIMEOUT countdown on transferListener, removed in onDestroy
                        // if still pending.
                        transferListener.sendEmptyMessageDelayed(TIMEOUT, TIMEOUT_INT);
                    }
                }

                {
                    final String currAlbumBigPortraitPath = CardHandler
                            .getPortrailPath(HexUtil.hexString2String(currFileKey),
                                    CardHandler.getAlbumBigImgScale(this));

                    File dataFile = new File(currAlbumBigPortraitPath);
                    String progressTip = this.getString(2131493542) + "...";
                    // The loading tip is dropped when the big image is already cached with
                    // non-zero length.
                    if (dataFile.exists() && dataFile.length() != 0) {
                        progressTip = null;
                    }
                    // Only the owner's album gets the delete button, whose tap goes to
                    // DeleteClickListener instead of onClick.
                    if (app.getCurrentUin().equals(touin)) {
                        setBottomBtnText(null, null, getString(2131493050));
                        setTopBtnText(
                                getString(2131493545) + (indexInAlbum + 1) + "/"
                                        + photosInAlbumCount,
                                null, progressTip);
                        btnRight.setOnClickListener(new DeleteClickListener(this));
                    } else {
                        setBottomBtnText(null, null, null);
                        setTopBtnText(
                                getString(2131493545) + (indexInAlbum + 1) + "/"
                                        + photosInAlbumCount,
                                null, null);
                    }
                }

                // Fills the title, progress and paging for the start index.
                slideToPortrait(indexInAlbum);
            }
                break;
            case 881: {
                mImageView.setShadow(true);
                setTopBtnText(getString(2131493544), null, null);
                setBottomBtnText(null, null, null);
                short faceId = getIntent().getShortExtra("faceid", (short) 0);
                ArrayList uins = new ArrayList();
                uins.add(touin);

                // The shown portrait comes from the face drawable for faceid; when it converts to
                // a bitmap the switcher shows that, otherwise mImageView gets the drawable
                // directly.
                card = ((FriendManager) app.getManager("FRIEND_MANAGER"))
                        .findCard(touin);
                final Drawable lbsPortrait = app.getFaceDrawable(faceId,
                        touin, false, false);
                Bitmap bm = SkinUtils.getDrawableBitmap(lbsPortrait);

                if (bm != null)
                    mSwitcher.setImageBitmap(bm);
                else
                    mImageView.setImageDrawable(lbsPortrait);

                tvTextSize.setText("");
                tvTextSize.setVisibility(View.INVISIBLE);
            }
                break;
        }

        // A content uri is resolved to a file path; without one the imageUri extra is used as the
        // path.
        if (uri != null)
            filePath = ImageUtil.getRealPathFromContentURI(this, uri);
        else
            filePath = getIntent().getStringExtra("imageUri");
    }

    /**
     * Sets the highlight background on the right title view, tvBtnRight, if it exists.
     */
    private void setTitleLeftViewHighligth() {

        if (tvBtnRight != null)
            tvBtnRight.setBackgroundResource(2130838781);

    }

    /**
     * Asks for 50 more file keys starting after those held locally when the album has more than 8
     * pictures, not all keys are local yet, and pos is among the last 8 loaded. For example, 30
     * total and 20 loaded trigger a request for positions 12 to 19. card must be non-null.
     */
    public void checkAlbumPageInfo(int pos) {

        int totalInArray = card.getLocalPicKeysCount();
        int totalIndesc = card.getPicCountInAlbum();
        if (totalIndesc > 8 && totalInArray < totalIndesc &&
                pos < totalInArray && pos >= (totalInArray - 8)) {
            cardHandler.requestAlbumFileKeys(touin, totalInArray, 50,
                    new byte[0]);
        }
    }

    public void updateImageInfo(int indexInAlbum) {

        // Out-of-range indexes are ignored and nothing changes.
        if (indexInAlbum >= 0 && indexInAlbum < fileKeysList.size()) {
            this.indexInAlbum = indexInAlbum;
            ivTitleName.setText(getString(2131493545) + (this.indexInAlbum + 1)
                    + "/" + photosInAlbumCount);
            currFileKey = (String) fileKeysList.get(this.indexInAlbum);

            final String currAlbumBigPortraitPath = CardHandler.getPortrailPath(
                    HexUtil.hexString2String(currFileKey),
                    CardHandler.getAlbumBigImgScale(this));

            File dataFile = new File(currAlbumBigPortraitPath);
            String progressTip = this.getString(2131493542) + "...";

            Integer progress = (Integer) albumProgressMap
                    .get(HexUtil.hexString2String(currFileKey));
            // If the big image is missing or empty, loading is marked unfinished and any saved
            // percent for the key is restored on the bar.
            if (!dataFile.exists() || dataFile.length() == 0) {
                picLoadingFinished = false;
                if (progress != null) {
                    progressBar.setProgress(progress);
                }
            } else {

                // Integer division gives whole kilobytes: 153600 bytes shows as 150KB.
                progressTip = getString(2131493528) + "："
                        + dataFile.length() / 1024 + "KB";
                setBottomBtnText(null, null, (app.getCurrentUin().equals(touin)) ?
                        getString(2131493050) : null);
                picLoadingFinished = true;

                // A stored 100 means the download has finished, so the bar goes back to 0; other
                // stored values are shown as they are.
                if (progress != null) {
                    if (100 == progress) {
                        progressBar.setProgress(0);
                    } else
                        progressBar.setProgress(progress);
                } else {
                    progressBar.setProgress(0);
                }
            }

            setTopBtnText(getString(2131493545) + (this.indexInAlbum + 1) + "/"
                    + photosInAlbumCount, null, progressTip);
        }
    }

    /**
     * Field listeners are built at construction; setupOnTouchListeners attaches them.
     */
    View.OnTouchListener albumWorkspaceListener = new AlbumTouchListener(this);

    View.OnTouchListener rootListener = new RootTouchListener(this);

    /**
     * Checks paging before updating the title and progress, so any request for more keys starts
     * from the new position.
     */
    public void slideToPortrait(int pos) {

        if (pos >= 0 && pos < fileKeysList.size()) {
            currFileKey = (String) fileKeysList.get(pos);

            checkAlbumPageInfo(pos);
            updateImageInfo(pos);

        }
    }

    /**
     * Zooms whatever getZoomee returns: enlarge true calls zoomOut and false calls zoomIn, as
     * ImageViewTouche names them.
     */
    void ZoomImageView(boolean enlarge) {


        ImageViewTouche child = getZoomee();
        if (enlarge) {
            child.zoomOut();
        } else {
            child.zoomIn();
        }
    }

    /**
     * The angle changes even when there is no bitmap to rotate; it is applied only to a view that
     * holds one.
     */
    void RotatemImageView(boolean rotate) {
        if (rotate)
            mRotation += 90;
        else
            mRotation -= 90;

        ImageViewTouche child = getZoomee();
        if (child.getRotateBitmap().getBitmap() != null) {
            child.getRotateBitmap().setRotation(mRotation);
            child.setImageRotateBitmapResetBase(child.getRotateBitmap(), true);

        }

    }

    /**
     * Removes the temp.jpg file under the thumb folder of the SD card path, if present.
     */
    private void deleteTempPic() {
        File file = new File(AppConstants.SDCARD_PATH + "thumb/temp.jpg");
        if (file.exists())
            file.delete();
    }

    /**
     * With no clip bitmap, uiNotifyHandler gets message 1 at once and message 2 after 2000 ms;
     * otherwise ChatBackgroundThread handles the bitmap.
     */
    private void setChatBackgroundPic() {
        Bitmap b = clipView.getClipBitmap();
        if (b == null) {
            uiNotifyHandler.sendEmptyMessage(1);
            uiNotifyHandler.sendEmptyMessageDelayed(2, 2000);
        } else {
            new ChatBackgroundThread(this, b).start();
        }
    }

    /**
     * Builds the result for each mode. A non-zero rotation is first written as a rotated JPEG.
     * Crop, avatar and portrait modes then leave through their own branches, and chat sends cap
     * the size, register the outgoing message and set RESULT_OK. It does not finish the activity;
     * onClick does that for the modes that close.
     */
    private void sendPic() {
        if (sendBtnPressed) {
            return;
        }
        sendBtnPressed = true;
        Intent intent = new Intent();
        if (mRotation != 0) {
            try {
                Bitmap b = mImageView.getRotateBitmap().getBitmap();
                int width = b.getWidth();
                int height = b.getHeight();
                Matrix m = new Matrix();
                m.setRotate(mRotation);

                // The rotation matrix is applied with filtering; at 90 or 270 degrees width and
                // height swap in the new bitmap.
                Bitmap newb = Bitmap.createBitmap(b, 0, 0, width, height, m, true);

                FileOutputStream fos;
                // The rotated copy goes to a path derived from the source and angle and becomes
                // filePath and uri, and a 160x160 thumbnail is regenerated for it.
                String rotatedPath = ImageUtil.getToSendPicPath(filePath, mRotation);
                fos = new FileOutputStream(rotatedPath);
                filePath = rotatedPath;
                uri = Uri.parse(filePath);

                newb.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ImageUtil.compressImagetoSize(this, filePath,
                        ImageUtil.getThumbPath(this, uri),
                        160, 160);
            } catch (FileNotFoundException e) {
            }
        }
        // Modes 13 and 15 stop after any rotation and set no result here.
        if (requestType == 13 || requestType == 15) {
            return;
        }

        if ((804 == requestType) || (803 == requestType)) {

            // The clipped region becomes the avatar, and filePath points at the avatar temp path
            // while AvatarUploadThread runs.
            Bitmap clipedBitmap = regionView.createClipBitmap();

            filePath = AvatarUtil.getUploadAvatarTempPath();

            new AvatarUploadThread(PhotoPreview.this, clipedBitmap).start();

            // The title changes to the uploading state; its right label is the one onClick maps to
            // cancelSendPic.
            setTopBtnText(getString(2131493533), getString(2131493042),
                    getString(2131493528) + "...");

            setBottomBtnText(null, null, null);
            progressBar.setProgress(0);

            return;
        }

        // Portrait album modes return the new path with changed=true, free the bitmap and finish.
        if ((802 == requestType) || (801 == requestType)) {
            Intent result = new Intent();
            result.putExtra("changed", true);
            result.putExtra("added_filepath", filePath);
            setResult(Activity.RESULT_OK, result);
            recycleCurrImage();
            finish();
            return;
        }

        if (18 == requestType) {
            Bitmap b = clipView.getClipBitmap();

            // Cover images go under temp/ with the current time in milliseconds as the name
            // prefix.
            filePath = AppConstants.SDCARD_PATH + "temp/" + System.currentTimeMillis() + "cover.png";
            new CoverSaveThread(PhotoPreview.this, b).start();
            return;
        }

        if (!(getIntent().getExtras().getInt("requestType", -1) == 9)) {
            if (PhotoPreview.this.curType == 1
                    || PhotoPreview.this.curType == 1001
                    || PhotoPreview.this.curType == 2000
                    || PhotoPreview.this.curType == 3000) {
                // The size cap is 1 MiB (1048576 bytes) for group, LBS and discussion chats, or
                // the LBS setting when curType is 1001. Larger files are compressed to a new path,
                // and a failed compression clears sendBtnPressed.
                int maxSize = 1024 * 1024;
                if (curType == 1001) {
                    maxSize = AppSetting.LBS_MAX_PHOTO_SIZE;
                }
                File file = new File(filePath);
                if (file.length() > maxSize) {
                    try {
                        filePath = ImageUtil.compressImageForGroup(PhotoPreview.this,
                                filePath, maxSize);
                        uri = Uri.parse(filePath);
                    } catch (Exception e) {
                        sendBtnPressed = false;
                    }
                }
            }
        } else {
            // Mode 9 removes the existing message for touin and _id before a new one is created
            // below.
            app.getMessageFacade().removeMessage(
                    touin, curType,
                    _id);
        }

        // The new message id is computed here, so createPicMessageToShow runs before setResult; it
        // is 0 when filePath is null.
        intent.putExtra("fileId", createPicMessageToShow());
        intent.putExtra("custEmo", false);
        intent.putExtra("fileSize", fileSize);
        intent.putExtra("fileType", fileType);
        intent.putExtra("filePath", filePath);
        if (!intent.getExtras().containsKey("fileId")) {
            intent.putExtra("fileId", _id);
        }

        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Copies the current filePath (srcPath is not read) to targetPath and shows a toast. On
     * success it finishes everywhere except album mode 880; on failure it stays open.
     */
    public void doSavePic(String srcPath, String targetPath) {
        if (FileUtils.copyFile(filePath, targetPath)) {
            Toast.makeText(this, getString(2131493547) + " " + AppConstants.SDCARD_IMG_SAVE,
                    Toast.LENGTH_SHORT).show();
            if (!isInPortrait() || requestType != 880) {
                finish();
            }
        } else {
            Toast.makeText(this, getString(2131493548), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the save path from the save folder, touin and the last path segment: "/a/pic.jpg"
     * with touin "123" becomes the folder plus "123pic.jpg". A null path, a path without a slash
     * or one ending in a slash gives "".
     */
    private String getTargetFilePath(String path) {
        String targetPath = "";
        if (path != null) {
            int slashIndex = path.lastIndexOf("/");
            if (slashIndex >= 0 && slashIndex < path.length() - 1) {
                targetPath = AppConstants.SDCARD_IMG_SAVE + touin + path.substring(slashIndex + 1);
            }
        }
        return targetPath;
    }

    private void savePic() {
        // The save folder is created first so the existence check and the copy have a directory to
        // work in.
        new File(AppConstants.SDCARD_IMG_SAVE).mkdirs();
        String targetFilePath = getTargetFilePath(filePath);
        // An existing target is not overwritten straight away; a dialog asks, and
        // ConfirmSaveListener gets the target path.
        if (!new File(targetFilePath).exists()) {
            doSavePic(filePath, targetFilePath);
        } else {
            // the target already exists, ask before overwriting it
            DialogUtil.createCustomDialog(this, 230)
                    .setTitleText(getString(2131493550))
                    .setMessageText(getString(2131493552))
                    .setPositiveButton(getString(2131493551), new ConfirmSaveListener(this, targetFilePath))
                    .setNegativeButton(getString(2131493041), new CancelClickListener(this))
                    .show();
        }
        // Asks the media scanner to index the target path so the saved copy shows in the gallery.
        Uri scanUri = Uri.parse("file://" + targetFilePath);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanUri));
    }

    /**
     * Does nothing when both uri and filePath are null; otherwise it resets status and rotation,
     * shows the spinner and queues decoding on the pool.
     */
    public void LoadPreviewPhoto() {
        if (uri != null || filePath != null) {
            currentStatus = -1;
            waitting.setVisibility(View.VISIBLE);
            es.execute(new LoadPreviewRunnable(this, filePath, 0));
            rotation = 0;
        }
    }

    /**
     * Decodes path at full size when pixelCount lies between 0 and the screen area; otherwise it
     * first measures a sample size suited to the mode and then decodes. For example, a 720x1280
     * screen has area 921600, so a 3,000,000-pixel image is subsampled. Modes 1 and 2 also write a
     * chat thumbnail before decoding.
     */
    public Bitmap getPreviewBitmap(String path, int pixelCount, int mode) throws FileNotFoundException {
        long size = pixelCount;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Purgeable decoding lets the system drop pixel memory under pressure on the platform
        // versions that honour these options.
        options.inPurgeable = true;
        options.inInputShareable = true;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        if (requestType == 1 || requestType == 2) {
            ImageUtil.compressAIOThumbImg(this, path, ImageUtil.getThumbPath(this, uri));
        }
        Bitmap bitmap;
        if (size >= 0 && size <= widthPixels * heightPixels) {
            FileInputStream fis = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(fis);
            } finally {
                closeQuietly(fis);
            }
        } else {
            // Measuring the ratio uses up this stream, so a second stream is opened for the actual
            // decode.
            FileInputStream ratioIs = new FileInputStream(path);
            try {
                if (requestType == 16 || requestType == 17) {
                    options.inSampleSize = ImageUtil.getBackgroundOptRatio(ratioIs, widthPixels,
                            heightPixels);
                } else if (803 == requestType || 804 == requestType) {
                    options.inSampleSize = ImageUtil.getClipOptSampleSize(ratioIs,
                            regionView.clipWidth, regionView.clipHeight);
                } else {
                    // General modes round the ratio to the nearest integer, for example 2.6
                    // becomes 3.
                    options.inSampleSize = (int) Math.round(ImageUtil.getOptRatio(ratioIs,
                            widthPixels, heightPixels));
                }
            } finally {
                closeQuietly(ratioIs);
            }
            QLog.d(TAG, "getPreviewBitmap, SampleSize = " + options.inSampleSize);
            FileInputStream fis = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            } finally {
                closeQuietly(fis);
            }
        }
        return bitmap;
    }

    /**
     * Closes the stream and ignores any IOException.
     */
    private static void closeQuietly(FileInputStream is) {
        try {
            is.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns the percent of the needed memory that fits in three quarters of the max heap. With a
     * 64 MB max heap the budget is 48 MB; if size plus native allocation plus pad is 60 MB, the
     * result is floor(4800/60) = 80. Sizes of 0 or less, or needs below the budget, give 100.
     */
    public int getBitmapFitsInMemory(long size) {
        long totalMemory = 0;
        long currentFreeMemory = 0;
        int ret = 100;

        if (size > 0) {
            currentFreeMemory = size + Debug.getNativeHeapAllocatedSize()
                    + getHeapPad();
            totalMemory = (Runtime.getRuntime().maxMemory() * 3) / 4;

            if (currentFreeMemory < totalMemory)
                ret = 100;
            else
                ret = (int) Math.floor((totalMemory * 100) / currentFreeMemory);
        }

        return ret;
    }

    /**
     * Pads by the larger of 4 MiB (16 shifted left by 18 = 4194304) and one tenth of the max heap;
     * 64 MB gives 6.4 MB.
     */
    private long getHeapPad() {
        int HEAP_MIN_FREE = 16 << 18;
        long heapUtilization = (long) Math.floor(Runtime.getRuntime().maxMemory() * .1);
        return Math.max(HEAP_MIN_FREE, heapUtilization);
    }

    /**
     * Takes the text after the last slash of filePath, so a path ending in a slash gives "" and
     * one with no slash gives null. When filePath is null it uses the given file's own name.
     */
    public String getPicFilename(File srcDirFile) {
        String filename = null;

        if (filePath != null) {
            int nIndex = filePath.lastIndexOf('/') + 1;
            if (nIndex > 0) {
                filename = filePath.substring(nIndex);
            }
        } else {
            filename = srcDirFile.getName();
        }
        return filename;
    }

    /**
     * Shows album picture fk at scale s. A cached file is decoded, turned upright and posted as
     * ON_SET_IMG_BMP; otherwise a thumbnail or default image is posted and a download starts. It
     * returns false only when decoding the cached file yields null.
     */
    protected boolean initPortraitImage(String fk, int s) {
        boolean retVal = true;
        rotation = 0;
        mRotation = 0;
        final String currAlbumBigPortraitPath = CardHandler.getPortrailPath(
                HexUtil.hexString2String(fk), s);
        File dataFile = new File(currAlbumBigPortraitPath);
        // A zero-length cache file is deleted so the download branch runs instead of decoding an
        // empty file.
        if (dataFile.exists() && 0 == dataFile.length()) {
            dataFile.delete();
        }
        try {
            if (dataFile.exists()) {
                uiHandler.sendEmptyMessage(ON_SHOW_WAIT_PROGRESS);

                int rotateDegree = ImageUtil.getRotateDegree(dataFile
                        .getAbsolutePath());
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int widthCount = dm.widthPixels;
                int heightCount = dm.heightPixels;
                Bitmap bm = null;
                BitmapFactory.Options o = new BitmapFactory.Options();
                FileInputStream is = new FileInputStream(dataFile);
                // Here the ratio is truncated by the cast, so 2.6 becomes 2, unlike the rounding
                // in getPreviewBitmap.
                int mSampleSize = (int) ImageUtil.getOptRatio(is, widthCount,
                        heightCount);
                o.inSampleSize = mSampleSize;
                is.close();

                try {
                    bm = BitmapManager.decodeFile(
                            currAlbumBigPortraitPath, o);
                    if (bm == null) {
                        retVal = false;
                    } else {
                        // Only non-zero multiples of 90 are applied, rotating about the center
                        // with filtering.
                        if (rotateDegree != 0 && rotateDegree % 90 == 0) {

                            float fWidth = bm.getWidth();
                            float fHeight = bm.getHeight();
                            Matrix matrix = new Matrix();
                            matrix.setRotate(rotateDegree, fWidth / 2, fHeight / 2);
                            bm = Bitmap.createBitmap(bm, (int) 0, (int) 0, (int) fWidth,
                                    (int) fHeight, matrix, true);

                        }

                        // uri and filePath now name the cached big image, so save and send act on
                        // it.
                        uri = Uri.parse(currAlbumBigPortraitPath);
                        filePath = currAlbumBigPortraitPath;
                        Message msg = handler.obtainMessage(ON_SET_IMG_BMP, bm);
                        handler.sendMessage(msg);
                    }
                } catch (OutOfMemoryError e) {
                    QLog.w(TAG, "OOM!!! " + e.toString());
                    System.gc();
                }

                uiHandler.sendEmptyMessage(ON_HIDE_WAIT_PROGRESS);

                // Marks the key as complete; updateImageInfo shows 0 for a stored 100.
                albumProgressMap.put(HexUtil.hexString2String(fk), 100);
                progressBar.setProgress(0);
            } else {
                // Before downloading, the page shows the cached thumbnail or, failing that, a
                // default drawable.
                Bitmap bmHeadImg = BitmapManager
                        .decodeFile(
                                CardHandler.getPortrailPath(fk, albumThumbScale));
                Message msg = null;
                if (null != bmHeadImg) {
                    msg = handler.obtainMessage(ON_SET_IMG_BMP, bmHeadImg);
                } else {
                    Bitmap bmDefaultImg = SkinUtils
                            .getDrawableBitmap(getResources().getDrawable(
                                    2130837872));
                    msg = handler.obtainMessage(ON_SET_IMG_BMP, bmDefaultImg);
                }
                handler.sendMessage(msg);
                try {
                    final String fileKey = HexUtil.hexString2String(fk);
                    // Downloads the big image for the current account into the cache path at scale
                    // s.
                    app.getTransFileController()
                            .downloadAlbumImage(
                                    app.getCurrentUin(),
                                    currAlbumBigPortraitPath,
                                    fileKey,
                                    (short) s,
                                    0,
                                    1);
                } catch (Exception e2) {
                    // Any partial file left by a failed start is removed, so the next attempt
                    // begins from nothing.
                    if (dataFile.exists()) {
                        dataFile.delete();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        return retVal;
    }

    /**
     * Writes a JPEG thumbnail of at most 160x160 for uri, only when none exists yet. The scaled
     * copy is recycled when it differs from the original, and every exception is swallowed.
     */
    public void saveFrame0ToThumbnail(Bitmap originalBmp, int ww, int hh) {

        FileOutputStream fos;
        try {
            if (originalBmp == null) {
                return;
            }
            String zoomOutFileName = ImageUtil.getThumbPath(this, uri);
            File zoomOutFile = new File(zoomOutFileName);
            if (!zoomOutFile.exists()) {
                zoomOutFile.createNewFile();
                fos = new FileOutputStream(zoomOutFile);
                try {
                    Bitmap bm = ImageUtil.zoomIn(originalBmp, Math.min(ww,
                            160), Math.min(hh, 160));

                    if (bm != null) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        if (!bm.equals(originalBmp))
                            bm.recycle();
                    }
                    fos.flush();

                } catch (Exception e) {
                } finally {
                    if (fos != null)
                        fos.close();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Without returned data, uploadPhotoUri is used as the picked uri.
            Uri pickedUri = (data == null) ? null : data.getData();
            if (pickedUri == null) {
                pickedUri = uploadPhotoUri;
            }

            String iPath = ImageUtil.getRealPathFromContentURI(this, pickedUri);

            // Non-picture or missing files stop with a toast; a path that cannot be resolved skips
            // both checks and leaves filePath null.
            if (iPath != null) {
                if (!FileUtils.isPicFile(iPath)) {
                    Toast.makeText(this, getString(2131493500), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (!new File(iPath).exists()) {
                    Toast.makeText(this, getString(2131493501), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            uri = pickedUri;
            filePath = iPath;

            // The picker request code becomes the mode before HandlePreviewPhoto, because
            // needInitCompress reads requestType.
            this.requestType = requestCode;

            HandlePreviewPhoto();
            switch (requestCode) {
                case 803:
                case 804:
                    this.requestType = requestCode;
                    // The new mode is also written into the intent, since cancelSendPic reads
                    // requestType from the extras.
                    getIntent().putExtra("requestType", requestCode);
                    setTopBtnText(getString(2131493556), getString(2131493639),
                            null);
                    setBottomBtnText(null, null, null);
                    RelativeLayout.LayoutParams zoomImageViewLayout = (RelativeLayout.LayoutParams) mSwitcher
                            .getLayoutParams();
                    zoomImageViewLayout.width = -1;
                    zoomImageViewLayout.height = -1;
                    mSwitcher.setLayoutParams(zoomImageViewLayout);

                    // Avatar modes show the decoded original at once, filling the switcher.
                    Bitmap originalPhoto = BitmapManager.decodeFile(iPath);
                    mSwitcher.setImageBitmap(originalPhoto);
                    break;
            }

        }
    }

    /**
     * Portrait modes are 801 to 804 and album mode 880; the transfer filter, the click branches
     * and the back handling depend on this set.
     */
    public boolean isInPortrait() {
        if ((802 == requestType) ||
                (801 == requestType) || (804 == requestType) ||
                (880 == requestType) ||
                (803 == requestType)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onBackEvent() {

        boolean toReturn = false;
        // Returning true tells the caller the back press was handled here.
        if (isInPortrait() && true == isUploadingPortrait) {
            cancelSendPic();
            recycleCurrImage();
            finish();
            toReturn = true;
        } else if (880 == requestType) {
            // While the delete progress dialog is showing, album mode leaves back unhandled and
            // returns false.
            if (null == deletingProgressDlg || !deletingProgressDlg.isShowing()) {
                finish();
                toReturn = true;
            }
        }
        return toReturn;
    }

    /**
     * Clears the bitmap of the switcher's current view, which must be an ImageViewTouche, then
     * suggests a collection.
     */
    public void recycleCurrImage() {

        ((ImageViewTouche) mSwitcher.getCurrentView()).setImageBitmap(null);
        System.gc();
    }

    /**
     * Modes 1, 2, 10, 16, 18, 801 and 802 compress before the first display; HandlePreviewPhoto
     * relies on this.
     */
    public boolean needInitCompress() {

        boolean compressAtInitFlag;

        switch (requestType) {
            case 1:
            case 2:
            case 0xa:
            case 16:
            case 18:
            case 801:
            case 802:
                compressAtInitFlag = true;
                break;
            default:
                compressAtInitFlag = false;
                break;
        }

        return compressAtInitFlag;
    }

    /**
     * A GIF in mode 2, and modes 5 to 8 whatever the file type, ask for resizing.
     */
    public boolean needResizePhoto() {

        boolean needFlag;
        if (isGIF && 2 == requestType)
            needFlag = true;
        else
            switch (requestType) {
                case 5:
                case 6:
                case 7:
                case 8:
                    needFlag = true;
                    break;
                default:
                    needFlag = false;
                    break;
            }
        return needFlag;
    }

    /**
     * Sets the fake progress step from the network: network type 1 uses divisor 2, giving 82/(2*4)
     * = 10. The slow mobile types use 8, giving 82/32 = 2, and other mobile types use 4, giving
     * 82/16 = 5, all with integer division.
     */
    public final void initAlbumFakeProgressConf() {

        int div = 0;
        if (1 == NetworkUtil.getNetworkType(BaseApplication.getContext())) {
            div = 0x2;
        } else {
            TelephonyManager telManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            switch (telManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    div = 0x8;
                    break;
                default:
                    div = 0x4;
                    break;
            }
        }

        progressInterval = MAX_ALBUM_FAKE_PROGRESS_VAL / (div * 0x4);
    }

    /**
     * Returns true and posts a notice on the UI thread in portrait, background and cover modes; in
     * all other modes it returns false and posts nothing.
     */
    public boolean chekNotifyGifNotAllowed() {
        boolean toReturn = true;

        if (isInPortrait()) {
            runOnUiThread(new PortraitNotifyRunnable(this));
        } else if (16 == requestType
                || 17 == requestType
                || 18 == requestType) {
            runOnUiThread(new GifNotifyRunnable(this));
        } else {
            toReturn = false;
        }

        return toReturn;
    }

    /**
     * Looks up the card for uin through the friend manager; the result can be null.
     */
    public Card fetchCard(final String uin) {
        return ((FriendManager) app.getManager("FRIEND_MANAGER"))
                .findCard(uin);
    }

    // Scales small images up to a minimum edge and caps large ones at the preview area
    public Rect calculateViewSize(int width, int height) {
        Rect rect;
        // With density 2 the minimum edge is 96: a 30x20 image becomes 96 by 20*96/30 = 64, and a
        // 200x100 image becomes 400x200 because 400 is below maxW. A 500-wide image is capped to
        // maxW by maxH. Zero or negative sizes return null.
        if (width > 0 && height > 0) {
            int viewWidth = (int) (48f * density);
            int viewHeight;
            if (width > height) {
                if (width < viewWidth) {
                    viewHeight = height * viewWidth / width;
                } else if ((int) (width * density) < maxW) {
                    viewWidth = (int) (width * density);
                    viewHeight = (int) (height * density);
                } else {
                    viewWidth = maxW;
                    viewHeight = maxH;
                }
            } else if (height < viewWidth) {
                // Portrait small image: 20x30 with a 96 minimum gives width 20*96/30 = 64 and
                // height 96.
                int scaledWidth = width * viewWidth / height;
                viewHeight = viewWidth;
                viewWidth = scaledWidth;
            } else if ((int) (height * density) < maxH) {
                viewWidth = (int) (width * density);
                viewHeight = (int) (height * density);
            } else {
                viewWidth = maxW;
                viewHeight = maxH;
            }
            rect = new Rect(0, 0, viewWidth, viewHeight);
        } else {
            rect = null;
        }
        return rect;
    }

    /**
     * In album mode it takes the workspace child at the current screen, or the last child when
     * that slot is empty; other modes return mImageView.
     */
    public ImageViewTouche getZoomee() {
        ImageViewTouche zoomee;
        if (880 == requestType) {
            int currentScreen = albumWorkspace.getCurrentScreen();
            zoomee = (AlbumImageProxy) albumWorkspace.getChildAt(currentScreen);
            if (zoomee == null) {
                zoomee = (AlbumImageProxy) albumWorkspace.getChildAt(albumWorkspace.getChildCount() - 1);
            }
        } else {
            zoomee = mImageView;
        }
        return zoomee;
    }

    /**
     * Waits three seconds after the connection opens, and only when the last transfer failed.
     */
    @Override
    public void onConnOpened() {
        if (transfileError) {
            delayRetryTransfile(3 * 1000);
        }
    }

    /**
     * Posts a RetryTransfileRunnable on handler after delay milliseconds; nothing is posted if
     * handler is null.
     */
    private void delayRetryTransfile(long delay) {
        if (handler != null) {
            handler.postDelayed(new RetryTransfileRunnable(this), delay);
        }
    }

    /**
     * Finds the processor for touin and _id whose class matches curType and retries it. A missing
     * processor, or any other curType, does nothing.
     */
    public void retryTransfile() {
        if (curType == 2000 ||
                curType == 1001) {
            LbsTransfileProcessor lbsProcessor = (LbsTransfileProcessor) app.getTransFileController()
                    .findProcessor(touin, _id);
            if (lbsProcessor != null) {
                lbsProcessor.retry();
            }
        } else if (curType == 1) {
            GroupTransFileProcessor groupProcessor = null;
            groupProcessor = (GroupTransFileProcessor) app.getTransFileController().findProcessor(
                    touin, _id);
            if (null != groupProcessor) {
                groupProcessor.retry();
            }

        } else if (curType == 0) {
            BuddyTransfileProcessor buddyProcessor = null;
            buddyProcessor = (BuddyTransfileProcessor) app.getTransFileController().findProcessor(
                    touin, _id);
            if (null != buddyProcessor) {
                buddyProcessor.retry();
            }
        } else if (curType == 3000) {
            DiscussionTransFileProcessor disProcessor = null;
            disProcessor = (DiscussionTransFileProcessor) app.getTransFileController()
                    .findProcessor(touin, _id);
            if (null != disProcessor) {
                disProcessor.retry();
            }
        }
    }


}
