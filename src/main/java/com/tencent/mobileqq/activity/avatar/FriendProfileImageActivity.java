/*
 * Full-screen viewer for one friend's avatar, opened from a view whose on-screen rect seeds the
 * gallery's enter animation. On create it reads the uin. If no HD avatar file exists, it clears
 * the stored head timestamps and requests head info. The observer answers by downloading the HD
 * image on a background thread into a temporary file, renaming it into place, and telling the
 * gallery scene to refresh so it can show the full-size file. The activity finishes when the exit
 * animation ends, and it forwards the avatar to members picked in the selection screen.
 */
package com.tencent.mobileqq.activity.avatar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.tencent.common.galleryactivity.AnimationLister;
import com.tencent.common.galleryactivity.GalleryManager;
import com.tencent.mobileqq.activity.photo.PhotoUtils;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.data.Setting;
import com.tencent.mobileqq.emoticon.DownloadInfo;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.mobileqq.msf.sdk.MsfSdkUtils;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.HttpDownloadUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;
import java.util.ArrayList;

public class FriendProfileImageActivity extends BaseActivity implements AnimationLister {
    GalleryManager galleryManager;
    String uin;
    FriendListObserver profileObserver;

    @Override
    public void onEnterAnimationStart() {

    }

    @Override
    public void onEnterAnimationEnd() {

    }

    @Override
    public void onExitAnimationStart() {

    }

