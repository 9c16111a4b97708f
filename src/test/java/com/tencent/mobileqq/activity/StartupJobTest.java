package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.utils.SharedPreUtils;
import com.tencent.qqlite.activity.LoginActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.ServerLogin;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.mobileqq.qsec.qsecest.Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Start-up pieces: the over-heat protector, the device probes, the account-change close. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobTest {
    @Test
    public void batteryHeatWarnsOnceThenSignalsDangerWithCooldown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int[] calls = new int[2];
        OverHeatProtector p = new OverHeatProtector(new OverHeatProtector.OHPListener() {
            public boolean onWarning() {
                calls[0]++;
                return true;
            }

            public boolean onDanger() {
                calls[1]++;
                return true;
            }
        }, app);
        p.startMonitoring(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 419));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 425));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 430));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertFalse(OverHeatProtector.isInDangerCooldown());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 455));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[1]);
        Thread.sleep(5); // the cooldown counts from the next millisecond of server time
        assertTrue(OverHeatProtector.isInDangerCooldown());
        p.stopMonitoring(app);
    }

    @Test
    public void firstSignInScreenAsksThePolicyThenThePermissions() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.btn_confirm).performClick();
        assertTrue(SharedPreUtils.isPrivacyPolicyAccepted(app));
        assertFalse(policy.isShowing());
        // coming back to the screen asks for the permissions
        c.pause().resume();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != policy && ask.isShowing());
        ask.findViewById(R.id.btn_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
        assertEquals(9, request.requestedPermissions.length);
        assertTrue(SharedPreUtils.needDeleteOldAvatarFolder(app));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // all granted: the step ran to its end (its one-time clean-up is done)
        assertFalse(SharedPreUtils.needDeleteOldAvatarFolder(app));
    }

    @Test
    public void deviceProbesAnswerByCode() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), Info.getInstance(0).execute(app));
        assertEquals("unsupport", Info.getInstance(24).execute(app));
    }

    @Test
    public void sameStateBoxListsItsPeopleAndDeletesOne() throws Exception {
        QQAppInterface app = ServerLogin.login("10001");
        SpaceGateActivity a = Robolectric.buildActivity(SpaceGateActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.spacegate_empty).getVisibility());
        MessageRecord m = new MessageRecord();
        m.init(app.getCurrentAccountUin(), AppConstants.SAME_STATE_BOX_UIN, "10003", "hi there", System.currentTimeMillis() / 1000, -1000, 1009, 1);
        app.getMsgProxy().insertRecord(m);
        a.refresh(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.listView.getVisibility());
        View row = a.adapter.getView(0, null, a.listView);
        assertEquals("hi there", ((TextView) row.findViewById(R.id.spacegate_msg)).getText().toString());
        row.findViewById(R.id.spacegate_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.spacegate_empty).getVisibility());
    }

    @Test
    @Config(application = CommonApplication.class)
    public void accountChangeClosesTheWatchScreen() {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        a.sendBroadcast(new Intent("com.tencent.wear.push.other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        a.sendBroadcast(new Intent("com.tencent.wear.push.account_change"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
