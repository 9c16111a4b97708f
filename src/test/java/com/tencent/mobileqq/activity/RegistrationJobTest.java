package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlite.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-up: the info form, the sign-up screen (its service refuses) and the success screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest {
    static String toast() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void signUpFromTheInfoFormIsRefusedByTheService() {
        Application app = RuntimeEnvironment.getApplication();
        RegisterInfoWearActivity info = Robolectric.buildActivity(RegisterInfoWearActivity.class).setup().get();
        info.findViewById(R.id.register_info_next).performClick();
        assertEquals("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        info.phoneEdit.setText("13800138000");
        info.nicknameEdit.setText("Tom12");
        info.findViewById(R.id.register_info_next).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterWearActivity.class.getName(), next.getComponent().getClassName());

        // a provisioned watch: licence, guid, SIM and its number
        Settings.Global.putString(app.getContentResolver(), "watch_qq_license", "0a0b0c");
        Settings.Global.putString(app.getContentResolver(), "watch_qq_guid", "0102030405060708");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setLine1Number("13800138000");
        shadowOf(app).grantPermissions("android.permission.RECEIVE_SMS", "android.permission.READ_SMS",
                "android.permission.SEND_SMS", "android.permission.WRITE_EXTERNAL_STORAGE");
        RegisterWearActivity reg = Robolectric.buildActivity(RegisterWearActivity.class, next).setup().get();
        reg.findViewById(R.id.cA).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals("licence not accepted", toast());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent licence = sent.get(sent.size() - 1);
        assertEquals("com.tencent.qqlite.LICENSE_ERROR", licence.getAction());
        assertEquals(1, licence.getIntExtra("reason", -1));
        // a text with a code before the service asked for one is not committed
        reg.onReceiveSmsCode("10690000", "code 123456");
        assertNull(reg.smsCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ft).getVisibility());
    }
}
