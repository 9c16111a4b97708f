/*
 * Shows the photos of one album, or recent photos, in a four-column grid where the user selects
 * photos and sends them. onCreate reads the intent extras into fields before building views,
 * because the title, bottom bar and button labels depend on them. Each onResume starts a new
 * LoadPhotosTask and onPause cancels it. The selectedPaths list is shared state: item callbacks,
 * onActivityResult and onBackEvent read or change it, and updateButtonState reflects its size.
 * Send options are offered in an ActionSheet whose buttons addExtraBtn picks from file types and
 * sizes, and onBtnClickListener maps the tapped button's text to a PhotoUtils.sendPhoto mode.
 */
package com.tencent.qqlite.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.QQPhotoInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.utils.AlbumUtil;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoScrollListener;
import unnamed.AlbumClickListener;
import unnamed.CancelClickListener3;
import unnamed.MagicStickClickListener;
import unnamed.PreviewClickListener;
import unnamed.SendClickListener;
import unnamed.LoadPhotosTask;
import unnamed.PhotoItemClickListener2;
import unnamed.SheetItemClickListener;
import unnamed.PhotoAdapter;

public class PhotoListActivity extends IphoneTitleBarActivity
{
    /**
     * Used for both the grid's column count and the width formula in initDimens, which subtracts
     * three horizontal gaps (one fewer than four columns); changing the count means changing that
     * formula too.
     */
    private static final int COLUMN_COUNT = 4;
    final static String FROM_WHERE_KEY = "FROM_WHERE";
    final static String FROM_PHOTO_LIST = "FROM_PHOTO_LIST";
    final static String TAG = PhotoListActivity.class.getSimpleName();
    public String albumName;
    public String albumId;
    public int itemWidth;
    public boolean enableSelection = true;
    public int maxSelectedNum = 1;
    public boolean singleMode = true;
    public boolean singleDirectBack = false;
    /**
     * Files larger than 6291456 bytes count as too large and suppress the raw-photo button in
     * isHaveBtn and addExtraBtn.
     */
    private static int SIZE_6M = 6 * 1024 * 1024; // 6兆
    /**
     * Equals 512000 bytes; files smaller than this count toward the too-small total that can
     * suppress the HD button.
     */
    private static int SIZE_5K = 500 * 1024; // 500K
    public boolean handleDestResult = false;

    /**
     * Snapshot of selectedPaths taken when the intent is read, so later edits to selectedPaths do
     * not change it.
     */
    ArrayList initialPaths;
    public GridView photoGrid;
    private int verticalSpacing, horizontalSpacing, gridPadding;
    View selectBar;
    Button previewButton, magicStickButton, sendButton;
    boolean showMagicStick = false;
    public int columnWidth;

    /**
     * Paths of the selected photos, taken from the PHOTO_PATHS extra; initIntentData replaces a
     * missing extra with an empty list, so it is not null after that call.
     */
    public ArrayList selectedPaths;
    boolean sendRawPhoto = false;
    private int uinType;

    public PhotoAdapter photoAdapter = null;

    public ArrayList photoList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentViewNoBackground(R.layout.photolist);
        // Order matters: columnWidth must be computed and the intent fields read before initViews,
        // which sizes the grid and picks the title, bar visibility and button labels from them.
        initDimens();
        initIntentData();
        initViews();

        Intent intent = getIntent();
        AlbumUtil.letIntentReadData(intent);

