/*
 * Shows a directory listing for the file category passed under the "bundle" extra, starting from a
 * base path that the category selects. onCreate resolves currentPath, makes sure the save and temp
 * folders exist, and wires up the title bar, the send bar, the list and the adapter. It then calls
 * navigateTo, which hands the resolved path to a PathCheckTask and updates the path label.
 * fileList is shared with LocalFileAdapter, and refreshList switches the empty text and notifies
 * the adapter. The back key, and the send button in AIO mode, end the activity with a result code.
 */
package com.tencent.qqlite.filemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileCategoryEntity;
import com.tencent.qqlite.filemanager.data.LocalFileAdapter;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.filemanager.widget.SendBottomBar;
import com.tencent.qqlite.transfile.filebrowser.MimeTypesTools;
import com.tencent.qqlite.utils.FileUtils;
import com.tencent.qqlite.widget.SlideDetectListView;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.AdapterView.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackButtonClickListener;
import unnamed.PathCheckTask;
import unnamed.FileListSlideListener;
import unnamed.PathClickListener;
import unnamed.ActionSheetItemListener3;
import unnamed.ActionSheetDismissListener2;
import unnamed.ActionSheetCancelListener2;
import unnamed.FooterClickListener;
import unnamed.TitleBackClickListener;
import unnamed.FileItemClickListener;

