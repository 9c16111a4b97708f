/*
 * Hosts one group-announcement screen chosen by the "fragment_type" intent extra. doOnCreate sets
 * the layout and then runs initView, which finds the container and calls showFragment. That method
 * puts either the single-announcement fragment (296, also the default) or the history fragment
 * (297) into the container. Any other type is logged and the activity finishes.
 */
package com.tencent.mobileqq.troop.announcement.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

public class TroopAnnouncementDetailActivity extends BaseActivity {
    /**
     * Set by showFragment to the fragment it placed; stays null when the requested type is not
     * recognised.
     */
    private TroopAnnouncementBaseFragment currentFragment;
    private View detailFragmentContainer;
    private FragmentManager fragmentManager;
    /**
     * Holds 0 only until showFragment reads the intent extra.
     */
    private int fragmentType = 0;

    @Override
    protected void requestWindowFeature(Intent intent) {
        // 1 = Window.FEATURE_NO_TITLE
        requestWindowFeature(1);
    }

    @Override
    protected boolean doOnCreate(Bundle bundle) {
        // The base setup runs before the layout is set, so the container view exists only after
        // the next line.
        super.doOnCreate(bundle);
        setContentView(R.layout.cw);
        initView();
        return true;
    }

    private void initView() {
        findContainer();
        showFragment();
    }

    private void findContainer() {
        this.detailFragmentContainer = findViewById(R.id.fm);
    }

    private void showFragment() {
        TroopAnnouncementHistoryFragment historyFragment;
        TroopAnnouncementSingleDetailFragment singleDetailFragment;
        this.fragmentManager = getFragmentManager();
        // The container is made visible before a fragment is chosen, even on the path that
        // finishes the activity.
        this.detailFragmentContainer.setVisibility(View.VISIBLE);
        // 296: single announcement, 297: announcement history
        this.fragmentType = getIntent().getIntExtra("fragment_type", 296);
        // A missing extra yields 296, so an intent without a type opens the single-announcement
        // view.
        if (this.fragmentType == 296) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            this.currentFragment = new TroopAnnouncementSingleDetailFragment();
            singleDetailFragment = (TroopAnnouncementSingleDetailFragment) this.currentFragment;
            // replace swaps out whatever the container already holds, so only one announcement
            // fragment is shown at a time.
            transaction.replace(R.id.fm, singleDetailFragment);
            transaction.commit();
        } else if (this.fragmentType == 297) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            this.currentFragment = new TroopAnnouncementHistoryFragment();
            historyFragment = (TroopAnnouncementHistoryFragment) this.currentFragment;
            transaction.replace(R.id.fm, historyFragment);
            transaction.commit();
        } else {
            // For example, a type of 5 matches neither branch, so it is logged and the activity
            // closes without showing a fragment.
            QLog.i("TroopAnnouncementDetailActivity", 1, "open accuracy fragment error,fragmentType：" + this.fragmentType);
            finish();
        }
    }
}
