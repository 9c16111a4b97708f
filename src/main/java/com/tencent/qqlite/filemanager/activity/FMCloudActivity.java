/*
 * Shows a list of cloud file categories, each with a file count that is filled in once the counts
 * arrive. onCreate builds the rows into categoryEntities, which the FileCategoryAdapter reads. It
 * then registers an FMObserver with the app's file manager notify center, starts a spinner on the
 * title's center text and asks the file transfer handler for category counts. updateCategoryCounts
 * writes totals into the matching rows and redraws the list, and stopLoadingAnimation clears the
 * spinner. The observer is removed again when the activity finishes or is destroyed.
 */
package com.tencent.qqlite.filemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileCategoryAdapter;
import com.tencent.qqlite.filemanager.data.FileCategoryEntity;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.widget.SendBottomBar;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudClickListener;
import unnamed.CloudFileObserver2;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaClassificationType;

/**
 * 微云界面
 * */
public class FMCloudActivity extends BaseFileAssistantActivity implements View.OnClickListener {
    /*
     * 底部栏
     */
    private SendBottomBar sendBottomBar;
    /**
     * 展示list
     */
    private XListView listView;
    /**
     * 种类实体
     */
    private List categoryEntities = new ArrayList();
    /**
     * Reads categoryEntities directly, so rows added or changed there appear only after
     * notifyDataSetChanged.
     */
    private FileCategoryAdapter adapter = null;
    /**
     * 子目录点击事件
     */
    public  View.OnClickListener itemClickListener = new CloudClickListener(this);
    /**
     * Created with a reference to this activity; registered in onCreate and removed in finish and
     * onDestroy.
     */
    private FMObserver observer = new CloudFileObserver2(this);
    public static final String TAG = "FileAssistantActivity";



