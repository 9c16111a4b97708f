/*
 * Shows the photo wall for the uin passed in the intent: a four-column grid of album thumbnails
 * with a "more" button and, only on the user's own wall, an "add" button. onCreate registers a
 * card observer and a transfer handler, requests the card and builds the UI in its no-network
 * state; onCardInitComplete2 then switches to the photo list or a hint and requests album info.
 * New photos arrive through onActivityResult or onNewIntent, and uploadPortrait2 copies or
 * compresses the file into a cache path, starts the upload and adds an uploading entry to the
 * adapter. enqueueUpload and startUpload keep a synchronized queue of UploadItem objects driven by
 * MSG_COMPRESS_THUMB messages on uiHandler and by PortraitUploadTask threads.
 */
package com.tencent.qqlite.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syteria.component.util.FileUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.activity.photo.PhotoUtils;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.service.lbs.LbsPortraitUtil;
import com.tencent.qqlite.transfile.PortraitTransfileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;
import com.tencent.qqlite.util.AvatarUtil;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.mobileqq.widget.QQToastNotifier;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;

import unnamed.PhotoWallCardObserver;
import unnamed.PortraitTransHandler;
import unnamed.PortraitUploadTask;
import unnamed.PhotoWallHandler;
import unnamed.PhotoWallClickListener;
import unnamed.PhotoSourceSheetListener;
import unnamed.PhotoWallAdapter;
import unnamed.UploadItem;

/**
 * 照片墙界面
 */
public class PhotoWallActivity extends IphoneTitleBarActivity implements View.OnClickListener
{
    public static final String TAG = "PhotoWallActivity"; //$NON-NLS-1$

    public static final String INTENT_PARAM_UIN = "uin"; //$NON-NLS-1$
    public static final String INTENT_PARAM_FACEID = "faceID"; //$NON-NLS-1$

    /** 照片墙GridView的列数 */
    private static final int GRIDVIEW_COLUMN_NUM = 4;
    /** 照片墙上最少显示的照片行数 */
    private static final int MIN_GRIDVIEW_ROW = 4;
    /**
     * 4 rows × 4 columns = 16 slots shown at minimum.
     */
    private static final int MIN_GRIDVIEW_ITEMS = (MIN_GRIDVIEW_ROW * GRIDVIEW_COLUMN_NUM);
    /**
     * Both the "more" and "add" buttons ignore clicks within 1000 ms of their previous accepted
     * click.
     */
    private static final long MIN_CLICK_SCAP = 1000; //按钮最小点击间隔

    /**
     * Message codes handled by uiHandler; this class itself sends MSG_COMPRESS_THUMB and
     * MSG_SCROLL2END.
     */
    static final int MSG_COMPRESS_THUMB = 0;
    static final int MSG_TRY_GET_PORTRAIT = 1;
    static final int MSG_REFRESH = 2;
    static final int MSG_GET_MORE_PORTRAIT = 3;
    static final int MSG_SCROLL2END = 4;
    static final int MSG_SCROLL2TOP = 5;
    static final int MAX_TRY_TIME = 3;
    static final int TRY_DELAY = 1000; //每次延迟1秒

    public String uin;
    public boolean isSelf; //是否显示自己的照片

    private boolean photoChanged = false; //照片列表是否改变

    public CardHandler cardHandler;
    public PhotoWallAdapter photoAdapter;
    private QQToastNotifier toastNotifier;
    private GridView photoGrid;
    private TextView emptyHintView; //空的提示view
    private View addButton; //添加照片的按钮
    private View moreButton; //显示更多的按钮
    public ScrollView rootScrollView;
    public int thumbScale; //动态获取缩略图规格
    public int albumPhotoNum; //相册中的总照片数
    /**
     * Starts at 16 and grows through the "more" button.
     */
    public int maxShownCount; //当前最多显示的照片数量
    public Uri cameraImageUri;
    /**
     * 0 until the first card is shown, then 1; onCardInitComplete2 acts only in state 0.
     */
    public int cardLoadState; //Card拉取状态
    private CardObserver cardObserver = new PhotoWallCardObserver(this);
    private TransProcessorHandler transHandler = new PortraitTransHandler(this);
    public Handler uiHandler;
    /**
     * Created lazily inside the synchronized enqueueUpload.
     */
    public LinkedList uploadQueue;
    private long lastMoreClickTime = 0; //上次点击"更多"按钮的时间
    private long lastAddClickTime = 0; //上次点击“添加照片”的时间
    public View.OnClickListener photoClickListener = new PhotoWallClickListener(this);