        QLog.d("SelectPhotoTrace", 2, TAG + " onCreate(),extra is:" + intent.getExtras());
        QLog.d("SelectPhotoTrace", 2, TAG + ",hashCode is:" + System.identityHashCode(this));
    }

    private void initDimens()
    {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        gridPadding = getResources().getDimensionPixelSize(R.dimen.photolist_delta);
        horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.photolist_grid_horizontal_spacing);
        verticalSpacing = getResources().getDimensionPixelSize(R.dimen.photolist_grid_vertical_spacing);

        // Splits the usable width evenly over the columns; for example, a width of 480 with
        // padding 8 and spacing 4 gives (480 - 16 - 12) / 4 = 113 pixels per column.
        columnWidth = (display.getWidth() - gridPadding * 2 - horizontalSpacing * 3) / COLUMN_COUNT;
        itemWidth = columnWidth;
    }

    private void initViews()
    {
        magicStickButton = (Button) findViewById(R.id.magicstickbtn);
        previewButton = (Button) findViewById(R.id.previewbtn);
        sendButton = (Button) findViewById(R.id.sendbtn);
        selectBar = (View) findViewById(R.id.selectbar);
        photoGrid = (GridView) findViewById(R.id.photolist);
        photoGrid.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        photoGrid.setNumColumns(COLUMN_COUNT);
        photoGrid.setColumnWidth(columnWidth);
        photoGrid.setHorizontalSpacing(horizontalSpacing);
        photoGrid.setVerticalSpacing(verticalSpacing);
        photoGrid.setPadding(gridPadding, photoGrid.getPaddingTop(), gridPadding, photoGrid.getPaddingBottom());
        // itemClickListener is a field initializer, so it is already set when onCreate reaches
        // this line.
        photoGrid.setOnItemClickListener(itemClickListener);
        // The adapter starts with no photo list.
        photoAdapter = new PhotoAdapter(this,null);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnScrollListener(new PhotoScrollListener(this));

        // Without an album name the title falls back to a fixed recent-photos label.
        if (albumName != null)
        {
            this.setTitle(albumName);
        } else
        {
            this.setTitle("最近照片");

        }

        initTitleBar();
        initBottomButtons();
        updateButtonState();
    }

    private void initIntentData()
    {
        Intent intent = getIntent();
        QLog.d("SelectPhotoTrace", 2, TAG + " initData(),intent extras is:" + intent.getExtras());

        albumName = intent.getStringExtra("ALBUM_NAME");
        albumId = intent.getStringExtra("ALBUM_ID");
        showMagicStick = intent.getBooleanExtra("PhotoConst.SHOW_MAGICSTICK", false);
        // A missing ALBUM_ID becomes the "$RecentAlbumId" marker, which getAllPhotoes treats as a
        // request for recent photos.
        if (albumId == null)
        {
            albumId = "$RecentAlbumId";
        }

        // initialize selected image file paths data
        selectedPaths = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        if (selectedPaths == null)
        {
            selectedPaths = new ArrayList();
        }

        // Copies the list so that later edits to selectedPaths leave this snapshot unchanged.
        initialPaths = new ArrayList(selectedPaths);

        maxSelectedNum = intent.getIntExtra("PhotoConst.MAXUM_SELECTED_NUM", 1);
        singleMode = intent.getBooleanExtra("PhotoConst.IS_SINGLE_MODE", true);
        sendRawPhoto = intent.getBooleanExtra("PhotoConst.SHOULD_SEND_RAW_PHOTO", false);
        handleDestResult = intent.getBooleanExtra("PhotoConst.HANDLE_DEST_RESULT", false);
        singleDirectBack = intent.getBooleanExtra("PhotoConst.IS_SINGLE_DERECTBACK_MODE", false);
        uinType = intent.getIntExtra("uintype", -1);
        // A limit above one forces multi-select whatever IS_SINGLE_MODE says; for example, a limit
        // of 9 with IS_SINGLE_MODE true still sets singleMode to false.
        if (maxSelectedNum > 1)
        {
            singleMode = false;
        }
    }

    private void initTitleBar()
    {
        // The title bar views come from the base class and are configured only when present.
        if (leftView != null)
        {
            leftView.setText("相册");
            leftView.setOnClickListener(new AlbumClickListener(this));
        }

        if (rightViewText != null)
        {
            rightViewText.setVisibility(View.VISIBLE);
            rightViewText.setText("取消");
            rightViewText.setOnClickListener(new CancelClickListener3(this));
        }
    }

    private void initBottomButtons()
    {
        // The selection bar with preview, magic-stick and send buttons is shown only in
        // multi-select mode.
        if (singleMode)
        {
            selectBar.setVisibility(View.GONE);
        } else
        {
            selectBar.setVisibility(View.VISIBLE);
        }

        if (showMagicStick)
        {
            magicStickButton.setVisibility(View.VISIBLE);
        } else
        {
            magicStickButton.setVisibility(View.GONE);
        }

        // This sets only the base label; updateButtonState appends the selection count once photos
        // are chosen.
        if (sendRawPhoto)
        {
            sendButton.setText(getString(R.string.sure_raw_photo));
        } else
        {
            sendButton.setText(getString(R.string.sure));
        }

        magicStickButton.setOnClickListener(new MagicStickClickListener(this));
        previewButton.setOnClickListener(new PreviewClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    /**
     * Response to onClick event of photo item
     */
    private AdapterView.OnItemClickListener itemClickListener = new PhotoItemClickListener2(this);

    /**
     * Writes the current selection into the intent so that the album list receives it, then
     * replaces this screen; returning true marks the back event as handled.
     */
    @Override
    protected boolean onBackEvent()
    {
        // the Intent return photo list activity
        Intent intent = getIntent();
        intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", selectedPaths);
        AlbumUtil.finishSelfAndStartActivity(this, AlbumListActivity.class, intent, true, false);

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        AlbumUtil.letIntentReadData(intent);
        QLog.d("SelectPhotoTrace", 2, TAG + " onNewIntent() is called,extra is:" + intent.getExtras());
        QLog.d("SelectPhotoTrace", 2, TAG + "hashCode is:" + System.identityHashCode(this));

        // setIntent must come before initIntentData, which reads getIntent(); views are not
        // rebuilt here, so the title and bottom-bar visibility keep the values set in onCreate.
        this.setIntent(intent);
        initIntentData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2 with RESULT_OK forwards the result data to the activity named by the
        // INIT_ACTIVITY_* extras; CLEAR_TOP together with SINGLE_TOP brings an existing instance
        // forward, and this screen then finishes.
        if (requestCode == 2)
        {
            if (resultCode == RESULT_OK)
            {
                String preActivityClassName = getIntent().getStringExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME");
                data.setClassName(getIntent().getStringExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME"), preActivityClassName);
                data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(data);
                this.finish();
                AlbumUtil.anim(this, false, false);
            }
        } else if (requestCode == 4 || requestCode == 6
                || requestCode == 5)
        {
            // Requests 4, 5 and 6 return one image_path, which replaces the whole selection and is
            // sent in mode 0; handleDestResult is forced to false both in the intent and in the
            // field before sending.
            if (data != null)
            {
                String imagepath = data.getStringExtra("image_path");
                selectedPaths.clear();
                selectedPaths.add(imagepath);
                getIntent().putStringArrayListExtra("PhotoConst.PHOTO_PATHS", selectedPaths);
                getIntent().putExtra("PhotoConst.HANDLE_DEST_RESULT", false);
                handleDestResult = false;
                PhotoUtils.sendPhoto(this, getIntent(), selectedPaths, 0, handleDestResult);

            }
           
        }
    }

    
    AsyncTask loadTask = null;
    @Override
    protected void onResume()
    {
        super.onResume();
  
        // A new task is created on every resume, so returning to this screen reloads the photos.
        loadTask = new LoadPhotosTask(this);
        loadTask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels with interruption allowed, so a load still running stops when the screen is
        // paused.
        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Releases the photo info objects held by the adapter when the activity is destroyed.
        QQPhotoInfo.recycle(photoAdapter.getPhotoList());
    }

    /**
     * With photos selected, the send label gets the count, e.g. three paths give "<sure
     * label>(3)", and the magic-stick button is enabled only when isHaveBtn allows it; with none
     * selected, all three buttons are disabled and the plain label returns.
     */
    public final void updateButtonState()
    {
        if (selectedPaths.size() > 0)
        {
            sendButton.setEnabled(true);
            
            if(PhotoListActivity.isHaveBtn(uinType, selectedPaths)){
                magicStickButton.setEnabled(true);
            }else{
                magicStickButton.setEnabled(false);
            }
            
            
            previewButton.setEnabled(true);
            if (sendRawPhoto)
            {
                sendButton.setText(getString(R.string.sure_raw_photo) + "(" + selectedPaths.size() + ")");
            } else
            {
                sendButton.setText(getString(R.string.sure) + "(" + selectedPaths.size() + ")");
            }
        } else
        {
            if (sendRawPhoto)
            {
                sendButton.setText(getString(R.string.sure_raw_photo));
            } else
            {
                sendButton.setText(getString(R.string.sure));
            }

            sendButton.setEnabled(false);
            magicStickButton.setEnabled(false);
            previewButton.setEnabled(false);
        }
    }

    /**
     * Uses the recent-photo query when albumName is null or albumId is the recent marker;
     * otherwise it builds a WHERE clause that matches the bucket id and bucket name and excludes
     * zero-size entries.
     */
    public static List getAllPhotoes(Context context,String albumId,String albumName)
    {
        List list = null;
        if (albumName == null ||
                "$RecentAlbumId".equals(albumId))
        {
            // Load recent photoes
            list = AlbumUtil.queryRecentImages(
                    context,
                    210,
                    210,
                    100);
        } else
        {
            // Load specific album photoes
            String where = "bucket_id" + "='" + escapeSqlValue(albumId) + "' and " + "bucket_display_name"
                    + "='" + escapeSqlValue(albumName) + "' and " + "_size" + ">0";
            list = AlbumUtil.queryImages(context, where, -1);

            if (list != null)
            {
                QLog.d(TAG, 2, "photo list size is:" + list.size());
            }
        }
        return list;
    }

    private static String escapeSqlValue(String value)
    {
        // double single quotes so the value stays inside its quoted SQL literal
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * select == 1 shows the check icon and mask, and any other value hides them; nothing changes
     * unless both views exist in the item.
     */
    public static void setSelectedStatus(View view, int select)
    {
        ImageView iconSelected = (ImageView) view.findViewById(R.id.icon_selected);
        ImageView maskSelected = (ImageView) view.findViewById(R.id.mask_selected);

        if (iconSelected != null&&maskSelected != null)
        {
            if (select == 1)
            {
                iconSelected.setVisibility(View.VISIBLE);
                maskSelected.setVisibility(View.VISIBLE);
            } else
            {
                iconSelected.setVisibility(View.GONE);
                maskSelected.setVisibility(View.GONE);
            }
        }
    }

    /**
     * addExtraBtn adds zero to two send buttons before the cancel button, and the listener
     * receives the same list and dialog so that onSheetItemSelected can pass them on.
     */
    public void onPhotoBtnClicked(ArrayList alist)
    {
        ActionSheet dlg = (ActionSheet) ActionSheetHelper.createDialog(this, null);
        // 添加按钮ITEM
        addExtraBtn(this,alist,dlg,uinType);

        dlg.addCancelButton(com.tencent.qqlite.R.string.cancel);
    
        // 为dlg设置点击事件处理逻辑
        dlg.setOnButtonClickListener(new SheetItemClickListener(this,alist,dlg));
        dlg.show();

    }
    
    /**
     * Packs the current state for onBtnClickListener; selectedPaths is the same list object, not a
     * copy.
     */
    public final void onSheetItemSelected(ArrayList alist,ActionSheet dlg,View v)
    {
        PhotoListActivity$ClickParameter param = new PhotoListActivity$ClickParameter();
        param.app = app;
        param.activity = this;
        param.photoList = alist;
        param.clickedView = v;
        param.actionSheet = dlg;
        param.selectedPaths = selectedPaths;
        param.handleDestResult = handleDestResult;
        onBtnClickListener(param);
    }
    
    /**
     * Counts files exactly as addExtraBtn does. For uinType other than 0 it returns showSendHD,
     * and for uinType 0 it needs both showSendHD and showSendRaw. For example, uinType 0 with one
     * 7 MB file that is neither GIF nor large returns false because of the size limit. An empty
     * list gives false, since 0 < 0 fails.
     */
    public static boolean isHaveBtn(int uinType, ArrayList alist)
    {
        int largeNum = 0;
        int sendTooLargeToQQNum = 0;
        int gifNum = 0;
        int sendTooSamllToEmotionNum = 0;
        // Elements must be Strings because of the cast; any other type throws ClassCastException
        // during iteration.
        for (String path : (ArrayList<String>)alist)
        {
            File file = new File(path);
            boolean isGif = PhotoUtils.isGifFile(file);
            if (isGif)
            {
                gifNum++;
            }
            boolean isLargeFile = PhotoUtils.isLargeFile(path);
            if (isLargeFile)
            {
                largeNum++;
            }
            long fileLen = file.length();//单位byte
            // The else-if puts each file in at most one size bucket; a file between 512000 and
            // 6291456 bytes counts in neither.
            if(fileLen > SIZE_6M){
                sendTooLargeToQQNum++;
            }else if(fileLen < SIZE_5K){
                sendTooSamllToEmotionNum++;
            }
            QLog.d("_photo", 2, "addExtraBtn path:" + path + ",isGif:" + isGif + ",isLarge:" + isLargeFile + ",len:"
                    + fileLen);
        }
        boolean isTroopChat = uinType == 0;

        // HD needs at least one file not under 500 KB, and the files must not all be GIFs or all
        // be large.
        boolean showSendHD = (sendTooSamllToEmotionNum < alist.size()) && (gifNum != alist.size()) && (largeNum != alist.size());
        boolean showSendRaw = isTroopChat && (sendTooLargeToQQNum <= 0) && (gifNum != alist.size()) && (largeNum != alist.size());
        return showSendHD && !isTroopChat ? true : showSendHD && showSendRaw;
    }
    
    public static void addExtraBtn(Context context,ArrayList alist,ActionSheet dlg,int uinType)
    {
        int largeNum = 0;
        int sendTooLargeToQQNum = 0;
        int gifNum = 0;
        int sendTooSamllToEmotionNum = 0;
       // Running total of file sizes, later passed to getRawPhotoSize for the raw button's label.
       int rawPhotoLen = 0;
        for (String path : (ArrayList<String>)alist)
        {
            File file = new File(path);
            boolean isGif = PhotoUtils.isGifFile(file);
            if (isGif)
            {
                gifNum++;
            }
            boolean isLargeFile = PhotoUtils.isLargeFile(path);
            if (isLargeFile)
            {
                largeNum++;
            }
            
            long fileLen = file.length();//单位byte
            
            if(fileLen > SIZE_6M){
                sendTooLargeToQQNum++;
            }else if(fileLen < SIZE_5K){
                sendTooSamllToEmotionNum++;
            }
            rawPhotoLen +=fileLen;
            QLog.d("_photo", 2, "addExtraBtn path:" + path + ",isGif:" + isGif + ",isLarge:" + isLargeFile + ",len:"
                    + fileLen);
        }
        boolean isTroopChat = uinType == 0;

        boolean showSendHD = (sendTooSamllToEmotionNum < alist.size()) && (gifNum != alist.size()) && (largeNum != alist.size());
        boolean showSendRaw = isTroopChat && (sendTooLargeToQQNum <= 0) && (gifNum != alist.size()) && (largeNum != alist.size());
        QLog.d("_photo", 2, "addExtraBtn showSendHD:" + showSendHD + ",showSendRaw:" + showSendRaw);

        if (showSendHD)
        {
            int resHD = R.string.send_hd_photo;
            // The plural label is used when more than one photo is in the list.
            if (alist.size() > 1)
            {
                resHD = R.string.send_hd_photo_sure;
            }

            String hdPhotoSize = PhotoUtils.getHDPhotoSize(alist.size());
            String txt = context.getString(resHD) + "(" + hdPhotoSize + ")";
            // Both send buttons use id 1, so onBtnClickListener tells them apart by their text,
            // not by id.
            dlg.addButton(txt, 1);
        }
        if (showSendRaw)
        {
            int resHD = R.string.send_raw_photo;
            if (alist.size() > 1)
            {
                resHD = R.string.send_raw_photo_sure;
            }
            String rawPhotoSize = PhotoUtils.getRawPhotoSize(context,rawPhotoLen);
            String txt = context.getString(resHD) + "(" + rawPhotoSize + ")";
            dlg.addButton(txt, 1);
        }
        
    }

    /**
     * Sends only when the photo list is non-empty and the tapped view is a Button: text starting
     * with an HD label followed by "(" sends in mode 1, text matching or containing a raw label
     * sends in mode 2, and any other text sends nothing.
     */
    public static void onBtnClickListener(PhotoListActivity$ClickParameter parameter)
    {
        
        String selfUni = parameter.app.getAccount();
        FriendManager friendManager = (FriendManager) parameter.app.getManager("FRIEND_MANAGER");
        if (friendManager != null)
        {
            Friends friend = friendManager.findFriendByUin(parameter.app.getAccount());
            if (friend != null)
            {
                String name = friend.name;
            }
        }

        if (parameter.photoList.size() > 0)
        {
            if(parameter.clickedView instanceof Button){
                String clikedBtnText = (String)((Button)parameter.clickedView).getText();
                QLog.d("_photo", 2, "onBtnClickListener clikedBtn text:" + clikedBtnText);
                // The "(" suffix matches the "label(size)" text built in addExtraBtn, so both
                // places must keep that format.
                if (clikedBtnText.startsWith(parameter.activity.getString(R.string.send_hd_photo) + "(") || clikedBtnText.startsWith(parameter.activity.getString(R.string.send_hd_photo_sure) + "("))
                {
                    PhotoUtils.sendPhoto(parameter.activity, parameter.activity.getIntent(), parameter.selectedPaths, 1, parameter.handleDestResult);
                } else if (parameter.activity.getString(R.string.send_raw_photo).equals(clikedBtnText)
                        || clikedBtnText.contains(parameter.activity.getString(R.string.send_raw_photo))
                        || clikedBtnText.contains(parameter.activity.getString(R.string.send_raw_photo_sure)))
                {
                    PhotoUtils.sendPhoto(parameter.activity, parameter.activity.getIntent(), parameter.selectedPaths, 2, parameter.handleDestResult);

                }
            }
        }
        // The sheet is dismissed whether or not anything was sent.
        parameter.actionSheet.dismiss();
    }

    /**
     * Selection status 1 adds the path and broadcasts a selected event to the initiating activity;
     * any other status broadcasts a deselect and then removes the path. The add does not check for
     * an existing entry, and remove drops only the first match.
     */
    public void onPhotoSelectChanged(QQPhotoInfo info)
    {
        String initActivityClassName = getIntent().getStringExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME");
        if (info.getSelectStatus() == 1)
        {
            selectedPaths.add(info.getPath());
            PhotoUtils.sendPhotoSelectedBroadcast(this, info.getPath(), true, initActivityClassName);
        } else
        {
            PhotoUtils.sendPhotoSelectedBroadcast(this, info.getPath(), false, initActivityClassName);
            selectedPaths.remove(info.getPath());
        }
    }
}
