/*
 * Builds and drives a chat panel tab that lists favorite emoticons and hot pictures, topped by a
 * toolbar with album, CmShow and quick-action buttons. onCreateView inflates the views and
 * registers with HotPicManager, the favorite-roaming manager and the app observer. It then fills
 * the list from local data and throttles a server refresh, and cleanup undoes those three
 * registrations. Hot-picture results reach the adapter on the main looper through
 * onHotPicListUpdated or handleMessage. Favorites are read on a background thread by
 * HotPicLoadTask and applied through UpdateAdapterTask. The scroll, touch and click helpers in
 * this package share fields such as isLoading, firstVisibleItem and touchedView with this class.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.image.GifDrawable;
import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.aio.hotpicpanel.HotPicListviewAdapter;
import com.tencent.mobileqq.activity.aio.hotpicpanel.HotPicManager;
import com.tencent.mobileqq.activity.aio.hotpicpanel.HotPicTagInfo;
import com.tencent.mobileqq.activity.aio.rebuild.DiscussChatPie;
import com.tencent.mobileqq.activity.aio.rebuild.FriendChatPie;
import com.tencent.mobileqq.activity.aio.rebuild.TroopChatPie;
import com.tencent.mobileqq.activity.camera.CameraUtil;
import com.tencent.mobileqq.activity.photo.PhotoUtils;
import com.tencent.mobileqq.activity.photo.chat.PicActivity;
import com.tencent.mobileqq.activity.photo.chat.model.DoSomethingAfterSendTakenPicture;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.FavEmoRoamingObserver;
import com.tencent.qqlite.app.Frame;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.mobileqq.emosm.favroaming.FavroamingDBManager;
import com.tencent.mobileqq.emosm.favroaming.FavroamingManager;
import com.tencent.mobileqq.emosm.favroaming.SyncListener;
import com.tencent.mobileqq.emoticonview.EmoticonInfo;
import com.tencent.mobileqq.emoticonview.FavoriteEmoticonInfo;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.module.IModule;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.util.WeakReferenceHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own Handler callback, click, long-click, touch and hot-picture listener, so all
 * these events route back into the methods below.
 */
