package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;
import com.tencent.mobileqq.troop.utils.TroopFileInfo;
import com.tencent.mobileqq.troop.utils.TroopFileManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.data.QQPhotoInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A picture picked in the album from the troop files' upload menu comes back to the troop files and is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TroopPictureUploadJobTest {
    private static final String TROOP = "300001";

    @Test
    public void albumPictureIsUploadedToTheTroop() throws Exception {
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "party-" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(300, 240, BufferedImage.TYPE_INT_RGB), "png", picture);
        store.add(picture, "Camera", 300, 240);
        QQAppInterface app = login("10001");
        ActivityController<TroopFileBroswerActivity> c = Robolectric.buildActivity(TroopFileBroswerActivity.class,
                new Intent().putExtra(TroopFileBroswerActivity.TROOP_UIN_KEY, TROOP)).setup();
        c.windowFocusChanged(true);
        TroopFileBroswerActivity troop = c.get();
        await(() -> troop.fileManager != null && (troop.emptyView.getVisibility() == View.VISIBLE && troop.noFileImageView.getVisibility() == View.VISIBLE
                || troop.filterTabView.getVisibility() == View.VISIBLE));
        TroopFileManager files = TroopFileManager.getMgrByTroopUin(app, Long.parseLong(TROOP));
        int before = files.getFileCount();

        troop.findViewById(2131296698).performClick();
        ArrayList<View> pictureButton = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(pictureButton, troop.getString(2131493160), View.FIND_VIEWS_WITH_TEXT);
        pictureButton.get(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(troop).getNextStartedActivityForResult();
        assertEquals(TroopFileBroswerActivity.REQUEST_PICTURE, pick.requestCode);
        PhotoListActivity album = Robolectric.buildActivity(PhotoListActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) album.findViewById(com.tencent.qqlite.R.id.photolist);
        await(() -> grid.getAdapter().getCount() > 0);
        int p = 0;
        while (!picture.getPath().equals(((QQPhotoInfo) grid.getAdapter().getItem(p)).getPath())) p++;
        grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);

        // the album hands the picture back to the troop files that opened it
        Intent back = shadowOf(album).getNextStartedActivity();
        assertEquals(TroopFileBroswerActivity.class.getName(), back.getComponent().getClassName());
        c.newIntent(back);
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm.isShowing() && confirm.findViewById(com.tencent.qqlite.R.id.dialog_confirm) != null) {
            confirm.findViewById(com.tencent.qqlite.R.id.dialog_confirm).performClick();
        }
        await(() -> files.getFileCount() == before + 1);
        boolean listed = false;
        for (int i = 0; i < troop.fileListAdapter.getChildrenCount(0); i++) {
            listed |= picture.getName().equals(((TroopFileInfo) troop.fileListAdapter.getChild(0, i)).fileName);
        }
        assertEquals(true, listed);
    }
}
