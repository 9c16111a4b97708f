package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.activity.FMCloudActivity;
import com.tencent.qqlite.filemanager.activity.FileViewerActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaFileInfo;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileCategoryEntity;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A file kept in the account's cloud is listed in its category and fetched from the viewer, then slid open to its delete button and deleted at the server. */
@RunWith(RobolectricTestRunner.class)
public class CloudFileJobTest {
    private static int indexOf(CloudFileBrowserActivity list, String name) {
        for (int i = 0; i < list.velneLiaFiles.size(); i++) {
            if (name.equals(((FMConstants$VelneLiaFileInfo) list.velneLiaFiles.get(i)).fileName)) return i;
        }
        return -1;
    }

    /** Drags a finger across the row of the list from right to left, as a slide does. */
    private static View slide(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        float[] xs = { x, x - 40, x - 120, x - 120 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < xs.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        return row;
    }

    @Test
    public void slidOpenCloudFileIsDeletedAtTheServer() throws Exception {
        QQAppInterface app = login("10001");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "minutes-" + System.nanoTime() + ".txt");
        Files.write(file.toPath(), "agreed".getBytes(StandardCharsets.UTF_8));
        FileManagerEntity local = new FileManagerEntity();
        local.fileName = file.getName();
        local.fileSize = file.length();
        local.strFilePath = file.getPath();
        local.cloudType = FMConstants.CLOUD_TYPE_LOCAL;
        app.getFileManagerDataCenter().insertEntity(local);
        app.getFileManagerEngine().forwardFile(local.nSessionId, 0, null, -1, FMConstants.OPERATION_TYPE_UPLOAD_VELNELIA);
        FMDataCache.setFromAio(false);

        FMActivity fm = Robolectric.buildActivity(FMActivity.class, new Intent()).setup().get();
        fm.findViewById(2131296972).performClick();
        FMCloudActivity cloud = Robolectric.buildActivity(FMCloudActivity.class, shadowOf(fm).getNextStartedActivityForResult().intent).setup().get();
        ListView categories = (ListView) cloud.findViewById(R.id.sns_list);
        int c = 0;
        while (!(categories.getAdapter().getItem(c) instanceof FileCategoryEntity)
                || ((FileCategoryEntity) categories.getAdapter().getItem(c)).categoryFileType != FileCategoryEntity.CATEGORY_DOCUMENT) c++;
        categories.getAdapter().getView(c, null, categories).findViewById(R.id.listItemStructure).performClick();
        Intent toList = shadowOf(cloud).getNextStartedActivityForResult().intent;
        CloudFileBrowserActivity list = Robolectric.buildActivity(CloudFileBrowserActivity.class, toList).setup().get();
        await(() -> { ShadowLooper.idleMainLooper(); if (indexOf(list, file.getName()) >= 0) return true; list.refreshData(); return false; });

        View row = slide(list.listView, list.listView.getHeaderViewsCount() + indexOf(list, file.getName()));
        View delete = row.findViewById(2131296340);
        assertEquals("the slide opens the row's delete button", View.VISIBLE, delete.getVisibility());
        assertEquals(file.getName(), list.velneLiaFile.fileName);
        assertEquals("the row shows the file's name", file.getName(), ((android.widget.TextView) row.findViewById(R.id.file_name)).getText().toString());
        // the tap that follows a slide only closes the row: no viewer opens
        row.findViewById(R.id.wy_file_item).performClick();
        assertEquals(null, shadowOf(list).getNextStartedActivityForResult());
        // the next opens it in the viewer, which fetches it from the cloud
        row.findViewById(R.id.wy_file_item).performClick();
        FileViewerActivity viewer = Robolectric.buildActivity(FileViewerActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        viewer.findViewById(R.id.doc_status_text).performClick();
        File fetched = new File(AppConstants.SDCARD_FILE_SAVE_PATH, file.getName());
        await(() -> fetched.length() == file.length());
        assertEquals("agreed", new String(Files.readAllBytes(fetched.toPath()), StandardCharsets.UTF_8));

        slide(list.listView, list.listView.getHeaderViewsCount() + indexOf(list, file.getName()));
        list.listView.getChildAt(list.listView.getHeaderViewsCount() + indexOf(list, file.getName()) - list.listView.getFirstVisiblePosition())
                .findViewById(2131296849).performClick();
        await(() -> { ShadowLooper.idleMainLooper(); return indexOf(list, file.getName()) < 0; });
        assertFalse(FMDataCache.isDeletingCloudFile(list.velneLiaFile.fileId));
        // the server lists it no more
        list.refreshData();
        await(() -> { ShadowLooper.idleMainLooper(); return !list.loading; });
        assertTrue(indexOf(list, file.getName()) < 0);
    }
}
