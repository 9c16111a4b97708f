/*
 * Gallery scene for the avatar viewer; long-pressing an image opens an action sheet whose buttons
 * report back to onClick. One button saves the current avatar to the device. The other opens
 * member selection with request code 1300, and FriendProfileImageActivity handles that result by
 * forwarding the same image. Saving and forwarding both prefer the full-size file and fall back to
 * the thumbnail.
 */
package com.tencent.mobileqq.activity.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.common.galleryactivity.AbstractGalleryScene;
import com.tencent.common.galleryactivity.AbstractImageAdapter;
import com.tencent.common.galleryactivity.AbstractImageListModel;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.util.WeakReferenceFactory;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.file.PicSavePresenter;
import com.tencent.mobileqq.utils.file.PicSaveView;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qqlite.R;
import com.tencent.widget.AdapterView;

public class AvatarGalleryScene extends AbstractGalleryScene implements View.OnClickListener {

    PicSavePresenter picSavePresenter;

    public AvatarGalleryScene(Activity activity, AbstractImageListModel model) {
        super(activity, model);
    }

    @Override
    protected AbstractImageAdapter createAdapter(Context context) {
        return new AvatarGalleryAdapter();
    }

    @Override
    public void notifyDataChanged() {
        // Called from FriendProfileImageActivity after an HD avatar download, so the adapter
        // rebuilds its views and can switch to the full-size file.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        showActionSheet(this);
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // BaseActivity.canClick is checked with the view id, and the click is dropped when it
        // refuses.
        if (this.activity instanceof BaseActivity) {
            if (!((BaseActivity) this.activity).canClick(id))
                return;
        }

        if (id == R.id.ap) {
            // The presenter is built on the first save and reused for later saves.
            if (picSavePresenter == null) {
                picSavePresenter = new PicSavePresenter(new PicSaveView() {
                    @Override
                    public Context getContext() {
                        return (Context) WeakReferenceFactory.create(AvatarGalleryScene.this.activity);
                    }

                    @Override
                    public QQAppInterface getAppInterface() {
                        return ((BaseActivity) AvatarGalleryScene.this.activity).app;
                    }

                });
            }

            // Saving happens only when the scene's manager is an AvatarGalleryManager, because its
            // model holds AvatarGalleryImage entries with both paths.
            if (galleryManager instanceof AvatarGalleryManager) {
                AvatarGalleryImage avatarGalleryImage = (AvatarGalleryImage) ((AvatarGalleryManager) this.galleryManager)
                        .getImageListModel().getCurrentImage();

                String bigUrl = avatarGalleryImage.bigUrl;
                String thumbUrl = avatarGalleryImage.thumbUrl;
                if (FileUtils.fileExists(bigUrl)) {
                    // Whichever path is saved, its MD5 is passed as the second argument.
                    picSavePresenter.saveAioPic(bigUrl, MD5.toMD5(bigUrl));
                } else {
                    picSavePresenter.saveAioPic(thumbUrl, MD5.toMD5(thumbUrl));
                }
                return;
            }

        } else if (id == R.id.aq) {
            Intent intent = new Intent(this.activity, SelectMemberActivity.class);
            // Request code 1300 must match the check in
            // FriendProfileImageActivity.doOnActivityResult, which forwards the current avatar to
            // the selected members.
            this.activity.startActivityForResult(intent, 1300);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    protected RelativeLayout createRootLayout() {

        return (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.U, null);
    }
}
