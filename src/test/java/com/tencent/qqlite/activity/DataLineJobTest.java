package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.welveno.activities.LiteActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The data line sends a text and a file of the device to the account's own PC. */
@RunWith(RobolectricTestRunner.class)
public class DataLineJobTest {
    private static DataLineMsgRecord record(QQAppInterface app, String textOrName) {
        for (Object o : app.getDataLineMsgProxy().getRecords()) {
            DataLineMsgRecord r = (DataLineMsgRecord) o;
            if (textOrName.equals(r.filename) || textOrName.equals(r.msg)) return r;
        }
        return null;
    }

    @Test
    public void textAndFileReachThePc() throws Exception {
        QQAppInterface app = login("10001");
        // as QQAppInterface opens the data line's conversation
        LiteActivity lite = Robolectric.buildActivity(LiteActivity.class, new Intent().putExtra("uin", "9993")).setup().get();
        ((EditText) lite.findViewById(R.id.lite_input)).setText("minutes for the PC");
        lite.findViewById(R.id.lite_send).performClick();
        await(() -> record(app, "minutes for the PC") != null && record(app, "minutes for the PC").issuc);

        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slides.ppt");
        Files.write(file.toPath(), bytes);
        lite.findViewById(R.id.lite_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(lite).getNextStartedActivityForResult();
        assertEquals(FMActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the file manager leaves the picked files in FMDataCache and closes with OK (FileJobTest picks one there)
        FMDataCache.addSelected(new FileInfo(file.getPath()));
        shadowOf(lite).receiveResult(pick.intent, Activity.RESULT_OK, null);
        await(() -> record(app, "slides.ppt") != null && record(app, "slides.ppt").issuc);
        assertEquals(bytes.length, record(app, "slides.ppt").filesize);
    }
}
