/*
 * Shows the photos of one album in a three-column grid and keeps the user's selection as a
 * parcelable list extra on this activity's own intent, so the selection travels with that intent
 * to the next screen. onCreate sizes the cells from the screen width, reads the album id and name
 * from the intent, and then builds the grid and title bar. onPhotoSelectChanged adds or removes
 * one path in that list, restoreSelection marks loaded photos whose path is in the list, and
 * updatePreviewButton shows the count. The preview button and the back event both read the
 * FROM_WHERE_KEY and DEST_ACTIVITY_CLASS extras to choose which screen
 * AlbumUtil.finishSelfAndStartActivity opens next. onResume schedules a refresh task, and
 * onDestroy stores the first visible grid position under the album id.
 */
package com.tencent.qqlite.activity;

import com.tencent.qqlite.activity.photo.AlbumListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.QQPhotoInfo;
import com.tencent.qqlite.utils.AlbumConstants;
import com.tencent.qqlite.utils.AlbumUtil;
import com.tencent.mobileqq.widget.QQToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.PhotoGridScrollListener;
import unnamed.AlbumButtonClickListener;
import unnamed.CancelButtonClickListener;
import unnamed.SelectPhotoRefreshCallback;
import unnamed.PhotoItemClickListener;
import unnamed.SelectPhotoAdapter;

/**
 * 选择照片的Activity：
 * 1.显示相册的所有图片
 * 2.提供选择图片的功能，将选中的图片列表交给目的界面
 * 3.提供让用户预览的功能
 */
public class PhotoSelectActivity extends IphoneTitleBarActivity implements View.OnClickListener
{

    private static final String TAG = PhotoSelectActivity.class.getSimpleName();

    private static final int COLUMN_COUNT = 3;// 一行3张图
    /**
     * Set once in initSizes before the grid exists; itemWidth is given the same value.
     */
    public int columnWidth;// gridview的单元宽度
    public int itemWidth;// gridview的单元图片宽度
    public GridView photoGrid;// 照片表
    public SelectPhotoAdapter photoAdapter = null;// adapter,用来生成photo图片
    public String albumId;// 相册ID
    public String albumName;// 相册名(应和title一致)

    private int gridPadding;// grid view的padding
    private int horizontalSpacing;// grid view中item的横间距
    private int verticalSpacing;// grid view中item的纵间距
    private TextView previewButton;

    private AdapterView.OnItemClickListener itemClickListener;// Item点击事件
    /**
     * Read only in restoreSelection: when false, the list sent back by the destination is ignored
     * even when returning from it, and the cached selection list is used instead.
     */
    public boolean allowRestoreSelection = true;//是否允许从dest回来后,用dest的选择结果去恢复

    public PhotoSelectActivity()
    {
        // Built in the constructor so the listener already exists when initViews attaches it to
        // the grid.
        itemClickListener = new PhotoItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Order matters: initSizes supplies columnWidth and initData2 supplies albumName, and
        // initViews reads both.
        initSizes();
        initData2();
        initViews();
        Intent intent = getIntent();
        AlbumUtil.letIntentReadData(intent);
        QLog.d("SelectPhotoTrace", TAG + " onCreate(),extra is:" + intent.getExtras());
    }

    /** 初始化UI布局相关参数 */
    private void initSizes()
    {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Resources resources = getResources();

        gridPadding = resources.getDimensionPixelSize(R.dimen.album_pic_grid_padding);

        horizontalSpacing = resources.getDimensionPixelSize(R.dimen.album_pic_grid_item_horizontalSpacing);
        verticalSpacing = resources.getDimensionPixelSize(R.dimen.album_pic_grid_item_verticalSpacing);

        // Integer division drops the remainder; e.g. a 720 px display with padding 10 and spacing
        // 6 gives (720 - 20 - 12) / 3 = 229.
        columnWidth = (display.getWidth() - (gridPadding * 2) - (horizontalSpacing * (COLUMN_COUNT - 1))) / COLUMN_COUNT;
        itemWidth = columnWidth;// 与单元宽一致
    }

