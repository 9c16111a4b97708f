package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;
import com.tencent.mobileqq.troop.utils.TroopFileManager;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A troop's files: a member uploads one picked in the file manager, it is listed, and it is fetched from the list. */
@RunWith(RobolectricTestRunner.class)
public class TroopFileJobTest {
    private static final String TROOP = "300001";

    private static TroopFileBroswerActivity open(String troop) {
        ActivityController<TroopFileBroswerActivity> c = Robolectric.buildActivity(TroopFileBroswerActivity.class,
                new Intent().putExtra(TroopFileBroswerActivity.TROOP_UIN_KEY, troop)).setup();
        c.windowFocusChanged(true);
        return c.get();
    }

    @Test
    public void uploadedFileIsListedAndFetched() throws Exception {
        QQAppInterface app = login("10001");
        TroopFileBroswerActivity troop = open(TROOP);
        await(() -> troop.fileManager != null && troop.emptyView.getVisibility() == View.VISIBLE && troop.noFileImageView.getVisibility() == View.VISIBLE
                || troop.filterTabView.getVisibility() == View.VISIBLE);
        int before = troop.fileManager.getFileCount();

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "agenda-" + System.nanoTime() + ".txt");
        Files.write(file.toPath(), "meet at noon".getBytes(StandardCharsets.UTF_8));
        troop.findViewById(2131296698).performClick();
        ArrayList<View> fileButton = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(fileButton, troop.getString(2131493159), View.FIND_VIEWS_WITH_TEXT);
        fileButton.get(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(troop).getNextStartedActivityForResult();
        assertEquals(FMActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the file manager leaves the files picked there in FMDataCache and closes with OK
        FMDataCache.addSelected(new FileInfo(file.getPath()));
        shadowOf(troop).receiveResult(pick.intent, Activity.RESULT_OK, null);
        // on a slow network the send waits for a confirmation
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm.isShowing() && confirm.findViewById(com.tencent.qqlite.R.id.dialog_confirm) != null) {
            confirm.findViewById(com.tencent.qqlite.R.id.dialog_confirm).performClick();
        }
        TroopFileManager files = TroopFileManager.getMgrByTroopUin(app, Long.parseLong(TROOP));
        await(() -> files.getFileCount() == before + 1 && troop.fileListAdapter.getGroupCount() > 0);
        assertTrue(FMDataCache.getLocalFiles().isEmpty());

        ExpandableListView list = troop.fileListView;
        int p = 0;
        while (!file.getName().equals(((com.tencent.mobileqq.troop.utils.TroopFileInfo) troop.fileListAdapter.getChild(0, p)).fileName)) p++;
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, p));
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, flat);
        File fetched = new File(AppConstants.SDCARD_FILE_SAVE_PATH, file.getName());
        await(() -> fetched.length() == file.length());
        assertEquals("meet at noon", new String(Files.readAllBytes(fetched.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void nonMemberGetsNoList() throws Exception {
        login("10003");
        TroopFileBroswerActivity troop = open(TROOP);
        // the server refuses the list of a troop the account isn't in: the screen says the load failed
        await(() -> troop.getString(2131493138).equals(troop.emptyTextView.getText().toString()));
        assertEquals(0, troop.fileManager.getFileCount());
    }
}