public class ControlTab
        extends Frame
        implements Handler.Callback, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, HotPicManager.HotPicListener
{
    HotPicListviewAdapter adapter;
    LinearLayout albumButton;
    LinearLayout cmShowButton;
    /**
     * Tag id of the first entry in HotPicManager's tag list, set by loadHotPicList and used by
     * loadMoreHotPics for later local reads and server requests.
     */
    int currentTagId;
    FavroamingDBManager favroamingDbManager;
    /**
     * Holds the first visible position plus the visible count, the position just past the last
     * visible row, as written by ListScrollListener.onScroll.
     */
    int firstVisibleItem;
    View footerView;
    /**
     * Lets the pull report on the recommendation list be sent once, until updateList resets it.
     */
    boolean hasReportedPull = false;
    HotPicManager hotPicManager;
    private GestureDetector gestureDetector;
    boolean isC2C = false;
    boolean isGroup = false;
    /**
     * True while a server request for more hot pictures is outstanding. It stops
     * ListScrollListener from asking again until handleMessage, ShowHotPicsTask or a local append
     * clears it.
     */
    boolean isLoading = false;

    FPSSwipListView listView;

    FavEmoRoamingObserver roamingObserver;

    RelativeLayout quickBar;

    private BaseChatPie chatPie;

    View toolbarView;

    /**
     * Holds the adapter's total item count from onScroll, not the visible count, and is compared
     * with firstVisibleItem to detect the end of the list.
     */
    int visibleItemCount;

    /**
     * Handler on the main looper that dispatches to handleMessage. onHotPicListUpdated posts
     * through it so adapter changes run on the main thread.
     */
    Handler handler = new WeakReferenceHandler(Looper.getMainLooper(), this);
    /**
     * Static, so the low-memory toast in ListScrollListener shows at most once across instances
     * until ResetBusyRunnable or onResume clears it.
     */
    public static boolean loadingToastShown = false;

    /**
     * Both timestamps are static and shared by every ControlTab instance.
     */
    private static long lastDownloadToastTime = 0L;
    private static long lastHotPicRefreshTime = 0L;
    /**
     * Last view passed to onTouch. LongPressDetector reads it because the gesture callback
     * receives only the event.
     */
    View touchedView;
    /**
     * Added in onResume; it removes itself after its first pre-draw pass.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener = new PreDrawListener(this);

    // 收藏表情漫游同步监听器
    SyncListener syncListener = new SyncListenerImpl(this);
    // 已删除的收藏表情ID列表
    List deletedResIds = new ArrayList();

    /**
     * The gesture detector forwards long presses to LongPressDetector, which calls onLongClick
     * with touchedView.
     */
    public ControlTab()
    {
        roamingObserver = new FavoriteRoamingObserver(this);
        gestureDetector = new GestureDetector(null, new LongPressDetector(this));
    }

    private void log(String message)
    {
        if (QLog.isColorLevel()) {
            QLog.d("ControlTab", 2, message);
        }
    }

    /**
     * Order matters: initViews must create adapter and hotPicManager before loadHotPicList reads
     * them, and refreshHotPicsIfStale also uses hotPicManager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater)
    {
        View rootView = inflater.inflate(R.layout.G, null);
        initViews(rootView);
        loadHotPicList();
        refreshHotPicsIfStale();
        // Paired with removeObserver in cleanup.
        app.addObserver(roamingObserver);
        return rootView;
    }

    private void initViews(View rootView)
    {
        initHotPicManager();
        BaseActivity activity = getActivity();
        // The session kind decides which reports are sent and whether the quick bar shows. Both
        // flags stay false when the host is not a ChatActivity or has no chat pie.
        if ((activity != null) && ((activity instanceof ChatActivity)))
        {
            chatPie = ((ChatActivity)activity).getChatPie();
            if (chatPie != null)
            {
                if ((chatPie instanceof FriendChatPie)) {
                    isC2C = true;
                }
                if ((chatPie instanceof TroopChatPie) || (chatPie instanceof DiscussChatPie)) {
                    isGroup = true;
                }
            }
        }
        toolbarView = View.inflate(getActivity(), R.layout.Z, null);
        AlphaHelper.setPressDimming(toolbarView.findViewById(R.id.jb));
        AlphaHelper.setPressDimming(toolbarView.findViewById(R.id.ja));
        albumButton = ((LinearLayout)toolbarView.findViewById(R.id.jb));
        albumButton.setClickable(true);
        albumButton.setOnClickListener(this);
        // Camera availability is what gates the album button's visibility below.
        boolean hasCamera = CameraUtil.hasCamera(getActivity());
        cmShowButton = ((LinearLayout)toolbarView.findViewById(R.id.ja));
        cmShowButton.setClickable(true);
        cmShowButton.setOnClickListener(this);
        int cmShowEnabled;
        // cmShowEnabled ends as 1 only when the CmShow module exists and the watch settings allow
        // it.
        if (IModule.getModule("CmShow") == null) {
            cmShowEnabled = 0;
        } else {
            cmShowEnabled = 1;
        }
        if (!WatchSpecificSettings.getInstance().isModuleAvailable("CmShow")) {
            cmShowEnabled = 0;
        }
        // 两个入口都不可用时整体隐藏，否则只隐藏不可用的入口并保留位置
        if ((!hasCamera) && (cmShowEnabled == 0)) {
            albumButton.setVisibility(View.GONE);
            cmShowButton.setVisibility(View.GONE);
        } else {
            if (!hasCamera) {
                albumButton.setVisibility(View.INVISIBLE);
            }
            if (cmShowEnabled == 0) {
                cmShowButton.setVisibility(View.INVISIBLE);
            }
        }
        quickBar = ((RelativeLayout)toolbarView.findViewById(R.id.hs));
        ImageView firstQuickButton = (ImageView)toolbarView.findViewById(R.id.hq);
        ImageView secondQuickButton = (ImageView)toolbarView.findViewById(R.id.hp);
        ImageView thirdQuickButton = (ImageView)toolbarView.findViewById(R.id.ho);
        firstQuickButton.setOnClickListener(this);
        secondQuickButton.setOnClickListener(this);
        thirdQuickButton.setOnClickListener(this);
        // The quick bar shows only for one-to-one chats.
        if (isC2C) {
            quickBar.setVisibility(View.VISIBLE);
        } else {
            quickBar.setVisibility(View.GONE);
        }
        AlphaHelper.setPressDimming(firstQuickButton);
        AlphaHelper.setPressDimming(secondQuickButton);
        AlphaHelper.setPressDimming(thirdQuickButton);
        toolbarView.setVisibility(View.VISIBLE);
        footerView = View.inflate(getActivity(), R.layout.bR, null);
        // The footer loading indicator starts hidden; ListScrollListener shows it when the list
        // end is reached.
        footerView.findViewById(R.id.fT).setVisibility(View.GONE);
        listView = ((FPSSwipListView)rootView.findViewById(R.id.er));
        listView.addFooter(footerView);
        // On product type 115 the toolbar is not added as a header, so its buttons do not appear
        // in the list.
        if (!WatchSpecificSettings.getInstance().isProductType115) {
            listView.addHeader(toolbarView);
        }
        listView.setOnScrollListener(new ListScrollListener(this));
        adapter = new HotPicListviewAdapter(getActivity(), app, this, true);
        listView.setAdapter(adapter);
        // Used by HotPicLoadTask, findCustomEmotion and the delete and priority listeners.
        favroamingDbManager = ((FavroamingDBManager)app.getManager(FavroamingDBManager.FAVROAMING_DB_MANAGER));
        FavroamingManager favroamingManager = (FavroamingManager)app.getManager(FavroamingManager.FAVROAMING_MANAGER);
        // Paired with removeSyncListener in cleanup.
        if (favroamingManager != null) {
            favroamingManager.addSyncListener(syncListener);
        }
    }

    /**
     * Starts or stops animation only when the image's current drawable is a GIF; other drawables
     * are left untouched. Starting rewinds the GIF, limits it to 2 repeats and invalidates so it
     * redraws.
     */
    private void setGifPlaying(URLImageView imageView, boolean play)
    {
        if (imageView == null) {
            return;
        }
        // Assumes the image view holds a URLDrawable.
        URLDrawable urlDrawable = (URLDrawable)imageView.getDrawable();
        Drawable currentDrawable = urlDrawable.getCurrDrawable();
        if ((currentDrawable instanceof GifDrawable))
        {
            if (play)
            {
                GifDrawable gifDrawable = (GifDrawable)currentDrawable;
                gifDrawable.getImage().reset();
                gifDrawable.getImage().setRepeatCount(2);
                urlDrawable.setUseAnimation(true);
                urlDrawable.invalidateDrawable(null);
            }
            else
            {
                urlDrawable.setUseAnimation(false);
            }
        }
    }

    /**
     * Plays GIFs only in fully visible rows and pauses the rest. j becomes 1 when the first child
     * is clipped at the top, and i drops by one when the last child extends below the list.
     * Example: with 5 children, the first at top -20 and the last past the height, rows 1 to 3
     * play while rows 0 and 4 pause.
     */
    final void playVisibleGif()
    {
        if (listView == null) {
            return;
        }
        int i = listView.getChildCount() - 1;
        int j = 0;
        // If reading the first or last child throws, the bounds computed so far are kept and the
        // trace is printed.
        try
        {
            if (listView.getChildAt(0).getTop() < 0) {
                j = 1;
            } else {
                j = 0;
            }
            if (listView.getChildAt(i).getBottom() > listView.getHeight()) {
                i--;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        log("playVisibleGif from " + j + " to " + i + ", total = " + listView.getChildCount());
        // 只播放完整可见的条目，其余暂停
        for (int k = j; k <= i; k++)
        {
            View row = listView.getChildAt(k);
            // Only rows with a tag are treated as adapter rows with left and right images.
            if (row.getTag() != null)
            {
                URLImageView leftImage = adapter.getLeftImageView(row);
                URLImageView rightImage = adapter.getRightImageView(row);
                setGifPlaying(leftImage, true);
                setGifPlaying(rightImage, true);
            }
        }
        for (int k = 0; k < j; k++)
        {
            View row = listView.getChildAt(k);
            if (row.getTag() != null)
            {
                URLImageView leftImage = adapter.getLeftImageView(row);
                URLImageView rightImage = adapter.getRightImageView(row);
                setGifPlaying(leftImage, false);
                setGifPlaying(rightImage, false);
            }
        }
        for (int k = i + 1; k < listView.getChildCount(); k++)
        {
            View row = listView.getChildAt(k);
            if (row.getTag() != null)
            {
                URLImageView leftImage = adapter.getLeftImageView(row);
                URLImageView rightImage = adapter.getRightImageView(row);
                setGifPlaying(leftImage, false);
                setGifPlaying(rightImage, false);
            }
        }
    }

    /**
     * Registers this tab as the manager's listener until cleanup clears it. refreshTags runs here
     * and again in refreshHotPicsIfStale when the throttle allows.
     */
    private void initHotPicManager() {
        hotPicManager = HotPicManager.getInstance(app);
        hotPicManager.setListener(this);
        hotPicManager.refreshTags();
    }

    /**
     * Runs only while the adapter has no hot pictures. Once the list is filled, repeated calls
     * from onResume do nothing, favorites included.
     */
    private void loadHotPicList() {
        if (adapter.hasHotPicData()) {
            return;
        } else {
            ArrayList tagLstInfo = hotPicManager.getTagList();
            if (tagLstInfo != null && !tagLstInfo.isEmpty()) {
                // Uses the first tag only and shows at most 10 local pictures: 25 stored gives 10,
                // and 4 gives 4. loadMoreHotPics appends the rest.
                currentTagId = ((HotPicTagInfo) hotPicManager.getTagList().get(0)).tagId;
                if (hotPicManager.hasLocalPics(currentTagId) && adapter != null) {
                    QLog.d("ControlTab", 1, "use local HotPic List");
                    ArrayList hotPicList = hotPicManager.getHotPics(currentTagId);
                    adapter.setHotPics(hotPicList.subList(0, Math.min(10, hotPicList.size())));
                }
            }
            // Favorites reload whenever hot pictures were absent, even with no tags or no local
            // pictures.
            reloadFavoriteEmoticons();
        }
    }

    // 一分钟内最多刷新一次
    private void refreshHotPicsIfStale() {
        long currentTimeMillis = System.currentTimeMillis();
        // Because the timestamp is static, the 60000 ms window spans all instances. For example,
        // reopening the panel 30 s later skips both the roaming sync and the tag refresh.
        if (currentTimeMillis - lastHotPicRefreshTime < 60000L) {
            return;
        }
        // Recorded before the work starts, so a refresh that fails still blocks retries for a
        // minute.
        lastHotPicRefreshTime = currentTimeMillis;
        ThreadManager.executeInBackground(new RefreshRoamingTask(this));
        hotPicManager.refreshTags();
    }

    @Override
    public void onDestroy()
    {
        cleanup();
    }

    @Override
    public void onResume()
    {
        this.getActivity().stopFlingHandler();
        loadHotPicList();
        loadHotPicList();
        // The pre-draw listener plays visible GIFs on the next frame and then removes itself, so
        // each resume triggers one pass.
        this.listView.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        // The preload count is the number of visible rows: first 2 and last 6 gives 5.
        this.preloadVisibleImages(this.listView.getLastVisibleIndex() - this.listView.getFirstVisibleIndex() + 1);
        if (this.isC2C) {
            DataReportUtils.submitReport(this.app, DataReportUtils.buildC2cAioMoreReport().setAction("exp_c2cmore").build(this.app));
        } else if (this.isGroup) {
            DataReportUtils.submitReport(this.app, DataReportUtils.buildGroAioMoreReport().setAction("exp_gromore").build(this.app));
        }
        // Clears the low-memory toast flag so the first load attempt after resuming may toast
        // again.
        ControlTab.loadingToastShown = false;
    }

    @Override
    public void onPause()
    {
        if (adapter != null) {
            adapter.pause();
        }
    }

    /**
     * Undoes the registrations made in onCreateView, initViews and initHotPicManager. The app-side
     * removals are skipped when app is null.
     */
    @Override
    protected void cleanup()
    {
        if (app != null) {
            ((FavroamingManager)app.getManager(FavroamingManager.FAVROAMING_MANAGER)).removeSyncListener(syncListener);
            app.removeObserver(roamingObserver);
        }
        if (hotPicManager != null) {
            hotPicManager.setListener(null);
        }
    }

    /**
     * 从服务器刷新收藏表情列表
     */
    void refreshRoamingEmoticons() {
        // Runs on a background thread through RefreshRoamingTask. It returns early when the
        // activity is finishing, the network is down or app is null. Otherwise it syncs only when
        // the manager reports that a sync is needed.
        if (getActivity().isFinishing()) return;
        if (!NetworkUtil.isNetworkAvailable(getActivity())
                || app == null) return;
        FavroamingManager favroamingManager = (FavroamingManager) app.getManager(FavroamingManager.FAVROAMING_MANAGER);
        if (favroamingManager.needSync()) {
            favroamingManager.startSync();
        }
    }

    /**
     * The database read runs in the background and the adapter is updated later on the UI thread
     * by UpdateAdapterTask, so the list is not yet refreshed when this returns.
     */
    public void reloadFavoriteEmoticons() {
        ThreadManager.executeInBackground(new HotPicLoadTask(this));
    }

    /**
     * tagID and count are unused. category decides between replace and append in ShowHotPicsTask,
     * which runs on the main looper through handler.
     */
    @Override
    public void onHotPicListUpdated(int category, int tagID, int count, ArrayList emoticons)
    {
        handler.post(new ShowHotPicsTask(this, category, emoticons));
    }

    /**
     * Messages 0 and 3 pass arg1 to the adapter's notifyLoaded, preload visible images and end
     * loading. Any other what returns early and leaves the footer indicator as it is.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                return true;
            case 0:
            case 3:
                if (adapter != null)
                {
                    adapter.notifyLoaded(msg.arg1);
                    preloadVisibleImages(listView.getLastVisibleIndex() - listView.getFirstVisibleIndex() + 1);
                }
                isLoading = false;
                break;
        }
        footerView.findViewById(R.id.fT).setVisibility(View.GONE);
        return true;
    }

    /**
     * Expects an image view whose tag is an Integer adapter position.
     */
    private void handleItemClick(View view) {
        // 确认图片已完全下载
        URLDrawable drawable = (URLDrawable) ((URLImageView) view).getDrawable();
        // Any status other than 1 only shows a toast, throttled by the static
        // lastDownloadToastTime. A tap 1.5 s after the last toast does nothing, while one 2.5 s
        // after toasts again.
        if (drawable.getStatus() != 1) {
            // 下载没完成，2秒弹一次消息提示
            if (System.currentTimeMillis() - lastDownloadToastTime <= 2000.0f) {
                return;
            }
            QQToast.makeText(getActivity(), "下载中，请稍后。", 0).show();
            lastDownloadToastTime = System.currentTimeMillis();
            return;
        }
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        int position = ((Integer) tag).intValue();
        String url = (String) adapter.getItem(position);
        String filePath = null;
        int type = adapter.getItemType(position);
        // Types 1 and 3 send the downloaded hot picture, and filePath stays null when its download
        // state is not 0. Type 1 is sent with source 1044 and reported as a recommendation click;
        // type 3 is reported as a regular send.
        if ((type == 1) || (type == 3)) {
            if (HotPicManager.getDownloadState(url) == 0) {
                filePath = HotPicManager.getPicFile(url).getAbsolutePath();
            }
            if (type == 1) {
                PhotoUtils.sendPhotoFromSource(app, filePath, getActivity().getIntent(), chatPie.sessionInfo.uin, chatPie.sessionInfo.uinType, chatPie.sessionInfo.troopUin, 1044);
                DataReportUtils.submitReport(app, DataReportUtils.buildEmojiRecomReport().setAction("clk_emj_rcm").build(app));
            } else {
                PhotoUtils.sendPhoto(app, filePath, getActivity().getIntent(), chatPie.sessionInfo.uin, chatPie.sessionInfo.uinType, chatPie.sessionInfo.troopUin);
                if (isC2C) {
                    DataReportUtils.submitReport(app, DataReportUtils.buildC2cRegifSendReport().setAction("clk_c2c_regsend").build(app));
                } else if (isGroup) {
                    DataReportUtils.submitReport(app, DataReportUtils.buildGroRegifSendReport().setAction("clk_gro_regsend").build(app));
                }
            }
        } else if (type == 2) {
            // Type 2 sends the item URL as a favorite emoticon.
            ChatActivityFacade.sendFavoriteEmoticon(app, getActivity(), chatPie.sessionInfo, url);
            if (isC2C) {
                DataReportUtils.submitReport(app, DataReportUtils.buildC2cColSendReport().setAction("clk_c2ccolsend").build(app));
            } else if (isGroup) {
                DataReportUtils.submitReport(app, DataReportUtils.buildGroColSendReport().setAction("clk_grocolsend").build(app));
            }
        }
        // The panel closes after any tagged, downloaded item, including unknown types that sent
        // nothing.
        dismissPanel();
    }

    /**
     * Shared by the quick buttons, item taps, and the after-send tasks registered by openAlbum and
     * the CmShow click.
     */
    final void dismissPanel()
    {
        chatPie.getPanelContainer().setVisibility(View.GONE);
        chatPie.resetPanel();
    }

    protected void openAlbum()
    {
        Intent intent = new Intent(getActivity(), PicActivity.class);
        intent.putExtra("KEY_SESSION", chatPie.getSessionInfo());
        intent.putExtra("uin", chatPie.getSessionInfo().uin);
        intent.putExtra("uintype", chatPie.getSessionInfo().uinType);
        intent.putExtra("file_source", "album");
        intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", getActivity().getPackageName());
        intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", getActivity().getClass().getName());
        startActivity(intent);
        // Registers DismissPanelTask with DoSomethingAfterSendTakenPicture, which calls
        // dismissPanel when it runs.
        DoSomethingAfterSendTakenPicture.setCallback(new DismissPanelTask(this));
    }

    protected void checkPermissionAndOpenAlbum()
    {
        // 检查存储权限，已授权时直接打开相册
        PermissionCallback callback = new PermissionCallback(this);
        // When checkPermission returns false, the album opens later only if
        // PermissionCallback.onAllGranted fires; a denial does nothing.
        if (!BaseActivity.checkPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, callback)) {
            return;
        }
        openAlbum();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.jb) {
            checkPermissionAndOpenAlbum();
        } else if (id == R.id.ja) {
            // 其他会话类型不支持该入口
            if (chatPie.sessionInfo != null && chatPie.sessionInfo.uinType != 0 && chatPie.sessionInfo.uinType != 1 && chatPie.sessionInfo.uinType != 3000) {
                QQToast.makeIconText(getActivity(), -1, getActivity().getString(R.string.ai), 0).show();
                return;
            }
            IModule module = IModule.getModule("CmShow");
            Intent intent = null;
            if (module != null) {
                intent = module.createIntent(getActivity(), null);
                if (intent != null) {
                    intent.putExtra("KEY_SESSION", chatPie.getSessionInfo());
                }
            }
            DataReportUtils.submitReport(app, DataReportUtils.buildAioMoreShowReport().setAction("exp_showlook").build(app));
            startActivity(intent);
            // As with the album, the panel is closed through the registered callback rather than
            // right away.
            DoSomethingAfterSendTakenPicture.setCallback(new DismissPanelAfterSendTask(this));
        } else if (id == R.id.hq) {
            // Each quick button sends one fixed action code (1, 5 or 6) and then closes the panel
            // at once.
            ChatActivityFacade.sendQuickAction(app, getActivity(), chatPie.sessionInfo, 1, -1, "", "", 0);
            dismissPanel();
        } else if (id == R.id.hp) {
            ChatActivityFacade.sendQuickAction(app, getActivity(), chatPie.sessionInfo, 5, -1, "", "", 0);
            dismissPanel();
        } else if (id == R.id.ho) {
            ChatActivityFacade.sendQuickAction(app, getActivity(), chatPie.sessionInfo, 6, -1, "", "", 0);
            dismissPanel();
        } else {
            // Any other clicked view is handled as a list image.
            handleItemClick(view);
            getActivity().stopFlingHandler();
            getActivity().findViewById(R.id.cp).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Positions below the favorite list size are favorites and get two buttons. The first raises
     * the emoticon's priority through DeleteConfirmListener; the second deletes it through
     * RoamingDeleteListener. Other positions are hot pictures with only a save button. Always
     * returns true, even without a tag.
     */
    @Override
    public boolean onLongClick(View view)
    {
        Object tag = view.getTag();
        if (tag != null)
        {
            int position = ((Integer)tag).intValue();
            List favoriteList = adapter.getFavoriteList();
            if (position < favoriteList.size())
            {
                QQwatchDialog dialog = (QQwatchDialog)QQwatchDialogUtils.createDialog(getActivity(), R.layout.C);
                Button moveToTopButton = (Button)dialog.getWindow().findViewById(R.id.ap);
                Button deleteButton = (Button)dialog.getWindow().findViewById(R.id.aq);
                moveToTopButton.setText(R.string.lz);
                deleteButton.setText(R.string.ls);
                ((TouchExitLayout)dialog.getWindow().findViewById(R.id.iI)).setBackgroundColor(getActivity().getResources().getColor(R.color.c));
                moveToTopButton.setOnClickListener(new DeleteConfirmListener(this, dialog, favoriteList, position));
                deleteButton.setOnClickListener(new RoamingDeleteListener(this, dialog, favoriteList, position));
                dialog.show();
            }
            else
            {
                QQwatchDialog dialog = (QQwatchDialog)QQwatchDialogUtils.createDialog(getActivity(), R.layout.C);
                Button saveButton = (Button)dialog.getWindow().findViewById(R.id.ap);
                ((TouchExitLayout)dialog.getWindow().findViewById(R.id.iI)).setBackgroundColor(getActivity().getResources().getColor(R.color.c));
                dialog.getWindow().findViewById(R.id.aq).setVisibility(View.GONE);
                saveButton.setOnClickListener(new SaveEmoticonListener(this, position, dialog));
                dialog.show();
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        // Recorded before the detector runs, so LongPressDetector knows which view was pressed.
        touchedView = v;
        gestureDetector.onTouchEvent(e);
        if (!v.isEnabled()) {
            return false;
        }
        // Action 0 is DOWN, 1 is UP and 3 is CANCEL. An alpha of 1.0 drops to 0.5 on DOWN and
        // returns to 1.0 on UP or CANCEL. Returning false lets click and long-click handling
        // continue.
        switch (e.getAction()) {
            default:
                return false;
            case 0:
                // DOWN 时将透明度变为原来的1/2
                v.setAlpha(v.getAlpha() / 2.0f);
                return false;
            case 3:
            case 1:
                // UP和CANCEL 时将透明度变为原来的2倍
                v.setAlpha(v.getAlpha() * 2.0f);
                return false;
        }
    }

    // 找到对应的收藏表情，并把它的优先级设为当前最高
    CustomEmotionData findCustomEmotion(EmoticonInfo emoticonInfo)
    {
        // Matches the FavoriteEmoticonInfo path against emoPath and sets the match's priority one
        // above the highest: priorities 3, 7 and 5 give the match 8. The change stays in memory
        // until DeleteConfirmListener saves it. Returns null for a null or empty list, a
        // non-favorite info, or no matching path.
        List emotions = favroamingDbManager.getCustomEmotions();
        if (emotions == null) {
            return null;
        }
        int maxPriority = 0;
        for (int i = 0; i < emotions.size(); i++)
        {
            CustomEmotionData emotion = (CustomEmotionData)emotions.get(i);
            if (emotion.priority > maxPriority) {
                maxPriority = emotion.priority;
            }
        }
        for (int i = 0; i < emotions.size(); i++)
        {
            CustomEmotionData emotion = (CustomEmotionData)emotions.get(i);
            if ((emotion != null) && ((emoticonInfo instanceof FavoriteEmoticonInfo)))
            {
                FavoriteEmoticonInfo favoriteInfo = (FavoriteEmoticonInfo)emoticonInfo;
                if ((!TextUtils.isEmpty(emotion.emoPath)) && (emotion.emoPath.equals(favoriteInfo.path)))
                {
                    maxPriority++;
                    emotion.priority = maxPriority;
                    return emotion;
                }
            }
        }
        return null;
    }

    /**
     * 预加载图片
     * @param displayCount 当前展示数
     */
    void preloadVisibleImages(int displayCount) {
        // Walks the first displayCount children from index 0 and starts downloads for both images.
        // It stops at the first missing child or the first child lacking either image view, so
        // later rows are not preloaded. A zero or negative count does nothing.
        int i = 0;
        while (i < displayCount) {
            View childView = listView.getChildAt(i);
            // 没有更多子View时结束
            if (childView == null) {
                break;
            }
            URLImageView leftImg = (URLImageView) childView.findViewById(R.id.el);
            URLImageView rightImg = (URLImageView) childView.findViewById(R.id.em);
            if ((leftImg == null) || (rightImg == null)) {
                break;
            }
            URLDrawable leftDrawable = (URLDrawable) leftImg.getDrawable();
            URLDrawable rightDrawable = (URLDrawable) rightImg.getDrawable();
            if (leftDrawable != null) {
                leftDrawable.startDownload();
            }
            if (rightDrawable != null) {
                rightDrawable.startDownload();
            }
            i += 1;
        }
    }

    // 每次从本地列表追加最多10张热图，本地没有更多时向服务器请求
    final void loadMoreHotPics() {
        ArrayList pics = hotPicManager.getHotPics(currentTagId);
        List visiblePics = adapter.getHotPicList();
        // Example with 35 local pictures: with 20 shown it appends 20 to 30, with 30 shown it
        // appends 30 to 35, and with 35 shown it asks the server.
        if (visiblePics.size() < pics.size()) {
            if (pics.size() - visiblePics.size() >= 10) {
                int pos = visiblePics.size();
                adapter.appendHotPics(pics.subList(pos, pos + 10));
            } else {
                int pos = visiblePics.size();
                int end = pics.size();
                adapter.appendHotPics(pics.subList(pos, end));
            }
            footerView.findViewById(R.id.fT).setVisibility(View.GONE);
            isLoading = false;
            preloadVisibleImages(listView.getLastVisibleIndex() - listView.getFirstVisibleIndex() + 1);
        } else {
            // isLoading stays true until the result reaches ShowHotPicsTask or handleMessage.
            hotPicManager.requestMorePics(currentTagId);
            isLoading = true;
        }
    }

    public void refreshAdapterData() {
        adapter.clearData();
        adapter.notifyDataChanged();
    }

    /**
     * Replaces the recommendation list, scrolls to position 1 and re-arms the one-time pull report
     * in ListScrollListener.
     */
    public void updateList(List recommendList) {
        if (adapter != null) {
            adapter.updateRecommendList(recommendList);
        }
        listView.setSelection(1);
        hasReportedPull = false;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    protected void onStop()
    {
    }
}