    /** 初始化界面数据显示 */
    private void initViews()
    {
        setContentView(R.layout.album_select_photo);

        photoGrid = (GridView) this.findViewById(R.id.album_gridview_photo_show);

        previewButton = (TextView) findViewById(R.id.topRightPre);
        previewButton.setOnClickListener(this);

        photoGrid.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        photoGrid.setNumColumns(COLUMN_COUNT);
        photoGrid.setColumnWidth(columnWidth);
        photoGrid.setHorizontalSpacing(horizontalSpacing);
        photoGrid.setVerticalSpacing(verticalSpacing);
        // Only left, top and right padding are replaced; the bottom padding from the layout is
        // kept.
        photoGrid.setPadding(gridPadding, gridPadding, gridPadding, photoGrid.getPaddingBottom());
        photoGrid.setOnItemClickListener(itemClickListener);

        // 设置GridView的事件监听
        photoGrid.setOnScrollListener(new PhotoGridScrollListener(this));
        // No placeholder view is shown while the adapter is empty.
        photoGrid.setEmptyView(null);
        photoAdapter = new SelectPhotoAdapter(this);
        photoGrid.setAdapter(photoAdapter);

        // albumName is null when the intent carried no ALBUM_NAME extra.
        setTitle(albumName);
        initTitleBar();
    }

    // 从intent读取相册ID和相册名
    private void initData2()
    {
        Intent intent = getIntent();
        QLog.d("SelectPhotoTrace", TAG + " initData(),extra is:" + intent.getExtras());
        // init variable from intent parameters
        albumId = intent.getStringExtra(AlbumConstants.ALBUM_ID);
        albumName = intent.getStringExtra(AlbumConstants.ALBUM_NAME);
    }

    // 标题栏按钮初始化
    private void initTitleBar()
    {
        // leftView and rightViewText come from the title-bar base class and are set up only when
        // present.
        if (leftView != null)
        {
            leftView.setText("相册");
            leftView.setOnClickListener(new AlbumButtonClickListener(this));
        }

        if (rightViewText != null)
        {
            rightViewText.setVisibility(View.VISIBLE);
            rightViewText.setText("取消");
            rightViewText.setOnClickListener(new CancelButtonClickListener(this));
        }
    }

    /** Select PhotoInfo click notify. */
    public void onPhotoSelectChanged(QQPhotoInfo qqPhotoInfo)
    {
        // 由于选者的图片个数不一定,将选择的图加入link,然后再用link更新ArrayList
        List tempSelectPhotoList = getTempSelectPhotoList();
        QLog.d("SelectPhotoTrace", "tempSelectPhotoList is:" + tempSelectPhotoList);
        // Rebuilding through a LinkedHashMap keyed by path keeps insertion order and collapses
        // duplicate paths; e.g. [a, b] plus selecting c gives [a, b, c], deselecting a then gives
        // [b, c], and re-selecting b replaces b's entry in its existing slot.
        LinkedHashMap<String, ImageInfo> tempMap = new LinkedHashMap<String, ImageInfo>(tempSelectPhotoList.size());
        for (int i = 0, counti = tempSelectPhotoList.size(); i < counti; i++)
        {
            ImageInfo imageInfo = (ImageInfo) tempSelectPhotoList.get(i);
            tempMap.put(imageInfo.path, imageInfo);
        }
        boolean isAdd = false;
        String photoPath = qqPhotoInfo.getPath();
        // Status 1 means selected; any other status removes the path.
        if (qqPhotoInfo.getSelectStatus() == 1)
        {
            isAdd = true;
            ImageInfo imageInfo = new ImageInfo();
            // An empty or null path is only logged and is still stored as a key.
            if (photoPath == null || photoPath.trim().length() == 0)
            {
                QLog.d(TAG, "odd thing occur,path is empty when click album button");
            }

            imageInfo.path = photoPath;
            imageInfo.selected = true;
            tempMap.put(photoPath, imageInfo);
        }
        else
        {
            isAdd = false;
            tempMap.remove(photoPath);
        }
        // The list returned by getTempSelectPhotoList is cleared and refilled in place rather than
        // replaced with a new list.
        tempSelectPhotoList.clear();
        Set<String> set = tempMap.keySet();
        for (String key : set)
        {
            tempSelectPhotoList.add(tempMap.get(key));
        }
        QLog.d("SelectPhotoTrace", (isAdd ? "add" : "remove") + "a photo,photo path is:" + qqPhotoInfo.getPath());
    }