    @Override
    public void onExitAnimationEnd() {
        // The activity closes only after the exit animation has finished.
        finish();
    }

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);

        // Registered before handleIntent, which may send a head info request whose reply reaches
        // this observer; handleIntent also sets uin, which buildImageList needs.
        registerObserver();

        handleIntent(getIntent());

        Rect firstRect = (Rect) getIntent().getParcelableExtra("first_rect");
        galleryManager = new AvatarGalleryManager(buildImageList(), firstRect);
        galleryManager.attach(this);

        // The activity listens to the animation manager so that onExitAnimationEnd can finish it.
        galleryManager.getAnimationManager().setAnimationListener(this);

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (galleryManager != null) {
            galleryManager.onWindowFocused();
        }

    }

    @Override
    protected void doOnDestroy() {
        super.doOnDestroy();

        unregisterObserver();
    }

    private ArrayList buildImageList() {
        ArrayList imageList = new ArrayList();

        AvatarGalleryImage galleryImage = new AvatarGalleryImage();
        // The single item pairs the regular face path, used as the thumbnail, with the HD avatar
        // path, which may not exist yet; the adapter shows whichever is on disk.
        galleryImage.thumbUrl = this.app.getFacePath(false, this.uin);
        galleryImage.bigUrl = ProfileCardUtil.getHdAvatarPath(this.uin);
        imageList.add(galleryImage);
        return imageList;
    }

    @Override
    protected boolean isWrapContent() {
        return false;
    }

    private void handleIntent(Intent intent) {
        this.uin = intent.getStringExtra("face");

        String hdAvatarFile = ProfileCardUtil.getHdAvatarPath(this.uin);
        if (FileUtils.fileExists(hdAvatarFile)) {
            return;
        }

        // No HD avatar on disk: reset the cached timestamps so the head info is fetched again
        EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
        if (entityManager != null) {
            try {
                Setting setting = (Setting) entityManager.find(Setting.class, this.uin);
                // Writes only when a record exists and at least one timestamp is non-zero, so
                // reopening the viewer causes no extra writes.
                if ((setting != null) && ((setting.headImgTimestamp != 0L) || (setting.updateTimestamp != 0L))) {
                    setting.headImgTimestamp = 0L;
                    setting.updateTimestamp = 0L;
                    entityManager.update(setting);
                    this.app.updateSetting(setting);
                }
            } catch (Exception e) {
                QLog.d("FriendProfileImageActivity", 1, "write setting of header error : " + e);
            } finally {
                entityManager.close();
            }
        }
        // Requested even when the setting was missing or already zeroed; the answer arrives in
        // onGetHeadInfo.
        this.app.requestHeadInfo(this.uin);
    }

    private void registerObserver() {
        if (profileObserver == null) {
            profileObserver = new FriendListObserver() {
                @Override
                protected void onGetHeadInfo(boolean isSuccess, Setting setting) {
                    // Replies for other uins are ignored, and nothing is downloaded without a
                    // non-empty url.
                    if ((setting != null) && (uin.equals(setting.uin))) {
                        if ((setting.url != null) && (setting.url.length() > 0)) {
                            QLog.d("FriendProfileImageActivity", 1, "start download HDAvatar");
                            downloadHdAvatar(setting.uin, setting.bFaceFlags, setting.url);
                        }

                    }

                }
            };
        }

        // Added on each call, while the observer object itself is created only once.
        this.app.addObserver(profileObserver);
    }

    private void unregisterObserver() {
        if (profileObserver != null) {
            this.app.removeObserver(profileObserver);
        }
    }

    void downloadHdAvatar(String friendUin, byte bFaceFlags, String url) {
        ThreadManager.execute(new Runnable() {
            public void run() {
                String avatarPath = ProfileCardUtil.getHdAvatarPath(String.valueOf(friendUin));
                // Runs off the UI thread. If the HD file already exists, for example from an
                // earlier download, it stops without refreshing the scene.
                if (FileUtil.isFileExists(avatarPath)) {
                    return;
                }
                // Pick the largest size the face flags allow
                int type;
                if ((bFaceFlags & 0x20) != 0) {
                    type = 0;
                } else if ((bFaceFlags & 0x10) != 0) {
                    type = 640;
                } else if ((bFaceFlags & 0x8) != 0) {
                    type = 140;
                } else if ((bFaceFlags & 0x4) != 0) {
                    type = 100;

                } else {
                    type = 40;
                }

                // The size is appended straight to the url. For example, flags 0x18 fail the 0x20
                // test and pass 0x10, which gives the url followed by 640.
                String filename = url + type;
                File file = new File(avatarPath);
                // Downloading into a timestamp-suffixed sibling file and renaming only on success
                // keeps a partial download away from the HD path, which the adapter treats as
                // ready once it exists.
                File tempFile = new File(file.getPath() + Long.toString(System.currentTimeMillis()));
                DownloadInfo info = new DownloadInfo(MsfSdkUtils.insertMtype("friendlist", filename), tempFile, 0);

                // A return value of 0 from HttpDownloadUtil.download counts as success.
                boolean downloaded = HttpDownloadUtil.download(FriendProfileImageActivity.this.app, info, null) == 0;
                if (downloaded) {
                    tempFile.renameTo(file);
                }
                // The refresh is posted to the UI thread whether or not the download succeeded.
                FriendProfileImageActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (galleryManager != null) {
                            galleryManager.getGalleryScene().notifyDataChanged();
                        }

                    }
                });
            }
        });
    }

    public static void start(View view, Context context,
                             String uin) {
        // The intent carries the uin under face and the view's visible screen rect under
        // first_rect, and both are read back in doOnCreate.
        Intent intent = new Intent(context, FriendProfileImageActivity.class);
        intent.putExtra("face", uin);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        intent.putExtra("first_rect", rect);
        context.startActivity(intent);
    }

    @Override
    protected void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, and 1300 is the request code AvatarGalleryScene uses to open
        // SelectMemberActivity.
        if ((resultCode == -1) && (requestCode == 1300)) {
            ArrayList resultSet = data.getParcelableArrayListExtra("result_set");
            AvatarGalleryImage currentImage = (AvatarGalleryImage) ((AvatarGalleryManager) galleryManager).getImageListModel().getCurrentImage();
            String bigUrl = currentImage.bigUrl;
            String thumbUrl = currentImage.thumbUrl;
            // Forwards the HD file when present, else the thumbnail if that exists; with neither,
            // nothing is sent and no toast is shown.
            if (FileUtils.fileExists(bigUrl)) {
                PhotoUtils.forwardPhoto(app, bigUrl, resultSet);
                QQToast.showToast(this, R.string.qu, 0);
            } else if (FileUtils.fileExists(thumbUrl)) {
                PhotoUtils.forwardPhoto(app, thumbUrl, resultSet);
                QQToast.showToast(this, R.string.qu, 0);
            }
        }
    }
}
