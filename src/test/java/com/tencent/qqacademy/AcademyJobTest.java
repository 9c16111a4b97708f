package com.tencent.qqacademy;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tencent.ark.ArkAppActivity;
import com.tencent.ark.ArkAppCenter;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.activity.find.FindFrameAppInfo;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.module.IModule;
import com.tencent.module.Module_QQAcademy;
import com.tencent.module.event.Event;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tencent.im.s2c.msgtype0x210.submsgtype0x134.submsgtype0x134;

/**
 * The academy module over its events: the daily configuration and the activity come from the
 * server's packets through the codec and the ark host; pushes reach the light app as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class AcademyJobTest {
    private static final String TYPE = "module_event_type_qqacademy";

    private static Event post(int type, Object... keyValues) {
        Event.Params p = new Event.Params();
        for (int i = 0; i < keyValues.length; i += 2) p.put((String) keyValues[i], keyValues[i + 1]);
        return IModule.post(TYPE, type, p);
    }

    private static submsgtype0x134.MsgBody push(int type) {
        submsgtype0x134.MsgBody body = new submsgtype0x134.MsgBody();
        body.msg_examination_activity_push.uint32_push_type.set(type);
        submsgtype0x134.ExaminationItemInfo item = body.msg_examination_activity_push.msg_examination_interactive.msg_examination_procedure.msg_cur_examination_item;
        item.bytes_content.set(ByteStringMicro.copyFromUtf8("2 + 3 ?"));
        submsgtype0x134.ExaminationItemOption option = new submsgtype0x134.ExaminationItemOption();
        option.uint32_no.set(1);
        option.bytes_content.set(ByteStringMicro.copyFromUtf8("5"));
        item.rpt_msg_option.add(option);
        return body;
    }

    @Test
    public void dailyConfigActivityAndPushes() throws Exception {
        QQAppInterface app = login("10001");
        assertTrue(IModule.getModule("QQAcademy") instanceof Module_QQAcademy);
        Robolectric.buildActivity(BaseActivity.class).setup();

        // the find page asks for the daily configuration: Alice's friends play, two robots
        post(10, "app", app);
        await(() -> post(9).result != null);
        JSONObject daily = new JSONObject((String) post(9).result);
        assertTrue(daily.getBoolean("request_success"));
        assertTrue(daily.getInt("play_together_friends_number") > 0);
        assertEquals(2, daily.getJSONArray("robots").length());

        // the activity, fetched on demand, is kept for the find page's entry and runs now
        post(8, "app", app, "force", true);
        await(() -> (Boolean) post(5).result);
        ArkAppActivity.AppInfo info = (ArkAppActivity.AppInfo) post(6).result;
        assertEquals("com.tencent.watch.qqacademy", info.appName);
        assertEquals("Quiz week", info.tag);
        assertTrue(new JSONObject(info.metaData).getJSONObject("data").getString("activity_intro").startsWith("One question"));
        // a launch of the kept app goes on; another app, or an activity that is over, is refused
        assertTrue((Boolean) post(3, "toAppName", info.appName, "view", "main", "data", "{}").result);
        assertFalse((Boolean) post(3, "toAppName", "com.example.other", "view", "main", "data", "{}").result);
        assertFalse((Boolean) post(3, "toAppName", info.appName, "view", "main", "data", "{\"activityEndTime\":1000}").result);

        // a question pushed reaches the light app as JSON
        post(1, "body", push(6));
        Bundle notify = ArkAppCenter.getLastNotify("com.tencent.watch.qqacademy");
        JSONObject question = new JSONObject(notify.getString("data"));
        assertEquals(6, question.getInt("type"));
        assertEquals("2 + 3 ?", question.getString("exam_content"));
        assertEquals("5", question.getJSONArray("ans_options").getJSONObject(0).getString("content"));

        // an activity announced by push is fetched again and told as a system notice
        post(1, "body", push(1));
        await(() -> (Integer) post(7).result == 1);
        List list = app.getMsgProxy().getMsgList(AppConstants.SYSTEM_MSG_UIN, 0);
        assertEquals(-2018, ((MessageRecord) list.get(list.size() - 1)).msgtype);
    }

    /** The find page's academy row of the account signed in: its activity, fetched at sign-in through the codec of that account's runtime. */
    private static Intent academyRowOpened(QQAppInterface app) throws Exception {
        String prefix = app.getCurrentAccountUin() + "QQAcademy";
        await(() -> !app.getApp().getSharedPreferences(prefix, 0).getString(prefix + "appName", "").isEmpty());
        Application ctx = RuntimeEnvironment.getApplication();
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, new Intent(ctx, SplashActivity.class)
                .putExtra("tab_index", SplashActivity.TAB_FIND).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        ListView list = home.findViewById(R.id.find_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("com.tencent.watch.qqacademy".equals(((FindFrameAppInfo) row.getTag(R.id.find_app_info)).appName)) {
                row.performClick();
                return shadowOf(ctx).getNextStartedActivity();
            }
        }
        throw new AssertionError("no academy row");
    }

    @Test
    public void theFindPagesAcademyRowOpensTheActivityAfterEachSignIn() throws Exception {
        Intent open = academyRowOpened(login("10001"));
        assertEquals(ArkAppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.tencent.watch.qqacademy", open.getStringExtra("appName"));
        // another account signed in: its runtime's packets go through the codec too
        open = academyRowOpened(login("10002"));
        assertEquals(ArkAppActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(new JSONObject(open.getStringExtra("metaData")).has("data"));
    }
}
