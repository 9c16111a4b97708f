/*
 * Hosts the page that edits a profile field. On create it sets the layout, then reads the modify
 * type and target from the launch intent, finishing at once if either is missing, and for type 297
 * places a ModifyAvatarFragment in the container. Back presses go to the current fragment first,
 * and a static weak reference lets scrollToTop reach a registered bounce scroll view.
 */
package com.tencent.mobileqq.activity.modify.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.voice.translate.view.BaseFragment;
import com.tencent.mobileqq.widget.BounceScrollView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.lang.ref.WeakReference;

public class ModifyInformationActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    private BaseFragment currentFragment;

    private View containerView;

    /**
     * Static, so every instance shares it; held weakly, so this reference does not keep the scroll
     * view alive after its page is gone.
     */
    public static WeakReference scrollViewRef;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_page);
        initViews();

        return true;
    }

    private void initViews() {
        initContainerView();
        initFragment();
    }

    private void initContainerView() {
        containerView = findViewById(R.id.framelayout_modify_container);
    }

    private void initFragment() {
        fragmentManager = getFragmentManager();
        if (getIntent() != null) {
            int type = getIntent().getIntExtra("key_modify_type", -1);
            int intent = getIntent().getIntExtra("key_modify_for", -1);
            // -1 is the default for an absent extra, so a missing key on either side closes the
            // page before any fragment is added.
            if (type == -1 || intent == -1) {
                QLog.i("qqBaseActivity", 1, "param error");
                finish();
                return;
            }
            // Other type values add no fragment, leaving currentFragment null so back presses go
            // straight to the activity.
            if (type == 297) {
                containerView.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                currentFragment = new ModifyAvatarFragment();
                transaction.replace(R.id.framelayout_modify_container, (ModifyAvatarFragment) currentFragment);
                transaction.commit();
            }
        }
    }

    @Override
    protected void requestWindowFeature(Intent intent) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void doOnBackPressed() {
        // Only a fragment that is present and intercepting back keeps the press from the activity.
        if (currentFragment == null) {
            super.doOnBackPressed();
        } else if (!currentFragment.isInterceptingBack()) {
            super.doOnBackPressed();
        }
    }

    public static void setScrollView(BounceScrollView scrollView) {
        scrollViewRef = new WeakReference(scrollView);
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        if (scrollViewRef != null) {
            BounceScrollView scrollView = ((BounceScrollView) scrollViewRef.get());
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        }
    }
}
