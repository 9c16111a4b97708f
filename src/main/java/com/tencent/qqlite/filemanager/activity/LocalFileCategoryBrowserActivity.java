/*
 * Lists local files of one category in an XListView. onCreate reads the category from the "bundle"
 * extra and binds the shared fileList to LocalFileCategoryAdapter together with a click listener.
 * It then attaches an empty-state layout, sets the title, clears the list, starts a
 * CategoryLoadTask and wires the send bar. refreshEmptyView shows or hides the empty layout by
 * list size and redraws the adapter. The back key, and the send button in AIO mode, finish the
 * activity with a result code.
 */
package com.tencent.qqlite.filemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileCategoryEntity;
import com.tencent.qqlite.filemanager.data.LocalFileCategoryAdapter;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.widget.NoFileRelativeLayout;
import com.tencent.qqlite.filemanager.widget.SendBottomBar;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryLoadTask;
import unnamed.CategoryClickListener;

/**
 * 本地分类文件浏览器
 *
 */
public class LocalFileCategoryBrowserActivity extends BaseFileAssistantActivity
        implements OnClickListener {
    
    public static String TAG = "LocalFileCategoryBrowserActivity";
    
    private XListView categoryListView = null;

    /**
     * The same object is given to LocalFileCategoryAdapter, so clearing it in loadFiles empties
     * what the adapter shows.
     */
    public List fileList = new ArrayList();
    
    private LocalFileCategoryAdapter categoryAdapter = null;

    public NoFileRelativeLayout emptyLayout = null;
    
    public BaseActivity activity;
    
    /**
     * Comes from the launch bundle. A missing "category" key gives 0.
     */
    public int category = 0;
    
    public SendBottomBar sendBottomBar;
    
    /**
     * Built during field initialisation with this activity and passed to the adapter, so it must
     * exist before the adapter is created in onCreate.
     */
    public OnClickListener clickListener = new CategoryClickListener(this);
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_category_browser);
        
        activity = this;
        categoryListView = (XListView) this.findViewById(R.id.category_list);
        
        Intent intent = this.getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The intent must carry a Bundle under "bundle"; otherwise getInt is called on null.
        category = bundle.getInt("category");
        
        categoryAdapter = new LocalFileCategoryAdapter(this, fileList,
                clickListener, this);
        
        emptyLayout = new NoFileRelativeLayout(this);
        emptyLayout.setText(R.string.local_nofile);
        
        // The empty layout is added to the list before the adapter is set. refreshEmptyView later
        // toggles its visibility.
        categoryListView.addEmptyLayout(emptyLayout);
        categoryListView.setAdapter(categoryAdapter);
        
        this.initTitle();
        // The load starts before the send bar is looked up. The send bar still gets its listener
        // and refresh in the same onCreate call.
        this.loadFiles();

        sendBottomBar = (SendBottomBar) this.findViewById(R.id.send_bottom_bar);
        sendBottomBar.setOnClickListener(this);
        sendBottomBar.refresh();
        FileManagerUtil.initPlaceLayout(this);
    }

    /**
     * Called when fileList changes. A size of 0 shows the "no file" layout, anything else hides
     * it, and the adapter then redraws.
     */
    public final void refreshEmptyView() {
        if (fileList.size() == 0) {
            emptyLayout.setVisible();
        } else {
            emptyLayout.setGone();
        }
        categoryAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void loadFiles() {
        // The list is cleared before the task starts, so entries from an earlier load are not kept
        // alongside the new ones.
        fileList.clear();
        CategoryLoadTask categoryLoadTask = new CategoryLoadTask(this);
        categoryLoadTask.execute();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * 标题栏初始化
     */
    private void initTitle() {
        // This passes the resource id straight to setTitle(int), rather than resolving the string
        // first.
        setTitle(FileCategoryEntity.getCategoryName(category));
        FileManagerUtil.setCancelBtn(this, rightViewText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    
    @Override
    public void finish() {
        super.finish();
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        
        // The back key always finishes with result code 0 (RESULT_CANCELED) and no data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this.setResult(0, null);
                    finish();
                    ret = true;
        } else {
        	ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_bottom_btn: {
                // Outside AIO mode the send button does nothing here.
                if (FMDataCache.isFromAio()) {
                    setResult(Activity.RESULT_OK, null);
                    finish();
                } 
                break;
            }
        }
    }
}