    @Override
    protected boolean onBackEvent()
    {
        // Always returns true, so the back event is consumed in every branch: a missing
        // FROM_WHERE_KEY only logs, FromDestActivity returns to the destination, and any other
        // value opens AlbumListActivity.
        Intent intent = getIntent();
        String fromWhere = intent.getStringExtra(AlbumConstants.FROM_WHERE_KEY);
        if (fromWhere == null || fromWhere.trim().length() == 0)
        {
            QLog.d("SelectPhotoTrace", "请传入FROM_WHERE_KEY");
        }
        else
        {
        if (fromWhere.equals("FromDestActivity"))
        {
            //从目的地回来,就直接返回到目的地
            Class destActivityClass =(Class) intent.getSerializableExtra(AlbumConstants.DEST_ACTIVITY_CLASS);
            if (destActivityClass == null)
            {
                QLog.d("SelectPhotoTrace", "请传入DEST_ACTIVITY_CLASS");
                // Without a destination class the back event is consumed but nothing is started.
                return true;
            }

            //传送从目的地带过来的参数到目的地
            ArrayList elements = intent.getParcelableArrayListExtra(AlbumConstants.PASS_FROM_DEST_ACTIVITY);
            // Re-sends the list the destination passed in, under the key the destination reads;
            // elements may be null.
            intent.putParcelableArrayListExtra(AlbumConstants.PASS_TO_DEST_ACTIVITY, elements);

            // The selection is emptied before leaving, so it is not restored on a later visit.
            clearTempSelectPhotoList();
            AlbumUtil.finishSelfAndStartActivity(this, destActivityClass, intent, true, false);
        }
        else
        {
            intent.putExtra(AlbumConstants.FROM_WHERE_KEY, "FromPhotoSelectActivity");
            AlbumUtil.finishSelfAndStartActivity(this, AlbumListActivity.class, intent, true, false);
        }
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including returning from another screen.
        app.executeTask(new SelectPhotoRefreshCallback(this));
    }

    /** restore the view's select status from the cached photo select info. */
    public void restoreSelection(List photoList)
    {
        if (photoList != null)
        {
            ArrayList cachedPhotoSelectionList = null;
            Intent intent = getIntent();
            String fromWhere = intent.getStringExtra(AlbumConstants.FROM_WHERE_KEY);
            if (fromWhere == null || fromWhere.trim().length() == 0)
            {
                QLog.d("SelectPhotoTrace", "请传入FROM_WHERE_KEY");
            }
            else
            {
            // Coming back from the destination, its list overwrites the cached selection, so both
            // the cache and the grid marks follow the destination's result.
            if (fromWhere.equals("FromDestActivity") && allowRestoreSelection)
            {
                //如果是从目的地回来,那么用pass_from_dest_activity替换掉缓存起来的选择列表
                cachedPhotoSelectionList = intent.getParcelableArrayListExtra(AlbumConstants.PASS_FROM_DEST_ACTIVITY);
                List tempList = getTempSelectPhotoList();
                tempList.clear();
                if (cachedPhotoSelectionList != null)
                {
                    tempList.addAll(cachedPhotoSelectionList);
                }
            }
            else
            {
                //否则使用缓存的选择列表
                cachedPhotoSelectionList = getTempSelectPhotoList();
            }

            // Only sets status 1 on matches and never clears it, so photos absent from the list
            // keep whatever status they had; the match is a nested loop, e.g. 100 photos and 3
            // cached entries make 300 comparisons.
            if (cachedPhotoSelectionList != null && cachedPhotoSelectionList.size() > 0)
            {
                for (int i = 0, counti = photoList.size(); i < counti; i++)
                {
                    QQPhotoInfo photoInfo = (QQPhotoInfo) photoList.get(i);
                    for (int j = 0, countj = cachedPhotoSelectionList.size(); j < countj; j++)
                    {
                        ImageInfo imageInfo = (ImageInfo) cachedPhotoSelectionList.get(j);
                        if (imageInfo.path != null && imageInfo.path.equals(photoInfo.getPath()))
                        {
                            photoInfo.setSelectStatus(1);
                        }
                    }

                }
            }
        }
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
        // Stored under albumId and this class name.
        savePhotoPosition(photoGrid.getFirstVisiblePosition());
    }

    // 保存当前显示列表最上面的图片的index
    private void savePhotoPosition(int index)
    {
        String activityName = PhotoSelectActivity.class.getName();
        AlbumUtil.setPhotoListFirstVisiblePos(albumId, index, activityName);
    }

    //当选定了图片后,无论是用户点击确认,还是从图片预览界面点击确认
    //都将当前容器中的选择图片交给dest activity

    /**
     * 返回intent中缓存的已选图片列表,不存在时创建并放入intent
     */
    public ArrayList getTempSelectPhotoList()
    {
        Intent intent = getIntent();
        ArrayList tempSelectPhotoList = intent.getParcelableArrayListExtra(AlbumConstants.TEMP_SELECT_PHOTO_MAP);
        // Created lazily and put into the intent, so later calls get a list from the same extra.
        if (tempSelectPhotoList == null)
        {
            tempSelectPhotoList = new ArrayList();
            intent.putParcelableArrayListExtra(AlbumConstants.TEMP_SELECT_PHOTO_MAP, tempSelectPhotoList);
        }
        return tempSelectPhotoList;
    }

    /**
     * 清空intent中缓存的已选图片列表
     */
    public void clearTempSelectPhotoList()
    {
        Intent intent = getIntent();
        ArrayList tempSelectPhotoList = intent.getParcelableArrayListExtra(AlbumConstants.TEMP_SELECT_PHOTO_MAP);
        // Does nothing when the extra is absent; unlike getTempSelectPhotoList it creates no list.
        if (tempSelectPhotoList != null)
            tempSelectPhotoList.clear();

    }

    // 更新预览按钮的显示
    public void updatePreviewButton()
    {
        int selectedPhotos = getTempSelectPhotoList().size();
        // E.g. 3 selected shows "预览(3)" and enables the button; 0 shows "预览" and disables it.
        if (selectedPhotos > 0)
        {
            String text = "预览" + "(" + selectedPhotos + ")";
            // 更新预览个数
            previewButton.setText(text);

            previewButton.setEnabled(true);
        }
        else
        {
            previewButton.setText("预览");
            previewButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.topRightPre:
            {
                //点击了预览按钮
                //如果一张都没有选择,那么toast提示一下,不让点击
                List tempSelectPhotoList = getTempSelectPhotoList();
                if (tempSelectPhotoList.size() == 0)
                {
                    QQToast.makeText(this, "没有选中图片，不能预览", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //将temp中用户已经选择的图片交给到下一个界面
                    ArrayList tempList = new ArrayList();
                    tempList.addAll(tempSelectPhotoList);

                    Intent intent = getIntent();
                    intent.putParcelableArrayListExtra(AlbumConstants.PASS_TO_DEST_ACTIVITY, tempList);
                    clearTempSelectPhotoList();

                    String fromWhere = intent.getStringExtra(AlbumConstants.FROM_WHERE_KEY);
                    if (fromWhere == null || fromWhere.trim().length() == 0)
                    {
                        QLog.d("SelectPhotoTrace", "请传入FROM_WHERE_KEY");
                    }
                    else
                    {
                    Class destActivityClass =(Class) intent.getSerializableExtra(AlbumConstants.DEST_ACTIVITY_CLASS);
                    if (destActivityClass == null)
                    {
                        QLog.d("SelectPhotoTrace", "请传入DEST_ACTIVITY_CLASS");
                    }
                    else
                    {
                        // The two routes differ only in the last argument passed to
                        // finishSelfAndStartActivity.
                        if (fromWhere.equals("FromDestActivity"))
                        {
                            //从目的地回来,就直接返回到目的地
                            AlbumUtil.finishSelfAndStartActivity(this, destActivityClass, intent, true, false);
                        }
                        else
                            AlbumUtil.finishSelfAndStartActivity(this, destActivityClass, intent, true, true);
                    }
                }
                }
                break;
            }
            default:
                break;
        }
    }
}