public class LocalFileBrowserActivity extends BaseFileAssistantActivity
        implements OnClickListener {

    public static String TAG = "LocalFileBrowserActivity";

    private TextView pathText = null;

    public TextView emptyView = null;

    private ImageView backButton = null;

    public SlideDetectListView fileListView = null;
    
    private LinearLayout pathLayout = null;
    
    public LocalFileAdapter fileAdapter = null;

    /**
     * Set only by resolveBasePath for categories 6, 7 and 8. For any other category it stays null,
     * so the navigateTo call in onCreate returns at once.
     */
    public String currentPath;

    public BaseActivity activity;
    
    public String sdPath = FileUtil.getSDPath();
    
    /**
     * Raw list handed to LocalFileAdapter in onCreate, so the adapter and refreshList read the
     * same object.
     */
    public List fileList = new ArrayList();

    public SendBottomBar sendBottomBar;
    
    private TextView titleText; 
    
    private TextView leftTitleView;
    
    public int selectedIndex = -1;
    
    /**
     * Read from the launch bundle, and decides three things: the base path, whether the list gets
     * the slide listener, and whether the path bar is hidden.
     */
    public int category = 0;
    
    /**
     * These listeners are built during field initialisation with a reference to this activity, so
     * they exist before onCreate runs.
     */
    public OnClickListener pathClickListener = new PathClickListener(this);
    public OnClickListener footerClickListener = new FooterClickListener(this);
    
    protected OnItemClickListener itemClickListener = new FileItemClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_file_browser);
        
        Intent intent = this.getIntent();
        // The launching intent must carry a Bundle under "bundle". getInt returns 0 when
        // "category" is missing, and 0 matches no case in resolveBasePath.
        Bundle bundle = intent.getBundleExtra("bundle");
        category = bundle.getInt("category");
        this.activity = this;
        
        // Must run before navigateTo further down, which starts from currentPath.
        resolveBasePath();
        
        ensureSaveDirs();

        this.initTitleBar();

        pathText = (TextView) this.findViewById(R.id.path_text);
        backButton = (ImageView) this.findViewById(R.id.back_btn);
        pathLayout = (LinearLayout) this.findViewById(R.id.path_layout);

        sendBottomBar = (SendBottomBar) this.findViewById(R.id.send_bottom_bar);
        sendBottomBar.setOnClickListener(this);
        sendBottomBar.refresh();
        
        // The adapter is created before initFileList because initFileList calls
        // fileAdapter.setListView for most categories.
        fileAdapter = new LocalFileAdapter(this, fileList, this);
        initFileList();
        fileListView.setAdapter(fileAdapter);
        fileListView.setOnItemClickListener(itemClickListener);

        // Runs after pathText has been looked up, because navigateTo writes the resolved path into
        // it.
        navigateTo(currentPath);
        backButton.setOnClickListener( new BackButtonClickListener(this));
        
        if (category == 6) {
            pathLayout.setVisibility(View.GONE);
        }
        FileManagerUtil.initPlaceLayout(this);
    }

    /**
     * Called after fileList changes. The empty text is shown for a size of 0 and hidden otherwise,
     * then the adapter redraws.
     */
    public final void refreshList() {
        if (fileList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        fileAdapter.notifyDataSetChanged();
    }

    private void initFileList() {
        fileListView = (SlideDetectListView)this.findViewById(R.id.file_browser_list);
        emptyView = (TextView) this.findViewById(R.id.file_browser_empty_text);
        fileListView.setOnItemClickListener(itemClickListener);
        fileListView.setEmptyView(emptyView);
        // Although it is registered as the list's empty view, the text starts hidden; refreshList
        // makes it visible later.
        emptyView.setVisibility(View.GONE);
        
        // Categories 7 and 8 skip both the adapter's list binding and the slide listener.
        if (category != 7 
                && category != 8) {
            fileAdapter.setListView(fileListView);
            fileListView.setOnSlideListener(new FileListSlideListener(this));
        }
    }
    
    /**
     * The sheet has one button, labelled with the second entry of file_item_more_info and given id
     * 3, plus a cancel button. Clicks, dismiss and cancel each go to their own listener object.
     */
    public void showActionSheet() {
        ActionSheet actionSheet = (ActionSheet) ActionSheetHelper.createDialog(this,null);
        String[] mFMenuTitiles = getResources().getStringArray(
                R.array.file_item_more_info);
        actionSheet.addButton(mFMenuTitiles[1], 3);
        actionSheet.setOnButtonClickListener(new ActionSheetItemListener3(this,actionSheet));
        actionSheet.setOnDismissListener(new ActionSheetDismissListener2(this));
        actionSheet.setOnCancelListener(new ActionSheetCancelListener2(this));
        actionSheet.addCancelButton(R.string.cancel);
        actionSheet.show();
    }

    /**
     * Categories other than 6, 7 and 8 leave currentPath unchanged.
     */
    private void resolveBasePath() {
        switch (category) {
            case 6:
                currentPath =  AppConstants.SDCARD_FILE_SAVE_PATH;
                break;
            case 7:
                currentPath = Environment.getRootDirectory().getPath();
                break;
            case 8:
                currentPath = AppConstants.SDCARD_ROOT;
                break;
        }
        
    }

    /**
     * mkdirs also creates any missing parent folders. Each folder is created only when FileUtils
     * reports that it does not exist yet.
     */
    private void ensureSaveDirs() {
        final String savePath = AppConstants.SDCARD_FILE_SAVE_PATH;
        final String tmpPath = AppConstants.SDCARD_FILE_SAVE_TMP_PATH;
        File f = new File(savePath);
        if (!FileUtils.fileExists(savePath)) {
            f.mkdirs();
        }
        f = new File(tmpPath);
        if (!FileUtils.fileExists(tmpPath)) {
            f.mkdirs();
        }
    }

    private void initTitleBar() {
        // getCategoryName yields a string resource id, which getString turns into the title text.
        setTitle(getString(FileCategoryEntity.getCategoryName(category)));
        if (titleText == null) {
            titleText = (TextView) this.findViewById(R.id.ivTitleName);
        }
        // leftView and rightViewText are title bar views inherited from the base activity.
        leftTitleView = leftView;
        if (leftTitleView != null) {
            leftTitleView.setOnClickListener(new TitleBackClickListener(this));
        }
        leftTitleView = leftView;
        FileManagerUtil.setCancelBtn(this, rightViewText);
    }

    /**
     * Lets code outside this class call the base class's onBackEvent.
     */
    public final boolean superOnBackEvent() {
        return super.onBackEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;
        
        // The back key does not move up a directory. It always finishes with result code 0
        // (RESULT_CANCELED) and no data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this.setResult(0, null);
                    finish();
                    ret = true;
        } else {
        	ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
    }

    /**
     * Returns early on null or empty input. For example, if /sdcard/a/b is missing but /sdcard/a
     * exists, the loop climbs once and shows /sdcard/a. If getParent returns null, nothing is
     * updated.
     */
    public final void navigateTo(String path) {

        if (path == null || path.length() == 0) {
            return;
        }

        // fall back to the nearest existing ancestor
        File file = new File(path);
        while (!file.exists()) {
            path = file.getParent();
            if (path == null) {
                break;
            }
            file = new File(path);
        }

        if (path != null) {
            // currentPath and the label are set right after the task is started with the resolved
            // path.
            PathCheckTask pathCheckTask = new PathCheckTask(this);
            pathCheckTask.execute(new String[] { path });
            currentPath = path;
            pathText.setText(currentPath);
        }

    }

    /**
     * The MIME type comes from the file name through MimeTypesTools. startActivity throws
     * ActivityNotFoundException when no installed app handles that type.
     */
    public void openFile(String filePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        File f = new File(filePath);
        String fName = f.getName();
        String type = MimeTypesTools.getMimeType(this, fName);
        intent.setDataAndType(Uri.fromFile(f), type);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_bottom_btn: {
                // Outside AIO mode the button only logs. Inside it, the activity finishes with
                // RESULT_OK and no data, and the log line still runs.
                if (FMDataCache.isFromAio()) {
                    setResult(Activity.RESULT_OK, null);
                    finish();
                } 
                QLog.d(TAG, "local file");
                break;
            }
        }

    }

}
