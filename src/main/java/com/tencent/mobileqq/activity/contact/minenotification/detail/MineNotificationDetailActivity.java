/*
 * Hosts one notification detail fragment, chosen by the FRAGMENT_TYPE intent extra, in a
 * title-less window whose back button finishes the activity. Type 1 parses FRAGMENT_DATA as JSON
 * with uin and pwd fields and shows a RegisterInfoFragment built from them. Any other type, or a
 * parse failure, only writes a log line and leaves the container empty.
 */
package com.tencent.mobileqq.activity.contact.minenotification.detail;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tencent.mobileqq.activity.BaseForwardSelectionActivity;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import org.json.JSONObject;

public class MineNotificationDetailActivity extends BaseForwardSelectionActivity implements View.OnClickListener {


    @Override
    protected void requestWindowFeature(Intent intent) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected boolean doOnCreate(Bundle bundle) {
        super.doOnCreate(bundle);
        setContentView(R.layout.mine_notification_detail_activity);
        View backBtn = this.findViewById(R.id.title_back);
        backBtn.setOnClickListener(this);
        loadFragment();
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back)
            finish();
    }


    /**
     * A null intent returns before any transaction is started.
     */
    private void loadFragment() {
        if (getIntent() == null)
            return;
        // A missing FRAGMENT_TYPE defaults to 0, which falls into the default branch.
        int type = getIntent().getIntExtra("FRAGMENT_TYPE", 0);
        String data = getIntent().getStringExtra("FRAGMENT_DATA");
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (type) {
            case 1:
                //show register account
                try {
                    // Example: data {"uin":"10001","pwd":"abc"} produces a fragment showing those
                    // two values. A null data string, malformed JSON or a missing key ends up in
                    // the catch, and nothing is placed in the container.
                    JSONObject accountJson = new JSONObject(data);
                    String uin = accountJson.getString("uin");
                    String pwd = accountJson.getString("pwd");
                    ft.replace(R.id.fragment_container, RegisterInfoFragment.newInstance(uin, pwd));
                } catch (Exception e) {
                    QLog.i("MineNotificationDetailActivity", 1, "fragment register error:" + e);
                }
                break;
            default:
                QLog.i("MineNotificationDetailActivity", 1, "fragment error,type:" + type);
        }
        // Every path past the null-intent check reaches this commit, so an empty transaction is
        // committed when nothing was replaced.
        ft.commit();
    }
}
