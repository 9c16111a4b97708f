/*
 * Drives the gallery screen: it supplies the adapter and root layout, updates the zoom rectangle
 * as the user pages, shows the action menu on long press, and handles two buttons. One saves the
 * selected picture locally through a presenter made on first use, the other opens member selection
 * for a result; taps whose id the activity's canClick rejects are dropped. Zoom updates and saving
 * act only when the manager is a QqGalleryManager.
 */
package com.tencent.mobileqq.activity.aio.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.common.galleryactivity.AbstractAnimationManager;
import com.tencent.common.galleryactivity.AbstractGalleryScene;
import com.tencent.common.galleryactivity.AbstractImageAdapter;
import com.tencent.common.galleryactivity.AbstractImageListModel;
import com.tencent.common.galleryactivity.QqGalleryAnimationManager;
import com.tencent.common.galleryactivity.QqGalleryImage;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.transfile.AbsDownloader;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.file.PicSavePresenter;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qqlite.R;
import com.tencent.widget.AdapterView;

public class QqGalleryScene extends AbstractGalleryScene implements View.OnClickListener {

    /**
     * Created on the first save tap and reused afterwards.
     */
    PicSavePresenter picSavePresenter;

    public QqGalleryScene(Activity activity, AbstractImageListModel imageListModel) {
        super(activity, imageListModel);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Drops the gallery view reference after the base release.
     */
    @Override
    public void release() {
        super.release();
        galleryView = null;
    }

    @Override
    protected AbstractImageAdapter createAdapter(Context context) {
        return new QqGalleryAdapter();
    }

    /**
     * After the base handling, the zoom rectangle is set to thumbnail rect 0 for the first page
     * and rect 1 for every later page; with fewer than two rects, later pages get an empty rect.
     */
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        super.onItemSelected(adapterView, view, position, id);
        AbstractAnimationManager imageAnimation = galleryManager.getAnimationManager();
        if (imageAnimation instanceof QqGalleryAnimationManager && galleryManager instanceof QqGalleryManager) {
            QqGalleryAnimationManager qqGalleryAnimationManager = (QqGalleryAnimationManager) imageAnimation;
            if (position == 0) {
                qqGalleryAnimationManager.updateZoomRect(((QqGalleryManager) galleryManager).getThumbRect(0));
            } else {
                qqGalleryAnimationManager.updateZoomRect(((QqGalleryManager) galleryManager).getThumbRect(1));
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // Hands this scene to the menu as its click listener, so the menu buttons reach onClick;
        // returning true consumes the long press.
        super.showActionMenu(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (activity instanceof BaseActivity) {
            // canClick is checked by view id, and a rejected id drops the tap.
            if (!((BaseActivity) activity).canClick(vid)) {
                return;
            }
        }
        if (vid == R.id.ap) {
            if (picSavePresenter == null) {
                picSavePresenter = new PicSavePresenter(new QqGalleryScene$ScenePicSaveView(this));
            }
            if (galleryManager instanceof QqGalleryManager) {
                QqGalleryImage galleryImage = (QqGalleryImage) ((QqGalleryManager) galleryManager).getListModel().getSelectedItem();
                // A path naming an existing file is used as is; otherwise it is treated as a URL
                // and mapped to its local cache file path.
                String path = (FileUtils.fileExists(galleryImage.path) ? galleryImage.path : AbsDownloader.getFilePath(galleryImage.path));
                // The md5 is derived from the path string, not read from the picture message.
                String md5 = MD5.toMD5(path);
                picSavePresenter.saveAioPic(path, md5);
            }

            return;
        }
        if (vid == R.id.aq) {
            Intent intent = new Intent(activity, SelectMemberActivity.class);
            // The activity's result handling must match request code 1300 to receive the
            // selection.
            activity.startActivityForResult(intent, 1300);
            return;
        }
    }

    @Override
    protected RelativeLayout createRootView() {
        // Inflated with no parent, so the layout params of the XML root are not applied here.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.U, null);
        return rootView;
    }
}
