/*
 * Shows the user's emoticon packages in a drag-sort list and saves their order. onCreate fills the
 * packages list from EmoticonManager, hands it to a DragSortAdapter, and registers package-change
 * and download listeners with EmoticonController. Each listener and click handler is built with
 * this activity. refreshPackages reloads the list in place, and saveEmoticonOrder writes the
 * current list order back to the manager only while editMode is set.
 */
package com.tencent.qqlite.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emosm.view.DragSortAdapter;
import com.tencent.qqlite.emosm.view.DragSortController;
import com.tencent.qqlite.emosm.view.DragSortListView;
import com.tencent.qqlite.emoticon.EmoticonController;
import com.tencent.qqlite.emoticon.EmoticonPackageChangedListener;
import com.tencent.qqlite.emoticon.EmoticonPackageDownloadListener;
import com.tencent.qqlite.model.EmoticonManager;

import java.io.File;
import java.util.ArrayList;

import unnamed.DoneClickListener;
import unnamed.ManageClickListener;
import unnamed.RefreshRunnable;
import unnamed.PackageItemClickListener;
import unnamed.PackageChangedListener;
import unnamed.PackageDownloadListener;
import unnamed.DropListenerImpl;
import unnamed.RemoveListenerImpl;

/**
 * The Class EmosmActivity.
 */
public class EmosmActivity extends IphoneTitleBarActivity {
    /** The list view. */
    public DragSortListView listView;
    /** The adapter. */
    public DragSortAdapter adapter;
    /** The packages. */
    public ArrayList packages = new ArrayList();
    /** The right text. */
    public TextView rightText;
    /** The emoticon manager. */
    public EmoticonManager emoticonManager;
    /** The refresh runnable. */
    public Runnable refreshRunnable;
    /** The pending refresh. */
    public boolean pendingRefresh;
    /** The dirty. */
    public boolean dirty;
    /** The edit mode. */
    public boolean editMode;
    private TextView manageButton;
    /**
     * Both list listeners are created at construction, so they exist before onCreate attaches them
     * to the list.
     */
    private DragSortListView.DropListener dropListener = new DropListenerImpl(this);
    private DragSortListView.RemoveListener removeListener = new RemoveListenerImpl(this);
    private EmoticonPackageChangedListener packageListener;
    private EmoticonPackageDownloadListener downloadListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Drawable bg = getResources().getDrawable(2130837608);
        getActivity().getWindow().setBackgroundDrawable(bg);
        setContentView(2130903193);
        setTitle(2131494033);
        rightText = rightViewText;
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(2131494035);
        rightText.setOnClickListener(new DoneClickListener(this));
        manageButton = (TextView) findViewById(R.id.manage);
        manageButton.setOnClickListener(new ManageClickListener(this));
        
        listView = (DragSortListView) findViewById(android.R.id.list);
        // The same controller serves as float view manager and as touch listener, so one object
        // drives both drags and removes.
        DragSortController controller = createDragController(listView);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        // Dragging starts off, so the list is not reorderable when the screen first opens.
        listView.setDragEnabled(false);
        
        emoticonManager = (EmoticonManager) app.getManager("EMOTICON_MANAGER");
        refreshRunnable = new RefreshRunnable(this);
        // The adapter is built on this same list object, which refreshPackages later refills.
        packages = (ArrayList) emoticonManager.getEmoticonPackages();
        adapter = new DragSortAdapter(getActivity(), packages);
        listView.setAdapter(adapter);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        listView.setOnItemClickListener(new PackageItemClickListener(this));
        
        // pendingRefresh starts false here and is reset again in onResume.
        pendingRefresh = false;
        packageListener = new PackageChangedListener(this);
        // Both listeners registered here are removed in finish() and again in onDestroy().
        EmoticonController.getInstance(app).addListener(packageListener);
        downloadListener = new PackageDownloadListener(this);
        EmoticonController.getInstance(app).addListener(downloadListener);
    }

    /**
     * Refresh packages.
     */
    public void refreshPackages() {
        // Clears and refills the existing list rather than assigning a new one, so the object
        // handed to the adapter in onCreate is the one that changes before notifyDataSetChanged.
        packages.clear();
        packages.addAll((ArrayList) emoticonManager.getEmoticonPackages());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Listeners are removed and the adapter destroyed before super.finish(), so change and
        // download callbacks stop reaching this activity once it is closing.
        EmoticonController.getInstance(app).removeListener(packageListener);
        EmoticonController.getInstance(app).removeListener(downloadListener);
        adapter.destroy();
        super.finish();
    }
    
    @Override
    protected void onDestroy() {
        EmoticonController.getInstance(app).removeListener(packageListener);
        EmoticonController.getInstance(app).removeListener(downloadListener);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        QLog.d("", "emosm activity ..............onRestart");
        super.onRestart();
    }
    
    @Override
    protected void onResume() {
        pendingRefresh = false;
        QLog.d("", "emosm activity ..............onResume");
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        QLog.d("", "emosm activity ..............onPause");
        super.onPause();
    }

    public void onPackageChanged(String epId) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getExtras() != null && intent.getExtras().getBoolean("back_from_emojimall", false)){
        }
    }

    /**
     * Save emoticon order.
     */
    public void saveEmoticonOrder() {
        // Outside edit mode nothing is written, so the stored order is left as it was.
        if(!this.editMode){
            return;
        }
        // The stored order is cleared first, then epIds are saved in current list position order,
        // so the first row's id comes first.
        this.emoticonManager.clearPackageOrder();
        ArrayList ids = new ArrayList();
        for (EmoticonPackage pack : (ArrayList<EmoticonPackage>)packages){
            ids.add(pack.epId);
        }
        this.emoticonManager.savePackageOrder(ids);
    }

    /**
     * Creates the drag controller.
     *
     * @param dslv the dslv
     * @return the drag sort controller
     */
    public DragSortController createDragController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        // Drags start from the drag_handle view and removal from the click_remove view; sorting
        // and removing are both turned on.
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(true);
        controller.setSortEnabled(true);
        controller.setDragInitMode(0);
        controller.setRemoveMode(0);
        return controller;
    }

    /**
     * Delete recursively.
     *
     * @param itemPath the item path
     */
    public void deleteRecursively(String itemPath) {
        // A path that does not exist is ignored, and an empty directory is deleted at once. For a
        // directory a holding file b, the call deletes b through recursion and then deletes a
        // itself.
        File item = new File(itemPath);
        if (item.exists() && item.isDirectory()) {
            if(item.listFiles().length == 0){
                item.delete();
                return;
            }
            for (File file : item.listFiles()) {
                deleteRecursively(file.getAbsolutePath());
            }
            item.delete();
        } else if (item.exists()) {
            item.delete();
        }
    }
}
