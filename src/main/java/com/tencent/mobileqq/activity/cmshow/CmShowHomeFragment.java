/*
 * Shows the home page of the CmShow avatar feature as a list. Its two header views hold the
 * animated avatar surface and the user's points, experience and level, and its rows are a ranking
 * built from cached friend cards. onCreateView wires the views, registers a card observer, starts
 * the shared action manager and attaches an ApolloSurfaceView. The observer's callbacks then load
 * the user's dress, end the loading state and rebuild rankList, which keeps the user's own entry
 * at index 0 before it goes to the adapter. Sharing turns a GL snapshot into a composed header
 * bitmap and sends it to a QZone post or to a chat picked in SelectMemberActivity, and
 * shareSnapTime blocks a second share until the first one ends. Launched activities and module
 * events report back through onActivityResult and onEvent, which refresh the header and list or
 * play the coin animation.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.activity.aio.item.FrameAnimationActor;
import com.tencent.mobileqq.activity.photo.PhotoUtils;
import com.tencent.mobileqq.activity.selectmember.ResultRecord;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.apollo.ApolloEngine;
import com.tencent.mobileqq.apollo.ApolloManager;
import com.tencent.mobileqq.apollo.ApolloRender;
import com.tencent.mobileqq.apollo.ApolloSurfaceView;
import com.tencent.mobileqq.apollo.CapsuleInfo;
import com.tencent.mobileqq.apollo.OnApolloViewListener;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.mobileqq.apollo.store.ApolloResDownloader;
import com.tencent.mobileqq.apollo.task.ApolloActionHelper;
import com.tencent.mobileqq.apollo.task.ApolloActionManager;
import com.tencent.mobileqq.apollo.task.ApolloRoleLoadParam;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.qqlite.data.Card;
import com.tencent.mobileqq.msf.core.NetConnInfoCenter;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.qqlite.utils.ViewUtils;
import com.tencent.module.IModule;
import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.widget.AbsListView;
import com.tencent.widget.AdapterView;
import com.tencent.widget.XListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mqq.app.AppRuntime;

/**
 * Acts as its own click, scroll, item-click, capsule-presenter and background-event listener, so
 * every callback below reads and writes this fragment's fields directly.
 */