    public PhotoWallActivity()
    {
        uiHandler = new PhotoWallHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        uin = getIntent().getStringExtra(INTENT_PARAM_UIN);
        if (uin == null || uin.length() == 0)
        {
            // Returning here skips all setup, so photoAdapter stays null; the lifecycle methods
            // below check for that.
            finish();
            return;
        }
        // isSelf decides whether the add button shows and which empty-album text is used.
        if (uin.equals(app.getCurrentAccountUin()))
            isSelf = true;
        else
            isSelf = false;

        maxShownCount = MIN_GRIDVIEW_ITEMS;

        thumbScale = CardHandler.getAlbumThumbScale(this);

        cardHandler = (CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER);
        addObserver(cardObserver);
        // The filter is added before the handler is registered.
        transHandler.addFilter(PortraitTransfileProcessor.class);
        addHandler(transHandler);
        cardLoadState = 0;
        // The result comes back through cardObserver; until then initUI2 leaves the no-network
        // hint showing.
        cardHandler.requestCard(uin, false, this.hashCode());
        initUI2();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // When offline, neither the image list nor the single path below is uploaded.
        if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
        {
            //当网络不可用时，不进行所有图片的上传
            showToast(R.string.network_unavailable_try_later);
        }
        else
        {
            List<ImageInfo> infos = intent.getParcelableArrayListExtra("imageInfos");
            if (infos != null)
            {
                // Only the first entry is used, and only when the "changed" extra is true.
                ImageInfo info = infos.get(0);
                photoChanged = intent.getBooleanExtra("changed", false);
                if (photoChanged)
                    uploadPortrait2(info.localPath);
            }
            // Both extras may be present, giving two uploads from one intent.
            String filePath = intent.getStringExtra("PhotoConst.SINGLE_PHOTO_PATH");
            if (filePath != null)
                uploadPortrait2(filePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK)
        {
            String filePath = null;

            switch (requestCode)
            {
                case 3://photo from camera
                    {
                    // The camera result is resolved from cameraImageUri and opened in a preview
                    // with this class name; no upload starts in this branch.
                    filePath = ImageUtil.getRealPathFromContentURI(this, cameraImageUri);
                    PhotoUtils.startPhotoPreview(new Intent(), this, PhotoWallActivity.class.getName(), null, filePath,
                            false);
                    break;
                    }
                case 800://photo from album
                    {
                    if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
                    {
                        //当网络不可用时，不进行所有图片的上传
                        showToast(R.string.network_unavailable_try_later);
                    }
                    else
                    {
                        // With null data, photoChanged keeps its previous value.
                        if (data != null)
                            photoChanged = data.getBooleanExtra("changed", false);

                        if (photoChanged)
                        {
                            if (data != null)
                                filePath = data.getStringExtra("added_filepath");
                            QLog.d(TAG, "需要上传相片,filePath = " + filePath);
                            uploadPortrait2(filePath);
                        }
                    }
                    break;
                    }
                case 880:
                {
                    // Result 880 only records the "changed" flag.
                    if (data != null)
                        photoChanged = data.getBooleanExtra("changed", false);
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (photoAdapter != null)
        {
            photoAdapter.pause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (photoAdapter != null)
        {
            photoAdapter.resume();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        removeObserver(cardObserver);
        removeHandler(transHandler);
        if (photoAdapter != null)
        {
            photoAdapter.destroy();
        }
        if (toastNotifier != null)
        {
            toastNotifier.cancel();
            toastNotifier = null;
        }
    }

    private void initUI2()
    {
        QLog.d(TAG, "initUI()");
        LayoutInflater inflater = LayoutInflater.from(this);
        rootScrollView = (ScrollView) inflater.inflate(R.layout.photo_wall, null);
        setContentView(rootScrollView);
        updateTitle();

        photoGrid = (GridView) findViewById(R.id.photo_gridview_content);
        photoAdapter = new PhotoWallAdapter(this, this, null);
        photoGrid.setAdapter(photoAdapter);
        emptyHintView = (TextView) findViewById(R.id.photo_wall_empty_hint);
        addButton = findViewById(R.id.photo_gridview_content_add_button);
        addButton.setOnClickListener(this);
        // The visibility set here is overridden by showNoNetworkHint at the end of this method.
        addButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        moreButton = findViewById(R.id.photo_gridview_content_more_button);
        moreButton.setOnClickListener(this);
        moreButton.setVisibility(View.GONE);
        showNoNetworkHint();
    }

    private void updateTitle()
    {
        // E.g. 0 photos uses the "none" title; 12 formats the count 12 into the other title.
        if (albumPhotoNum == 0)
            setTitle(R.string.title_photo_wall_none);
        else
            setTitle(MessageFormat.format(getResources().getString(R.string.title_photo_wall_has), albumPhotoNum));
    }

    /** 无网络情况下的UI显示 */
    private void showNoNetworkHint()
    {
        updateTitle();
        photoGrid.setVisibility(View.GONE);
        emptyHintView.setText(R.string.album_network_error);
        emptyHintView.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
    }

    /** 相册中无照片时的UI显示 */
    public void showEmptyAlbumHint()
    {
        updateTitle();
        photoGrid.setVisibility(View.GONE);
        if (isSelf)
            emptyHintView.setText(R.string.album_hint_self_empty);
        else
            emptyHintView.setText(R.string.album_hint_other_empty);
        emptyHintView.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        addButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
    }

    /** 加载照片失败的UI显示 */
    public void showLoadFailedHint()
    {
        updateTitle();
        photoGrid.setVisibility(View.GONE);
        emptyHintView.setText(R.string.album_load_failed);
        emptyHintView.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
    }

    public void showPhotoList(Card info)
    {
        photoGrid.setVisibility(View.VISIBLE);
        if (info != null)
        {
            albumPhotoNum = info.iFaceNum;
        }
        updateTitle();
        //设置"更多"按钮状态
        if (albumPhotoNum <= maxShownCount)
            moreButton.setVisibility(View.GONE);
        else
            moreButton.setVisibility(View.VISIBLE);
        emptyHintView.setVisibility(View.GONE);
        //设置adapter
        if (info != null)
        {
            LinkedList list = CardHandler.getFileKeysHexStr(info.getStrJoinHexAlbumFileKey());
            QLog.d(TAG, "setList size = " + String.valueOf(list != null ? list.size() : 0));
            photoAdapter.setList(list);
        }

        addButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
    }

    /** 计算本次需要显示的照片数量 */
    public int computeCurMaxPhotoCount2(int curMaxCount, int face)
    {
        QLog.d(TAG, "computeCurMaxPhotoCount() before: " + "curMaxCount = " + curMaxCount + ", face = " + face);
        //如果总数<=16，就显示16张
        if (face <= MIN_GRIDVIEW_ITEMS)
        {
            curMaxCount = MIN_GRIDVIEW_ITEMS;
        }
        //如果总数小于当前最大显示量,就按列数向上取整
        else if (face < curMaxCount)
        {
            curMaxCount = ((face + GRIDVIEW_COLUMN_NUM - 1) / GRIDVIEW_COLUMN_NUM) * GRIDVIEW_COLUMN_NUM;
        }
        QLog.d(TAG, "computeCurMaxPhotoCount() result: curMaxCount = " + curMaxCount);
        return curMaxCount;
    }

    public void onCardInitComplete2(Card info)
    {
        albumPhotoNum = info.iFaceNum;
        maxShownCount = computeCurMaxPhotoCount2(maxShownCount, albumPhotoNum);
        QLog.d(TAG, "onCardInitComplete() mAlbumPhotoNum = " + albumPhotoNum); //$NON-NLS-1$  
        // Only the first card received after onCreate changes the UI and requests album info.
        if (cardLoadState == 0)
        {
            //显示基本的照片列表
            if (info.getLocalPicKeysCount() == 0)
            {
                showNoNetworkHint();
            }
            else
            {
                showPhotoList(info);
            }
            cardLoadState = 1;
            LbsPortraitUtil.getPortraitAlbumInfo(app, Long.parseLong(app.getCurrentAccountUin()), uin, info.uFaceTimeStamp); //获取相册信息
        }
    }

    @Override
    public void onClick(View view)
    {
        long tickTime = System.currentTimeMillis();
        switch (view.getId())
        {
            case R.id.photo_gridview_content_more_button:
                // Math.abs makes a backward clock jump count as elapsed time rather than blocking
                // clicks.
                if (maxShownCount < albumPhotoNum && (Math.abs(tickTime - lastMoreClickTime) >= MIN_CLICK_SCAP))
                {
                    // The offline toast does not stop the expansion below.
                    if (!NetworkUtil.isNetSupport(getApplicationContext()))
                    {
                        QQToast.makeText(getApplicationContext(), getString(2131493107),
                                Toast.LENGTH_SHORT).showWithOffset(
                                getResources().getDimensionPixelSize(R.dimen.photo_wall_common_toast_bottom_margin));
                    }
                    lastMoreClickTime = tickTime;
                    // E.g. 30 photos with 16 shown: 14 left gives 24, then 6 left gives 32, which
                    // is at least 30 and hides the button; 18 photos with 16 shown: 2 left gives
                    // 20.
                    int left = albumPhotoNum - maxShownCount; //剩下的可显示的照片数量
                    if (left > GRIDVIEW_COLUMN_NUM)
                        maxShownCount += (2 * GRIDVIEW_COLUMN_NUM); //多显示两行4列的照片
                    else if (left > 0)
                        maxShownCount += GRIDVIEW_COLUMN_NUM; //多显示一行4列的照片
                    if (maxShownCount >= albumPhotoNum)
                        view.setVisibility(View.GONE); //已显示完全部照片,隐藏更多按钮
                    photoAdapter.notifyDataSetInvalidated(); //更新列表

                    //滑动到列表底部
                    uiHandler.sendEmptyMessageDelayed(MSG_SCROLL2END, 100);
                }
                break;
            case R.id.photo_gridview_content_add_button:
                if (Math.abs(tickTime - lastAddClickTime) >= MIN_CLICK_SCAP)
                {
                    lastAddClickTime = tickTime;
                    // Checked in order: a full adapter, then network, then the source dialog.
                    if (photoAdapter.isFull())
                        showToast(R.string.cannot_add_more_photo);
                    else if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
                        //当网络不可用时，不进行所有图片的上传
                        showToast(R.string.network_unavailable_try_later);
                    else
                        showPhotoSourceDialog();
                }
                break;
        }
    }

    /** 计算显示图片的缩略图宽度,使一行显示GRIDVIEW_COLUMN_NUM个 */
    public int computeThumbWidth()
    {
        Resources resource = getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        int width = dm.widthPixels;
        float gridPadding = resource.getDimension(R.dimen.common_margin); //左右各1个margin
        float gridHorizontalSpacing = resource.getDimension(R.dimen.photo_wall_margin); //每列之间有3个margin
        // The float margins are summed and truncated before subtraction; e.g. width 1080, padding
        // 16, spacing 8 gives (1080 - 56) / 4 = 256.
        return (width - (int) (gridPadding * 2 + gridHorizontalSpacing * (GRIDVIEW_COLUMN_NUM - 1)))
                / GRIDVIEW_COLUMN_NUM; //每个格子宽度
    }

    public final synchronized void enqueueUpload(String opFile, String targetPath, int version, boolean fromNetwork)
    {
        if (uploadQueue == null)
        {
            uploadQueue = new LinkedList();
        }
        UploadItem item = new UploadItem(this, null);
        item.path = opFile;
        item.md5 = targetPath;
        item.type = version;
        item.flag = fromNetwork;
        // addFirst puts the newest item at the head of the queue.
        uploadQueue.addFirst(item);
        // Posting only when none is pending keeps at most one MSG_COMPRESS_THUMB queued.
        if (!uiHandler.hasMessages(MSG_COMPRESS_THUMB)) //避免发送多个消息到uiHandler
        {
            uiHandler.sendEmptyMessage(MSG_COMPRESS_THUMB);
        }
    }

    /** 开启UploadTask */
    public synchronized void startUpload(UploadItem item)
    {
        try
        {
            // Each upload gets its own thread; if starting it throws, a MSG_COMPRESS_THUMB is
            // posted unless one is already pending.
            new Thread(new PortraitUploadTask(this, item)).start();
        }
        catch (Exception e)
        {
            if (!uiHandler.hasMessages(MSG_COMPRESS_THUMB))
            {
                uiHandler.sendEmptyMessage(MSG_COMPRESS_THUMB); //避免发送多个消息到uiHandler
            }
        }
    }

    private void uploadPortrait2(String path)
    {

        try
        {
            // Null, empty or missing files are skipped without any UI change.
            if (path == null || "".equals(path) || !(new File(path).exists()))
            {
                QLog.d(TAG, "uploadPortrait() 要上传的图片不存在");
                return;
            }
            String cache = AvatarUtil.getUploadingPortrait();

            // The previous cached upload file is deleted before the new one is written.
            FileUtil.delete(cache, true);

            //压缩原始图片
            if (ImageUtil.isJPEGImage(path))
            {
                // JPEG files are copied unchanged; other formats are re-encoded as JPEG bounded by
                // the screen size at quality 100, and the returned path replaces cache.
                ImageUtil.transferFile(path, cache);
            }
            else
            {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                cache = ImageUtil.compressImageJpg(path, cache, dm.widthPixels, dm.heightPixels, 100);
            }
            //开始上传
            app.getPortraitHandler().uploadPortrait(app.getCurrentAccountUin(), cache, (byte) 0, 1);
            // The adapter shows the cached file while it uploads, and showPhotoList(null)
            // refreshes the buttons without replacing the list.
            photoAdapter.addUploadingPhoto(cache);
            showPhotoList(null);
        }
        catch (Exception e)
        {
            // Any failure is only logged; steps after the failing call do not run.
            QLog.d(TAG, e.toString());
        }
    }

    /** 浮现“选择照片来源”对话框 */
    private void showPhotoSourceDialog()
    {
        ActionSheet dialog = (ActionSheet) ActionSheetHelper.createDialog(this, null);
        String[] items = this.getResources().getStringArray(2131230738);
        // The first two strings of the array become the two source options, handled by
        // PhotoSourceSheetListener.
        dialog.addButton(items[0], 1);
        dialog.addButton(items[1], 1);
        dialog.setOnButtonClickListener(new PhotoSourceSheetListener(this, dialog));
        dialog.addCancelButton(2131493042);
        dialog.show();
    }

    /** 显示toast */
    public void showToast(int msgId)
    {
        // One notifier is created lazily, reused for every toast and cancelled in onDestroy;
        // toasts are offset by the title bar height.
        if (toastNotifier == null)
            toastNotifier = new QQToastNotifier(this);
        toastNotifier.show(msgId, this.getTitleBarHeight());
    }
}
