/*
 * Shows a list of local file categories. Picture, audio and video counts are read from
 * FileCategoryUtil at load time, and the other rows stay at 0. onCreate builds the rows into
 * categoryEntities, which the FileCategoryAdapter reads, and item clicks go to a
 * LocalFileClickListener created with this activity. When request 100 returns, the rows are
 * rebuilt so the counts are read again, and the bottom bar is refreshed after any result.
 */
package com.tencent.qqlite.filemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileCategoryAdapter;
import com.tencent.qqlite.filemanager.data.FileCategoryEntity;
import com.tencent.qqlite.filemanager.util.FileCategoryUtil;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.widget.SendBottomBar;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalFileClickListener;

public class FMLocalFileActivity extends BaseFileAssistantActivity implements View.OnClickListener {
    /*
     * 底部栏
     */
    private SendBottomBar sendBottomBar;
    /**
     * 列表展示
     */
    private XListView listView;
    /**
     * 种类实体
     */
    private List categoryEntities = new ArrayList();


    /**
     * adapter
     */
    private FileCategoryAdapter adapter = null;
    /**
     * 点击事件
     */
    public  View.OnClickListener itemClickListener = new LocalFileClickListener(this);
    /**
     * Tag
     */
    public static String TAG="FileAssistantActivity";

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903201);
        listView = (XListView) findViewById(R.id.sns_list);
        sendBottomBar = (SendBottomBar) findViewById(R.id.send_bar_layout);
        sendBottomBar.setOnClickListener(this);
        adapter = new FileCategoryAdapter(this, categoryEntities, itemClickListener);
        listView.setAdapter(adapter);
        initTitleBar();
        loadCategories();
        sendBottomBar.refresh();
        FileManagerUtil.initPlaceLayout(this);
    }
    
    private void initTitleBar() {
        setTitle(2131492956);
        
        // The right title text is given a string but hidden, then passed to setCancelBtn.
        TextView tv =  this.rightViewText;
        tv.setVisibility(View.INVISIBLE);
        tv.setText(getString(2131492955));  
        FileManagerUtil.setCancelBtn(this, rightViewText);
     }
    /**
     * Works like the cloud version without the string category type: it appends one row without
     * notifying the adapter, so calls must be followed by notifyDataSetChanged.
     */
    public void addCategory(int layoutId, int leftView, int imageType, String text, int number, boolean arrowVisible, int categoryType, int groupPosition) {
        FileCategoryEntity c = new FileCategoryEntity();
         c.layoutId = layoutId;
         c.iconResId = leftView;
         c.imageType = imageType;
         c.text = text;
         c.count = number;
         c.arrowVisible = arrowVisible;
         c.categoryFileType = categoryType;
         c.groupPosition = groupPosition;
         categoryEntities.add((FileCategoryEntity)c);
     }

     /**
      * Builds eight rows in two groups of four, each opened by a row with null text, type 0 and
      * groupPosition 1. Picture, audio and video counts are queried during this call, so they are
      * current only as of this call. Rows of types 6, 7 and 8 show 0 and no arrow.
      */
     private void loadCategories()
     {

       String cat1 = getString(2131492976);
       String cat2 = getString(2131492968);
       String cat3 = getString(2131492969);
       String cat4 = getString(2131492975);
       String cat5 = getString(2131492973);
       String cat6 = getString(2131492974);

       addCategory(2130903198, 2130838303, 1, null, 0, false, 0, 1 );
       //zhao pian
       addCategory(2130903199, 2130838100, 0, cat1, FileCategoryUtil.getPicCount(this), true, 10, 2 );
       //yin yue
       addCategory(2130903199, 2130838096, 0, cat2, FileCategoryUtil.getAudioCount(this), true, 1, 3);
       //shi pin
       addCategory(2130903199, 2130838103, 0, cat3, FileCategoryUtil.getVideoCount(this), true, 2, 4 );
       addCategory(2130903198, 2130838303, 1, null, 0, false, 0, 1 );
       addCategory(2130903199, 2130838090, 0, cat4, 0, false, 6, 2 );
       addCategory(2130903199, 2130838102, 0, cat5, 0, false, 7, 3 );
       addCategory(2130903199, 2130838104, 0, cat6, 0, false, 8, 4 );
      adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with RESULT_CANCELED and returns true, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 100:
            FileManagerUtil.onActivityResult(this, resultCode);
            
            // loadCategories only appends, so the list is cleared first; without this, each result
            // would add eight more rows.
            categoryEntities.clear();
            loadCategories();
            break;
        }
        // Runs for every request code, not just 100.
        sendBottomBar.refresh();
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is handled, and it closes with RESULT_OK only when
        // FMDataCache.isFromAio() is true.
        switch (v.getId()) {
        case R.id.title_tv_leftbtn:
            if (FMDataCache.isFromAio()) {
                setResult(Activity.RESULT_OK, null);
                finish();
            }
           
        }
    }



}