public class CmShowHomeFragment extends Fragment implements View.OnClickListener, CapsulePresenter.onGetCapsuleInfoListener,
        CapsulePresenter.onGetMatureListListener, IObserver.background, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    QQAppInterface app;
    private RelativeLayout headerView;
    private RelativeLayout apolloContainer;
    private RelativeLayout coinButton;
    private RelativeLayout gradeButton;
    private TextView changeDressButton;
    private TextView exitButton;
    private TextView pointsText;
    private TextView experienceText;
    private TextView levelText;
    private ImageView shareImage;
    private LinearLayout loadingLayout;
    private RelativeLayout capsuleLayout;
    CapsulePresenter capsulePresenter;
    private CmShowHomeAdapter adapter;

    /**
     * Holds CmShowData entries and is handed to the adapter after each change. Once
     * refreshRankList has run, index 0 is the current user.
     */
    private ArrayList rankList = new ArrayList();
    /** 列表中位于数据项之前的头部视图数量 */
    private final int headerCount = 2;

    /**
     * Server time at which the current share started, or 0 when no share is running. It blocks
     * repeat taps in shareSnapshot and is also the token that the snapshot callback must echo
     * back.
     */
    long shareSnapTime = 0;
    private CardObserver cardObserver;
    boolean apolloReady = false; // 光有idle动作资源还不够，view需要回调onLoadFinish
    private Dialog gradeDialog;

    private Dialog coinInfoDialog;

    FrameAnimationActor frameActor;
    ImageView animImage;
    Dialog animationDialog;

    /**
     * Set to false by updateRankList when it prepends a local self entry because the ranking did
     * not start with the user. refreshRankList sets it back to true when it drops that duplicate
     * row.
     */
    private boolean selfIncluded = true;

    private OnApolloViewListener apolloListener;

    private String publishDir;

    /**
     * Open share dialog, or null once it has been dismissed or closed by onEvent.
     */
    Dialog shareDialog;
    /**
     * Composed snapshot kept from the moment chat sharing is chosen until the SelectMemberActivity
     * result arrives with request code 1300.
     */
    Bitmap shareBitmap;

    private View footerView;
    TextView footerText;
    View footerLoading;

    ApolloSurfaceView apolloView;
    /**
     * Orders CmShowData by price, highest first. Equal prices compare as 0, so Collections.sort
     * keeps them in their earlier order. For prices 30 and 50, compare returns 1, so the 50 entry
     * is placed first.
     */
    Comparator rankComparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareRank((CmShowData) lhs, (CmShowData) rhs);
        }

        public int compareRank(CmShowData left, CmShowData right) {
            int lPrice = left.getPrice();
            int rPrice = right.getPrice();
            if (lPrice == rPrice) {
                return 0;
            }
            if (lPrice > rPrice) {
                return -1;
            }
            return 1;
        }
    };
    private FrameAnimationActor.Listener coinListener;
    private FrameAnimationActor.Listener animListener;
    /**
     * Makes the more-list exposure report fire at most once for each fragment instance.
     */
    private boolean moreReported = false;
    XListView listView;
    /**
     * Returns the runtime only when it is a QQAppInterface. Any other runtime, or none, yields
     * null, and onCreateView stores that result in app.
     */
    private QQAppInterface getQQApp() {
        AppRuntime app = BaseApplicationImpl.getInstance().getRuntime();
        if (app != null && app instanceof QQAppInterface) {
            return (QQAppInterface) app;
        }
        return null;
    }

    public CmShowHomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // app must be assigned before initViews, because the CapsulePresenter and the adapter
        // built there both take it.
        app = getQQApp();
        View view = inflater.inflate(com.tencent.qqlite.modules.cmshow.R.layout.m, container, false);
        initViews(inflater, view);
        registerCardObserver();
        // Initializes the engine and then starts the shared action manager before the surface view
        // is created and attached to it.
        ApolloEngine.init();
        ApolloActionManager.getInstance().init(app);
        ApolloActionManager.getInstance().start();
        // Directory for saved share images, used by saveBitmapToFile and shareBitmapToQZone.
        publishDir = ApolloActionHelper.getApolloRootPath() + "publish/";
        apolloListener = new OnApolloViewListener() {

            @Override
            public void onSurfaceReady() {
            }

            @Override
            public void onNotifyEvent(String type) {
            }

            // Plays action 1 for the user and sets apolloReady. hideLoadingIfReady only hides the
            // loading layout once this flag is set, and this callback hides it itself when
            // resources are already loaded, so whichever of the two finishes last ends the loading
            // state.
            @Override
            public void onLoadFinish(int errorCode, int errorType) {
                ApolloActionManager.getInstance().playAction(null, app.getCurrentUin(), 1);
                apolloReady = true;
                // The resource callbacks may have come first and found the view not ready.
                loadingLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ApolloManager.resLoaded) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onApolloClick(int actionId) {
                // Tapping the avatar sends a click report and then tries to download the role's
                // next action.
                DataReportUtils.submitReport(app, DataReportUtils.buildShowHomeReport().setOperation("clk_show").build(app));
                Card self = ((FriendsManager) app.getManager(43))
                        .findCard(ApolloActionManager.getInstance().selfUin);
                // Falls back to role 1 when the user has no cached card or the card's roleID is
                // not positive.
                int roleId = (self != null && self.roleID > 0) ? self.roleID : 1;
                int nextAction = ApolloActionHelper.getNextActionId(roleId);
                if (nextAction == -1) {
                    // 没有新的动作资源可下载
                    return;
                }
                // 下载新的动作资源
                String[] apolloFileInfo = ApolloActionHelper.getActionFilePaths(1, nextAction, roleId, true);

                // getActionFilePaths returns the zip path at index 0 and its config at index 1.
                // Both are handed to the view's action loader, with nextAction passed as both
                // action ids.
                String zipPath = apolloFileInfo[0];
                String apolloConfig = apolloFileInfo[1];
                apolloView.getActionLoader().loadAction(1, nextAction, nextAction, zipPath, apolloConfig);
            }
        };
        apolloView = new ApolloSurfaceView(this.getActivity(), null);
        apolloView.setOnApolloViewListener(apolloListener);
        // Registers the view with the action manager under the home scene, so the playAction calls
        // in this fragment reach it.
        ApolloActionManager.getInstance().attachView(apolloView, ApolloActionManager.SCENE_HOME);
        RelativeLayout.LayoutParams rlParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
        apolloContainer.addView(apolloView, rlParams);
        DataReportUtils.submitReport(app, DataReportUtils.buildShowHomeReport().setOperation("exp_showhome").build(app));
        // The loading layout stays up until the resources are loaded and the view has called
        // onLoadFinish.
        if (!ApolloManager.resLoaded) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // The header and a list holding only the local self entry are shown at once. The server
        // ranking replaces that list through onGetRankList after requestCardUpdate.
        refreshHeader();
        addSelfRankData();

        requestCardUpdate();
        // Plays the coin animation right away if the task manager has coins that have not been
        // shown yet.
        startCoinAnimationIfReady();

        return view;
    }

    /**
     * Renders the header at exactly the screen width and height into an ARGB bitmap, lays the GL
     * snapshot over it at the top-left corner, and then draws the frame layout on top once more.
     * Returns null when the snapshot is null or drawing fails, which lets the caller reset the
     * share state.
     */
    private Bitmap captureHomeView(Bitmap avaterBitmap) {
        headerView.measure(View.MeasureSpec.makeMeasureSpec(ViewUtils.getScreenWidth(),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ViewUtils.getScreenHeight(), View.MeasureSpec.EXACTLY));

        // The loading and share views are hidden so that they do not appear in the captured image.
        LinearLayout loadingView = (LinearLayout) headerView.findViewById(R.id.fT);
        loadingView.setVisibility(View.GONE);

        View shareView = headerView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.E);
        shareView.setVisibility(View.GONE);

        Bitmap headerBitmap = Bitmap.createBitmap(headerView.getMeasuredWidth(),
                headerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(headerBitmap);
        // layout must follow measure so that draw uses the measured bounds and not the header's
        // on-screen size.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        headerView.draw(c);

        Bitmap resultBitmap = overlayBitmaps(avaterBitmap, headerBitmap);
        if (resultBitmap == null) {
            return null;
        }
        // Marks the result as opaque before the frame layout is drawn onto it.
        resultBitmap.setHasAlpha(false);
        Canvas canvas = new Canvas(resultBitmap);
        RelativeLayout frameLayout = (RelativeLayout) headerView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.r);
        frameLayout.draw(canvas);
        return resultBitmap;
    }

    /**
     * Starts a share by asking the render thread for one snapshot. The callback builds the image
     * and opens a dialog offering QZone or a chat.
     */
    private void shareSnapshot() {
        if (shareSnapTime != 0) {
            return; // 在分享的过程中，反复点图标，不做响应
        }
        DataReportUtils.submitReport(app, DataReportUtils.buildShowShareReport().setOperation("exp_show_share").build(app));
        // The same value goes to snapShotOnce as the token. A callback whose time differs belongs
        // to an earlier request and is ignored.
        shareSnapTime = NetConnInfoCenter.getServerTime();
        apolloView.getRender().snapShotOnce(new ApolloRender.ISnapShotCallback() {
            @Override
            public void onSnapShot(final int[] pixels, final int width, final int height, int top, final long time) {
                if (time != shareSnapTime) {
                    return;
                }
                // Converts the pixel buffer on the callback's thread, then posts to the main
                // looper so that drawing views and showing the dialog happen on the UI thread.
                final Bitmap bitmap = flipPixelsToBitmap(pixels, width, height);
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap finalBitmap = captureHomeView(bitmap);
                        if (finalBitmap == null) {
                            // Clears the guard so that a later tap can try again.
                            shareSnapTime = 0;
                            return;
                        }
                        shareDialog = QQwatchDialogUtils.createDialog(getActivity(), com.tencent.qqlite.modules.cmshow.R.layout.p);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int i = v.getId();
                                if (i == com.tencent.qqlite.modules.cmshow.R.id.q) {
                                    // Registers for background event 1, which onEvent uses to
                                    // close the dialog after the QZone post.
                                    IModule.addBackgroundThreadObserver(CmShowHomeFragment.this, "WriteOperation", 1);
                                    shareBitmapToQZone(finalBitmap);
                                } else if (i == com.tencent.qqlite.modules.cmshow.R.id.m) {
                                    // 分享至聊天对象
                                    shareBitmap = finalBitmap;
                                    Intent intent = new Intent(getActivity(), SelectMemberActivity.class);
                                    // This fragment's hashCode is passed as the fling code key,
                                    // with fling action 2. param_max limits the picker to one
                                    // member.
                                    int callback_key = hashCode();
                                    intent.putExtra("fling_action_key", 2);
                                    intent.putExtra("fling_code_key", callback_key);
                                    intent.putExtra("param_max", 1);
                                    // Request code 1300 is matched in onActivityResult, which
                                    // saves shareBitmap and sends it to the chosen contact.
                                    startActivityForResult(intent, 1300);
                                }

                            }
                        };
                        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Any way of dismissing the dialog drops the event observer and
                                // clears shareSnapTime, so a new share can start.
                                IModule.removeObserver(CmShowHomeFragment.this);
                                shareSnapTime = 0;
                                shareDialog = null;
                                DataReportUtils.submitReport(app, DataReportUtils.buildShowShareReport().setOperation("clk_share_cancel").build(app));
                            }
                        });
                        Button qzShare = (Button) shareDialog.getWindow().findViewById(com.tencent.qqlite.modules.cmshow.R.id.q);
                        qzShare.setOnClickListener(listener);
                        // The QZone button is hidden when no QZone module is registered. Chat
                        // sharing stays available either way.
                        if (IModule.getModule("QZone") == null) {
                            qzShare.setVisibility(View.GONE);
                        }
                        ((Button) shareDialog.getWindow().findViewById(com.tencent.qqlite.modules.cmshow.R.id.m)).setOnClickListener(listener);
                        shareDialog.show();
                    }
                });
            }
        }, 0, shareSnapTime);
    }

    /**
     * Turns a bottom-up pixel buffer into a top-down bitmap. Source row h is written to row
     * height-h-1, so with a height of 240, row 0 lands on row 239. A buffer shorter than
     * width*height throws inside the loop and yields null; overlayBitmaps then returns null as
     * well, and the share is abandoned.
     */
    private Bitmap flipPixelsToBitmap(int[] pixels, int width, int height) {
        int[] data = new int[width * height];
        int tmpPos, pos;
        for (int h = 0; h < height; h++) {
            tmpPos = h * width;
            pos = (height - h - 1) * width;
            for (int w = 0; w < width; w++) {
                try {
                    int tmpPixel = pixels[tmpPos + w];
                    // Keeps the top and third bytes and swaps the lowest byte with the
                    // second-highest. For example, 0x11223344 becomes 0x11443322.
                    data[pos + w] = (tmpPixel & 0xFF00FF00)
                            | ((tmpPixel << 16) & 0x00FF0000)
                            | ((tmpPixel >> 16) & 0x000000FF);
                } catch (Exception e) {
                    // 像素数据不完整时放弃生成截图
                    return null;
                }

            }
        }
        return Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Makes a new bitmap the size of body, draws body at full size, then draws head at the origin.
     * When either bitmap is null the method returns head, so a null snapshot gives null and a null
     * body gives the snapshot alone. Any exception while drawing gives null.
     */
    private Bitmap overlayBitmaps(Bitmap head, Bitmap body) {
        if (head == null || body == null) {
            return head;
        }
        int headW = head.getWidth();
        int headH = head.getHeight();

        int bodyW = body.getWidth();
        int bodyH = body.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(bodyW, bodyH, Bitmap.Config.ARGB_8888);
        Canvas canvas;
        try {
            canvas = new Canvas(bitmap);
            // src is one pixel smaller than body in each direction and serves as both the source
            // and the destination rectangle.
            Rect src = new Rect(0, 0, bodyW - 1, bodyH - 1);
            Rect dst = new Rect(0, 0, headW - 1, headH - 1);
            canvas.drawBitmap(body, src, src, null);
            canvas.drawBitmap(head, 0, 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Writes the bitmap as a png under publishDir, named by the MD5 of the current server time in
     * milliseconds. Returns the path, or null if the save reports failure or throws IOException.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        String imageName = MD5.toMD5(String.valueOf(NetConnInfoCenter.getServerTimeMillis()));
        String imagePath = publishDir + imageName + ".png";
        try {
            if (ImageUtil.saveBitmap(bitmap, new File(imagePath))) {
                return imagePath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves the bitmap under the same naming scheme as saveBitmapToFile. If that works and a QZone
     * module exists, it opens the module's publish screen with a preset string and the image path,
     * using request code 0, which makes onActivityResult call startCoinAnimationIfReady. Returns
     * whether the file was written, whether or not the module exists.
     */
    final boolean shareBitmapToQZone(Bitmap bitmap) {
        // 新建发表说说
        boolean result = false;
        String imageName = MD5.toMD5(String.valueOf(NetConnInfoCenter.getServerTimeMillis()));
        String imagePath = publishDir + imageName + ".png";
        try {
            result = ImageUtil.saveBitmap(bitmap, new File(imagePath));
            if (result) {
                IModule module = IModule.getModule("QZone");
                if (module != null) {
                    Intent intent = module.createIntent(getActivity(), new Object[]{getResources().getString(R.string.bm), imagePath});
                    int flingCodeKey = hashCode();
                    intent.putExtra("fling_action_key", 2);
                    intent.putExtra("fling_code_key", flingCodeKey);
                    startActivityForResult(intent, 0);
                }
            }
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Does nothing unless the task manager has new coins. The listener is created once and reused;
     * when playback finishes it hides the image, closes the dialog, reports the coins as shown and
     * refreshes the header and list.
     */
    public void startCoinAnimationIfReady() {
        ApolloTaskManager manager = (ApolloTaskManager) app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
        if (manager.hasNewCoins()) {
            // 启动钻石动画
            if (coinListener == null) {
                coinListener = new FrameAnimationActor.Listener() {
                    @Override
                    public void onStart() {
                        animImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRepeat(int cur) {
                    }

                    @Override
                    public void onFinish() {
                        animImage.setVisibility(View.GONE);
                        animationDialog.cancel();
                        ApolloTaskManager taskManager =
                                (ApolloTaskManager) app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
                        taskManager.setCoinsShown(true);
                        refreshAll();
                    }

                    @Override
                    public void onFrameUpdate(int cur) {
                        // Each frame index is loaded from assets. A failed load stops the actor
                        // and sets a null drawable.
                        frameActor.setFrameDrawable(loadCoinDrawable(cur));
                    }
                };
            }
            showAnimationDialog(coinListener);
        }
    }

    /**
     * Asks the card handler for an update. The results come back through the cardObserver
     * callbacks registered in onCreateView.
     */
    private void requestCardUpdate() {
        CardHandler cardHandler = (CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER);
        cardHandler.requestUpdate(true);

    }

    /**
     * Builds the list header and binds its controls, then sets up the adapter and a loading
     * footer. Two header views are added in order, the main header and bottomSplit, and
     * onItemClick relies on that count.
     */
    private void initViews(LayoutInflater inflater, View view) {
        listView = (XListView) view.findViewById(R.id.fP);
        RelativeLayout listHeadView =
                (RelativeLayout) inflater.inflate(com.tencent.qqlite.modules.cmshow.R.layout.n, null);
        // The header is one screen tall plus a dimension plus 2 pixels. For example, a 320-pixel
        // screen and a 40-pixel dimension give 362.
        int listHeadHeight = ViewUtils.getScreenHeight() + (int) getResources().getDimension(R.dimen.ay) + 2;
        AbsListView.LayoutParams listHeadParams =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listHeadHeight);
        // Product type 117 gets extra top padding from a dimension resource.
        if (WatchQQCustomizedController.productType == 117) {
            listHeadView.setPadding(0,
                    getResources().getDimensionPixelSize(R.dimen.an), 0, 0);
        }
        listHeadView.setLayoutParams(listHeadParams);
        headerView = (RelativeLayout) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.v);
        apolloContainer = (RelativeLayout) listHeadView.findViewById(R.id.cl);
        // The avatar container is the screen height minus a dimension. For example, 320 minus 60
        // gives 260.
        int apolloHeight = (int) getResources().getDimension(R.dimen.ap);
        RelativeLayout.LayoutParams rlParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ViewUtils.getScreenHeight()
                        - apolloHeight);
        apolloContainer.setLayoutParams(rlParams);
        coinButton = (RelativeLayout) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.W);
        gradeButton = (RelativeLayout) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.X);
        changeDressButton = (TextView) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.h);
        exitButton = (TextView) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.j);
        pointsText = (TextView) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.Y);
        experienceText = (TextView) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.Z);
        levelText = (TextView) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.ad);
        shareImage = (ImageView) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.w);
        loadingLayout = (LinearLayout) listHeadView.findViewById(R.id.fT);
        capsuleLayout = (RelativeLayout) listHeadView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.s);
        // The presenter fills the capsule area for the current user and reports capsule and
        // mature-list results back to this fragment.
        capsulePresenter = new CapsulePresenter(app, this.capsuleLayout, app.getCurrentUin(), false);
        capsulePresenter.setOnGetCapsuleInfoListener(this);
        capsulePresenter.setOnGetMatureListListener(this);
        int iconSize = (int) getResources().getDimension(R.dimen.G);
        int iconPadding = (int) getResources().getDimension(R.dimen.F);
        Drawable changeDrawable = getActivity().getResources().getDrawable(com.tencent.qqlite.modules.cmshow.R.drawable.k);
        // Both icons are given iconSize as their width and iconPadding as their height.
        changeDrawable.setBounds(0, 0, iconSize, iconPadding);
        changeDressButton.setCompoundDrawables(changeDrawable, null, null, null);
        Drawable exitDrawable = getActivity().getResources().getDrawable(com.tencent.qqlite.modules.cmshow.R.drawable.m);
        exitDrawable.setBounds(0, 0, iconSize, iconPadding);
        exitButton.setCompoundDrawables(exitDrawable, null, null, null);
        coinButton.setOnClickListener(this);
        gradeButton.setOnClickListener(this);
        changeDressButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // This is the first header. bottomSplit, added below, is the second, which is why
        // headerCount is 2.
        listView.addHeaderView(listHeadView);
        listView.setOnScrollListener(this);

        shareImage.setOnClickListener(this);
        capsuleLayout.setOnClickListener(this);
        AlphaHelper.setPressDimming(coinButton);
        AlphaHelper.setPressDimming(gradeButton);
        AlphaHelper.setPressDimming(changeDressButton);
        AlphaHelper.setPressDimming(exitButton);

        View bottomSplit = View.inflate(getActivity(), com.tencent.qqlite.modules.cmshow.R.layout.q, null);
        listView.addHeaderView(bottomSplit);

        adapter = new CmShowHomeAdapter(app, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        footerView = inflater.inflate(R.layout.bR, null);
        footerLoading = footerView.findViewById(R.id.ik);
        footerText = (TextView) footerView.findViewById(R.id.ii);
        // The footer shows loading until updateRankList replaces it with the end-of-list text.
        listView.addFooterView(footerView);
        // Fills the header avatar and nickname and hides the progress area inside headerView.
        updateSelfInfo();
    }

    /**
     * Opens the asset named from the frame index; for example, index 3 gives
     * cmshow/coins/coins3.webp. The stream is closed in every case. Any failure stops frameActor
     * and returns null.
     */
    private Drawable loadCoinDrawable(int cur) {
        try {
            String prefix = "cmshow/coins/coins";
            String fileName =  prefix + cur + ".webp";
            InputStream in = getActivity().getAssets().open(fileName);
            try {
                Bitmap bmp = BitmapFactory.decodeStream(in);
                Drawable d = new BitmapDrawable(bmp);
                return d;
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            frameActor.stop();
        }
        return null;
    }

    /**
     * Scrolls the list back to its top, then shows a fullscreen dialog without dimming, in which a
     * new frame actor plays the coin frames and reports to the given listener.
     */
    private void showAnimationDialog(FrameAnimationActor.Listener listener) {
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        listView.setSelection(0);
        animationDialog = QQwatchDialogUtils.createDialog(getActivity(), com.tencent.qqlite.modules.cmshow.R.layout.g);

        animationDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        animationDialog.getWindow().setDimAmount(0);
        animImage = (ImageView) animationDialog.getWindow().findViewById(com.tencent.qqlite.modules.cmshow.R.id.C);
        animationDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    frameActor.start(0L);
                } catch (Exception e) {
                }
            }
        });
        // A new actor replaces frameActor on every call. onDestroy stops whichever actor is
        // current.
        frameActor = new FrameAnimationActor(animImage, null, 50, 20);
        // Frame 0 is set before the dialog appears, and playback starts in onShow once the dialog
        // is visible.
        frameActor.setFrameDrawable(loadCoinDrawable(0));
        frameActor.setListener(listener);
        animationDialog.show();
    }

    /**
     * Redraws the header numbers and then re-sorts and redisplays the ranking.
     */
    public void refreshAll() {
        refreshHeader();
        refreshRankList();
    }

    /**
     * Requires rankList to hold at least one entry, with the self entry at index 0.
     */
    private void refreshRankList() {
        ApolloTaskManager taskManager = (ApolloTaskManager) app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
        String uin = app.getCurrentUin();
        int size = rankList.size();
        // Starts at 1 to skip the self entry. Any ranked row for the user takes the local
        // experience so that it matches the header.
        for (int i = 1; i < size; i++) {
            CmShowData data = (CmShowData) rankList.get(i);
            if (data.getImageUrl().equals(uin)) {
                data.setPrice(taskManager.getExperience());
            }
        }
        // 确保所有的item中自己排第一
        ((CmShowData) rankList.get(0)).setPrice(Integer.MAX_VALUE);
        // Index 0 is raised to Integer.MAX_VALUE so that the descending sort keeps it first; with
        // ranked prices 80 and 120 the order becomes self, 120, 80. The entry's real experience
        // and level are restored afterwards.
        Collections.sort(rankList, rankComparator);
        ((CmShowData) rankList.get(0)).setPrice(taskManager.getExperience());
        ((CmShowData) rankList.get(0)).setDesc(taskManager.getLevel());
        // 本地新增的自己与榜单中的自己相邻重复时，移除本地那一条
        if (rankList.size() > 1 && !this.selfIncluded && ((CmShowData) rankList.get(0)).getImageUrl().equals(uin) && ((CmShowData) rankList.get(1)).getImageUrl().equals(uin)) {
            // After the sort, a local self row followed directly by the ranked self row means the
            // user is in the ranking after all, so the local copy is removed and selfIncluded
            // becomes true.
            rankList.remove(0);
            selfIncluded = true;
        }
        adapter.setItems(rankList, selfIncluded);
        adapter.notifyDataSetChanged();
    }

    /**
     * Skips the update until initViews has bound the three header text views.
     */
    public void refreshHeader() {
        if (pointsText == null || experienceText == null || levelText == null) {
            return;
        }
        updatePointsText();
        updateStatsText();
    }

    /**
     * 以本地数据新增一条自己的数据
     */
    private void addSelfRankData() {
        ApolloTaskManager taskManager = (ApolloTaskManager) app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
        CmShowData self = new CmShowData();
        self.setImageUrl(app.getCurrentUin());
        self.setOrder(taskManager.getIntegration());
        self.setPrice(taskManager.getExperience());
        self.setTitle(app.getCurrentNickname());
        self.setDesc(taskManager.getLevel());
        // The entry takes the local integration, experience and level from the task manager.
        rankList.add(self);
        adapter.setItems(rankList, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新RankList
     *
     */
    private void updateRankList(ArrayList uinList) {
        // An empty or null result leaves the current list as it is.
        if (uinList == null || uinList.size() == 0) {
            return;
        }
        rankList.clear();
        // Only the first uin is checked. If it is not the current user, a local self entry is
        // placed ahead of the ranked rows.
        boolean hasSelf = ((String) uinList.get(0)).equals(app.getCurrentUin());
        if (!hasSelf) {
            selfIncluded = false;
            ApolloTaskManager taskManager = (ApolloTaskManager) app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
            // 榜单第一个不是自己时，自己的数据从本地取
            CmShowData self = new CmShowData();
            self.setImageUrl(app.getCurrentUin());
            self.setOrder(taskManager.getIntegration());
            self.setPrice(taskManager.getExperience());
            self.setTitle(app.getCurrentNickname());
            self.setDesc(taskManager.getLevel());
            rankList.add(self);
        }

        // Uins without a cached card are skipped, so the list can be shorter than uinList.
        for (String imageUrl : (ArrayList<String>) uinList) {
            Card card =
                    ((FriendsManager) app.getManager(43)).findCard(imageUrl);
            if (card == null) {
                continue;
            }
            CmShowData data = new CmShowData();
            data.setImageUrl(card.uin);
            data.setOrder(card.integration);
            data.setPrice(card.experience);
            data.setTitle(card.strNick);
            // Friends' levels are derived from their card experience, while the user's own level
            // comes from the task manager.
            data.setDesc(ApolloTaskManager.getLevelByExperience(card.experience));
            rankList.add(data);
        }
        adapter.setItems(rankList, selfIncluded);
        adapter.notifyDataSetChanged();
        // 已经最后一页了,显示“到底了”
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        // The footer switches to the end-of-list text after the list is filled. The null check
        // covers a footer that has not been bound.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (footerText == null) {
                    return;
                }
                footerText.setText("到底了");
                footerLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Subtracts the two header views. Position 2 becomes adapter item 0, and header or footer
        // taps fall outside the range and return.
        position -= headerCount;
        Log.e("CmShowHomeFragment", "onItemClick " + position);
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        CmShowData intimateInfo = (CmShowData) adapter.getItem(position);
        // Reuses the host activity's intent, changes its target component, and opens the friend
        // page with request code 3.
        Intent intent = getActivity().getIntent();
        intent.setComponent(new ComponentName(getActivity(),
                CmShowFriendActivity.class));
        intent.putExtra("param_uin", intimateInfo.getImageUrl());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 3);
        DataReportUtils.submitReport(app, DataReportUtils.buildRankListReport().
                setOperation("clk_rank_list").setToUin(intimateInfo.getImageUrl()).build(app));
    }

    /**
     * Dispatches by view id to the coin dialog, the grade dialog, change dress, earn more, share,
     * or the capsule page.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == com.tencent.qqlite.modules.cmshow.R.id.W) {
            // 点击了我的钻石
            showCoinInfoDialog();
        } else if (i == com.tencent.qqlite.modules.cmshow.R.id.X) {
            // 点击了我的等级
            showGradeDialog();
        } else if (i == com.tencent.qqlite.modules.cmshow.R.id.h) {
            // 点击换装
            Intent intent = new Intent(getActivity(), CmShowChangeDressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fling_action_key", 2);
            intent.putExtras(bundle);
            // Request code 1 is used here, and a result code of 2 makes onActivityResult refresh
            // the header and list.
            intent.putExtra("fling_code_key", 1);
            startActivityForResult(intent, 1);
            // Registers the view again under the home scene right after the change-dress screen is
            // launched.
            ApolloActionManager.getInstance().attachView(apolloView, ApolloActionManager.SCENE_HOME);
        } else if (i == com.tencent.qqlite.modules.cmshow.R.id.j) {
            // 赚取更多
            Activity activity = getActivity();
            if (activity instanceof CmShowActivity) {
                CmShowActivity cmShowActivity = (CmShowActivity) activity;
                // The avatar nodes are hidden before the task fragment is shown, and the role is
                // only replayed when setApolloNodesHidden is later called with false.
                setApolloNodesHidden(true);
                cmShowActivity.showTaskFragment();
            }
        } else if (i == com.tencent.qqlite.modules.cmshow.R.id.w) {
            // 点击分享按钮
            shareSnapshot();
        } else if (i == com.tencent.qqlite.modules.cmshow.R.id.s) {
            // 点击胶囊容器，开启胶囊页面
            Intent intent = getActivity().getIntent();
            intent.setComponent(new ComponentName(getActivity(),
                    CmshowCapsuleActivity.class));
            intent.putExtra("capsule_uin", app.getAccount());
            // Request code 2 is used here, and a result code of 1000 makes onActivityResult apply
            // the capsule's gain and refresh the presenter.
            startActivityForResult(intent, 2);
        }
    }

    /**
     * true hides the "me" and "friend" nodes, and false shows them and plays action 0 for the
     * account.
     */
    public void setApolloNodesHidden(boolean visable) {
        apolloView.setNodeHidden("me", visable ? 1 : 0);
        apolloView.setNodeHidden("friend", visable ? 1 : 0);
        if (!visable) {
            ApolloActionManager.getInstance().playAction(null, app.getAccount(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops any running coin animation, drops the event and card observers, and releases the
     * capsule presenter before the base class is torn down.
     */
    @Override
    public void onDestroy() {
        if (frameActor != null) {
            frameActor.stop();
        }
        IModule.removeObserver(this);
        unregisterCardObserver();
        capsulePresenter.release();
        super.onDestroy();
    }

    /**
     * Opens the grade layout as a dialog and records a click report.
     */
    private void showGradeDialog() {
        gradeDialog = QQwatchDialogUtils.createDialog(getActivity(), R.layout.au);
        gradeDialog.show();
        DataReportUtils.submitReport(app, DataReportUtils.buildShowGradeReport().setOperation("clk_show_grade").build(app));
    }

    /**
     * Opens the coin-info layout as a dialog and records a click report.
     */
    private void showCoinInfoDialog() {
        coinInfoDialog = QQwatchDialogUtils.createDialog(getActivity(), R.layout.S);
        coinInfoDialog.show();
        DataReportUtils.submitReport(app, DataReportUtils.buildShowCoinReport().setOperation("clk_show_coin").build(app));
    }

    /**
     * The null check keeps at most one observer registered. unregisterCardObserver clears the
     * field, so a later call registers a fresh one.
     */
    private void registerCardObserver() {
        if (cardObserver == null) {
            cardObserver = new CardObserver() {

                @Override
                protected void onGetSelfCard() {
                    // 拿到了本地自己的card
                    Card oldCard =
                            ((FriendsManager) app.getManager(43))
                                    .findCard(app.getCurrentUin());
                    // Loads the role and dress from the cached self card, downloading resources
                    // first when they are not local.
                    applyRoleDress(app.getCurrentUin(), oldCard.roleID, oldCard.getRoleDressIds());
                }

                @Override
                protected void onWatchApolloLoadDefaultResFinish(boolean isSuccess) {
                    QLog.d("CmShowHomeFragment", 1,
                            "onWatchApolloLoadDefaultResFinish: " + isSuccess);
                    // Both init callbacks route here. The loading layout only hides once
                    // onLoadFinish has set apolloReady.
                    hideLoadingIfReady();
                }

                @Override
                protected void onGetApolloDress(boolean isSuccess, String uin, Card card) {
                    // 换装响应
                    if (isSuccess && uin != null && uin.equals(app.getCurrentUin())) {
                        // 开始下载资源
                        applyRoleDress(uin, card.roleID, card.getRoleDressIds());
                    }
                }

                @Override
                protected void onWatchApolloInitFinish(boolean isSuccess) {
                    QLog.d("CmShowHomeFragment", 1,
                            "onWatchApolloInitFinish: " + isSuccess);
                    hideLoadingIfReady();
                }

                @Override
                protected void onGetRankList(boolean isSuccess, final ArrayList uinList) {
                    // 排行榜响应
                    if (isSuccess && uinList != null && uinList.size() > 0) {
                        // The list is rebuilt first, and then the capsule presenter asks which of
                        // the same uins have mature capsules.
                        updateRankList(uinList);
                        capsulePresenter.requestMatureList(uinList);
                    }
                }
            };
            app.addObserver(cardObserver);
        }
    }

    /**
     * Hides the loading layout and plays action 1 for the user, but only after the surface view
     * has reported onLoadFinish.
     */
    final void hideLoadingIfReady() {
        if (apolloReady) {
            loadingLayout.setVisibility(View.GONE);
            ApolloActionManager.getInstance().playAction(null, app.getCurrentUin(), 1);
        }
    }

    private void unregisterCardObserver() {
        if (cardObserver != null) {
            app.removeObserver(cardObserver);
            cardObserver = null;
        }
    }

    /**
     * checkRoleRes returns true when the resources are already local, and then the role loads at
     * once. Otherwise, the download listener loads it on success and ignores a failed download.
     */
    private void applyRoleDress(String uin, int roleId, final int[] dressIds) {
        boolean isLocal = ApolloActionHelper.checkRoleRes(uin, roleId, dressIds, app,
                new ApolloResDownloader.OnApolloDownLoadListener() {

                    @Override
                    public void onDownLoadFinish(boolean isOK, String uin, int roleId, int[] dressIds, final int iModule) {
                        if (!isOK) {
                            return;
                        }
                        loadRoleDress(roleId, dressIds);

                    }
                });
        if (isLocal) {
            loadRoleDress(roleId, dressIds);
        }
    }

    /**
     * Loads one role of type 1 at the action manager's stored role position, with no rotation.
     */
    private void loadRoleDress(int roleId, int[] dressIds) {
        ApolloRoleLoadParam[] param = new ApolloRoleLoadParam[1];

        param[0] = new ApolloRoleLoadParam();
        param[0].roleId = roleId;
        param[0].dressIds = dressIds;
        param[0].type = 1;
        param[0].x = ApolloActionManager.getInstance().roleX;
        param[0].rotation = 0.0f;
        param[0].y = ApolloActionManager.getInstance().roleY;
        ApolloActionManager.getInstance().loadRoles(false, param, false);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The avatar surface is visible only while the big header, item 0, is the first visible row.
     * The exposure report fires the first time more than one item is visible.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (apolloView != null) {
            if (firstVisibleItem == 0) {
                apolloView.setVisibility(View.VISIBLE);
            } else {
                apolloView.setVisibility(View.INVISIBLE);
            }
        }

        if (visibleItemCount > 1 && !moreReported) {
            moreReported = true;
            DataReportUtils.submitReport(app, DataReportUtils.buildShowMoreReport().setOperation("exp_show_more").build(app));
        }
    }

    /**
     * Request codes: 0 for the QZone post, 1 for change dress, 2 for the capsule page, 3 for the
     * friend page, and 1300 for the member picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 or 2 scrolls the list back to the header. This is posted so that it runs
        // after the list relayouts.
        if (resultCode == 2 || resultCode == 1) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }
            });
        }
        if (requestCode == 1 && resultCode == 2) {
            refreshAll();
        }

        if (requestCode == 0) {
            startCoinAnimationIfReady();
        }
        // Sharing goes ahead only when exactly one member was chosen and a snapshot is waiting.
        // The photo is sent, any open chat is closed, the chat with that member is opened, and
        // this activity finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == 1300) {
            ArrayList<ResultRecord> set = data.getParcelableArrayListExtra("result_set");
            if (set != null && set.size() == 1 && shareBitmap != null) {
                // 选择了通讯录里的一个好友，分享截图到聊天
                String path = saveBitmapToFile(shareBitmap);
                // Nothing is sent if the image could not be written.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                ResultRecord record = set.get(0);
                PhotoUtils.sendPhoto(app, path, getActivity().getIntent(), record.uin, record.uinType, record.groupUin);
                SplashActivity splashActivity = SplashActivity.getInstance();
                if (splashActivity != null) {
                    splashActivity.closeChat();
                }
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("uin", record.uin);
                intent.putExtra("uintype", record.uinType);
                intent.putExtra("aio_msg_source", 999);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        }
        if (requestCode == 2 && resultCode == 1000) {
            // 从胶囊页面返回，更新首页
            int taskType = data.getIntExtra("gain_type", -1);
            int count = data.getIntExtra("gain_count", -1);
            handleTaskResult(taskType, count);
            capsulePresenter.refresh();
            DataReportUtils.submitReport(app, DataReportUtils.buildShowSuccessReport().setOperation("exp_cap_suc").build(app));
        }
        if (requestCode == 3 && resultCode == 1000) {
            refreshAll();
            DataReportUtils.submitReport(app, DataReportUtils.buildShowSuccessReport().setOperation("exp_cap_suc").build(app));
        }
    }

    /**
     * Type 1 plays the coin animation and refreshes the header and list when it ends. Type 2
     * refreshes them at once. count is not used here.
     */
    private void handleTaskResult(int type, int count) {
        if (type == 1) {
            // 启动钻石动画
            if (animListener == null) {
                animListener = new FrameAnimationActor.Listener() {
                    @Override
                    public void onStart() {
                        animImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRepeat(int cur) {
                    }

                    @Override
                    public void onFinish() {
                        animImage.setVisibility(View.GONE);
                        animationDialog.cancel();
                        refreshAll();
                    }

                    @Override
                    public void onFrameUpdate(int cur) {
                        frameActor.setFrameDrawable(loadCoinDrawable(cur));
                    }
                };
            }
            showAnimationDialog(animListener);
        } else if (type == 2) {
            refreshAll();
        }
    }

    /**
     * Shows the task manager's integration value as the points number.
     */
    private void updatePointsText() {
        ApolloTaskManager taskManager = (ApolloTaskManager) app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
        pointsText.setText(taskManager.getIntegration() + "");
    }

    /**
     * Writes experience and level into the bound text views and also into a second pair looked up
     * in headerView, so both places show the same numbers.
     */
    public void updateStatsText() {
        ApolloTaskManager taskManager = (ApolloTaskManager) app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
        experienceText.setText(taskManager.getExperience() + "");
        levelText.setText(taskManager.getLevel() + "");
        TextView tvExperience = (TextView) headerView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.aa);
        TextView tvLevel = (TextView) headerView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.ac);
        int experience = taskManager.getExperience();
        String level = taskManager.getLevel();
        tvExperience.setText(String.valueOf(experience));
        tvLevel.setText(level);
    }

    /**
     * Event 1 arrives after the QZone post, through the background observer registered from the
     * share dialog. It closes the dialog, clears the share state and drops the observer.
     */
    @Override
    public void onEvent(Event toService) {
        Object[] params = (Object[]) toService.params;
        // 分享到空间完成后关闭分享对话框，并注销后台线程回调
        if (toService.id == 1 && shareDialog != null) {
            shareDialog.cancel();
            shareDialog = null;
            shareSnapTime = 0;
            IModule.removeObserver(this);
            DataReportUtils.submitReport(app, DataReportUtils.buildShowShareReport().setOperation("clk_share_sure").build(app));
        }
    }

    /**
     * Sets the user's face and nickname in the header and hides the progress area.
     */
    private void updateSelfInfo() {
        ImageView headIcon = (ImageView) headerView.findViewById(R.id.en);
        TextView tvName = (TextView) headerView.findViewById(R.id.gF);
        LinearLayout progressSector = (LinearLayout) headerView.findViewById(R.id.fT);
        progressSector.setVisibility(View.GONE);
        String uin = app.getCurrentUin();
        headIcon.setImageDrawable(app.getFaceDrawable(uin));
        tvName.setText(ContactUtils.getNickName(app, uin, 0));
    }

    /**
     * Passes the mature capsule list from the presenter straight to the adapter.
     */
    @Override
    public void onGetMatureList(List matureList) {
        adapter.addMatureInfos(matureList);
    }

    /**
     * A capsule that is not mature is removed from the adapter. A mature one that is not yet
     * opened is marked, and a mature opened one is left unchanged.
     */
    @Override
    public void onGetCapsuleInfo(CapsuleInfo info) {
        if (!info.mature) {
            adapter.removeMatureInfo(info.uin);
        } else if (!info.opened) {
            adapter.markMature(info.uin);
        }
    }

    @Override
    public void onCapsuleCountChanged(String uin, int total, int delta) {
        adapter.removeMatureInfo(uin);
    }
}