    /**
     * Non-null only while the spinner runs, which lets start and stop tell whether one is already
     * showing.
     */
    private AnimationDrawable loadingAnimation;
    private TextView centerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903201);
        listView = (XListView) findViewById(R.id.sns_list);
        sendBottomBar = (SendBottomBar) findViewById(R.id.send_bar_layout);
        sendBottomBar.setOnClickListener(this);
        adapter = new FileCategoryAdapter(this, categoryEntities, itemClickListener);
        listView.setAdapter(adapter);
        // initTitleBar must run before startLoadingAnimation, because it sets centerTextView and
        // the animation is skipped while that field is null.
        initTitleBar();
        loadCategories();
        sendBottomBar.refresh();
        app.getFileManagerNotifyCenter().addObserver(observer);
        //wei yun huancun data
        startLoadingAnimation();
        // The observer is registered before the counts are requested, so a reply delivered through
        // the notify center finds it already in place.
        app.getFileTransferHandler().requestCategoryCounts();
        FileManagerUtil.initPlaceLayout(this);
    }
    
    private void startLoadingAnimation() {
        // Guarded so a second call while running does not replace the drawable, and nothing
        // happens before the title view is known.
        if (centerTextView != null && loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) getResources().getDrawable(2130837758);
            centerTextView.setCompoundDrawablesWithIntrinsicBounds(loadingAnimation, null, null, null);
            loadingAnimation.start();
        }
    }
    
    public final void stopLoadingAnimation() {
        if (centerTextView != null && loadingAnimation != null) {
            loadingAnimation.stop();
            // Clearing the field lets a later startLoadingAnimation create and start a fresh
            // drawable.
            loadingAnimation = null;
            centerTextView.setCompoundDrawables(null, null, null, null);
        }
    }
    
    /**
     * Appends one row without notifying the adapter, so callers must call notifyDataSetChanged
     * afterwards, and the order of calls sets the row order. leftView is stored as the icon
     * resource. categoryFileType is the key that updateCategoryCounts matches on.
     */
    public void addCategory(int layoutId, int leftView, int imageType, String text, int number, boolean arrowVisible, int categoryFileType, String categoryType, int groupPosition) {
        FileCategoryEntity c = new FileCategoryEntity();
        c.layoutId = layoutId;
        c.iconResId = leftView;
        c.imageType = imageType;
        c.text = text;
        c.count = number;
        c.arrowVisible = arrowVisible;
        c.categoryFileType = categoryFileType;
        c.categoryType = categoryType;
        c.groupPosition = groupPosition;
        categoryEntities.add((FileCategoryEntity) c);
    }

    /**
     * Adds eight rows in display order, all starting at count 0. Only rows whose categoryFileType
     * is 10, 1, 2, 3 or 5 later receive counts; the two rows with type 0 and the row with type 9
     * keep 0. The first row's categoryType is also "video", but counts follow categoryFileType, so
     * that row is not given the video total.
     */
    private void loadCategories() {

        String pic = getString(2131492976);
        String audio = getString(2131492968);
        String video = getString(2131492969);
        String file = getString(2131492970);
        String others = getString(2131492972);
        String cloud = getString(2131492958);
        String filetitle = getString(2131492962);
        addCategory(2130903198,
                2130838303,
                1,
                getString(2131492963),
                0,
                true,
                0,
                "video",
                1);
        addCategory(2130903199,
                2130838092,
                0,
                cloud,
                0,
                false,
                9,
                "offline",
                1);
        //qi ta
         addCategory(2130903198,
                 2130838303,
                 1,
                 filetitle,
                 0,
                 true,
                 0,
                 "other",
                 1);
        // tu pian
        addCategory(2130903199,
                2130838100,
                0,
                pic,
                 0,
                true,
                 10,
                 "picture",
                2);
       //yin yue
        addCategory(2130903199,
                2130838096,
                0,
                audio,
                0,
                true,
                1,
                "music",
                3);
       //shi pin  
        addCategory(2130903199,
                2130838103,
                0,
                video,
                0,
                true,
                2,
                "video",
                3);
       // wen jian
        addCategory(2130903199,
                2130838091,
                0,
                file,
                0,
                true,
                3,
                "document",
                3);
        // qi ta   
        addCategory(2130903199,
                2130838097,
                0,
                others,
                0,
                true,
                5,
                "other",
                4);
        // A single notify after all eight rows are in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    private void initTitleBar() {
       // centerView comes from the base class; storing it here is what enables the loading
       // spinner.
       centerTextView =   centerView;
       setTitle(2131492957);
       String leftText = leftView.getText().toString();
       if (leftText.contains(getString(2131493145))) {
            
       }
       FileManagerUtil.setCancelBtn(this, rightViewText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled: the result goes to FileManagerUtil and the bottom bar
        // is refreshed. Other codes are ignored.
        switch (requestCode) {
            case 101:
                FileManagerUtil.onActivityResult(this, resultCode);
                sendBottomBar.refresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if(observer!=null) {
            // Removes the observer registered in onCreate.
            app.getFileManagerNotifyCenter().deleteObserver(observer);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        if(observer!=null) {
            app.getFileManagerNotifyCenter().deleteObserver(observer);
        }
    }

    @Override
    public void onClick(View v) {
        // The left title button closes with RESULT_OK only when FMDataCache.isFromAio() is true;
        // otherwise the click does nothing. The cloud and local file ids only log, and any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.title_tv_leftbtn:
                if (FMDataCache.isFromAio()) {
                    setResult(Activity.RESULT_OK, null);
                    finish();
                }
                break;
            case R.id.cloud_file:
                QLog.d(TAG, "cloudlet file");
                break;
            case R.id.local_file:
                QLog.d(TAG, "local file");
                break;
        }
    }

    /**
     * for velnelia
     */
    public final void updateCategoryCounts(List list) {
        // Each element must be a VelneLiaClassificationType. Its id field is added to the total for
        // its name, so repeated names are summed (picture 3 and picture 2 give 5) and unknown
        // names are ignored. A null list throws. An empty list resets every counted row to 0.
        // Totals use plain int addition.
        int picCont = 0;
        int videoCont = 0;
        int musicCont = 0;
        int docCont = 0;
        int otherCont=0;
        FMConstants$VelneLiaClassificationType weiyuntype = null;
        for (int i = 0, size = list.size(); i < size; i++) {
            weiyuntype =(FMConstants$VelneLiaClassificationType) list.get(i);

            if (weiyuntype.name.equals("picture")) {
                picCont += weiyuntype.id;
            }
            else if (weiyuntype.name.equals("video")) {
                videoCont += weiyuntype.id;
            }
            else if (weiyuntype.name.equals("music")) {
                musicCont += weiyuntype.id;
            }
            else if (weiyuntype.name.equals("document")) {
                docCont += weiyuntype.id;
            }
            else if (weiyuntype.name.equals("other")) {
                otherCont += weiyuntype.id;
            }
        }
        // Writes each total into the rows by categoryFileType: 10 picture, 1 music, 2 video, 3
        // document, 5 other. For example, a list giving picture 3 and picture 2 sets the type-10
        // row to 5. Rows of type 0 or 9 have no case and keep their count.
        for (int i = 0, size = categoryEntities.size(); i < size; i++) {
            FileCategoryEntity entity = (FileCategoryEntity) categoryEntities.get(i);
            switch (entity.categoryFileType) {
                case 3:
                    entity.count = docCont;
                    break;
                case 1:
                    entity.count = musicCont;
                    break;
                case 2:
                    entity.count = videoCont;
                    break;
                case 10:
                    entity.count = picCont;
                    break;
                case 5:
                    entity.count = otherCont;
                    break;
            }
        }
        // Redraws the list, since the adapter reads the changed entities in place.
        adapter.notifyDataSetChanged();
    }
}
