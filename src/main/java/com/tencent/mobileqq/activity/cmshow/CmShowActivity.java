/*
 * Hosts the CmShow screens as fragments in one container, switches among them, and keeps a single
 * Card for the current account that the screens edit. On create it initialises the Apollo manager,
 * posts a UI notification on a background thread, and opens the home screen if the account's card
 * already has a positive roleID, otherwise the gender screen. Fragments call setRoleId,
 * applyDressIds and setMode to edit that card and move between screens. Entering home through
 * setMode saves the card and sends its watch config. The mode field decides whether fling handling
 * runs and how back presses behave.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mobileqq.apollo.ApolloManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.R;

public class CmShowActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CmShowActivity";

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    /**
     * Set in hasCreatedRole during doOnCreate and then changed in place by setRoleId,
     * applyDressIds and saveCard.
     */
    private Card card;
    /**
     * Starts at 0, which matches none of the MODE_ constants, so fling handling stays on until
     * dress mode is set.
     */
    private int mode;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        setContentView(com.tencent.qqlite.modules.cmshow.R.layout.cmshow_activity);

        ApolloManager apolloManager = (ApolloManager) app.getManager(ApolloManager.APOLLO_MANAGER);
        apolloManager.init();
        // Posted to the sub-thread handler so the notification runs off the UI thread, after
        // init() has returned.
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                app.getBusinessHandler(QQAppInterface.CARD_HANLDER).notifyUI(59, true, null);
            }
        });

        // Must be assigned before showFragment, because switchFragment reads it.
        fragmentManager = getFragmentManager();
        if (hasCreatedRole()) {
            showFragment("FRAGMENT_TAG_HOME");
        } else {
            showFragment("FRAGMENT_TAG_GENDER");
        }
        return true;
    }

    /**
     * Always leaves card set as a side effect. A found card with roleID above 0 returns true.
     * Otherwise, for example a found card with roleID 0 or no card at all, card is replaced by
     * getOrCreateCard's result and false is returned.
     */
    private boolean hasCreatedRole() {
        FriendsManager friendsManager = (FriendsManager) app.getManager(43);
        card = friendsManager.findCard(app.getCurrentAccountUin());
        if (card != null && card.roleID > 0)
            return true;
        card = friendsManager.getOrCreateCard(app.getCurrentAccountUin());
        return false;
    }

    //创建Fragment不显示
    private Fragment createFragment(String tag) {
        // Unknown tags return null, which switchFragment treats as a no-op. The dress fragment is
        // built with the card's roleID at creation time, so card must already be set.
        if (tag.equals("FRAGMENT_TAG_HOME")) {
            return new CmShowHomeFragment();
        } else if (tag.equals("FRAGMENT_TAG_GUIDE")) {
            return new CmShowGuideFragment();
        } else if (tag.equals("FRAGMENT_TAG_GENDER")) {
            return new CmShowGenderFragment();
        } else if (tag.equals("FRAGMENT_TAG_DRESS")) {
            return new CmShowDressFragment(card.roleID);
        } else if (tag.equals("FRAGMENT_TAG_TASK")) {
            return new CmShowTaskFragment();
        }
        return null;
    }

    public void onHomeStateChanged(boolean isAtHome) {

    }

    private void showFragment(String tag) {
        switchFragment(tag, false);
    }

    /**
     * Shows a fragment already added under the tag, or creates and adds it, and hides the previous
     * one rather than removing it, so its state survives. Example: GENDER then DRESS leaves GENDER
     * hidden and DRESS visible.
     */
    private void switchFragment(String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(tag);
            if (fragment == null) {
                // Returns before commit, so currentFragment and the visible screen stay unchanged.
                return;
            }
            transaction.add(R.id.cmshow_fragment_container, fragment, tag);
        } else {
            transaction.show(fragment);
        }

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (tag.equals("FRAGMENT_TAG_HOME")) {
            onHomeStateChanged(false);
        }
        // Recorded before commit, and commit applies later, so currentFragment can briefly lead
        // what is on screen.
        currentFragment = fragment;
        if (addToBackStack) {
            // Only showTaskFragment passes true, so the task screen is the only entry
            // doOnBackPressed can pop.
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void setRoleId(int roleId) {
        // Does nothing when card is null.
        if (card != null) {
            card.roleID = roleId;
        }
    }

    public void applyDressIds(int[] ids) {
        if (card == null) {
            return;
        }
        // Dress ids are stored first. The suit id added then depends on roleID: 1 adds 1, 2 adds
        // 0, and any other value adds nothing.
        card.setRoleDressIds(ids);
        if (card.roleID == 1) {
            card.addSuitIds(1);
        } else if (card.roleID == 2) {
            card.addSuitIds(0);
        }
    }

    public void setMode(int mode) {
        switch (mode) {
            case MODE_GENDER:
                showFragment("FRAGMENT_TAG_GENDER");
                break;
            case MODE_DRESS:
                showFragment("FRAGMENT_TAG_DRESS");
                break;
            case MODE_HOME:
                // Saving happens only when home is entered here, not on the first showFragment in
                // doOnCreate.
                saveCard();
                showFragment("FRAGMENT_TAG_HOME");
                break;
        }
        // Stored even for values outside the three constants. Such values switch no fragment but
        // still restart fling handling.
        this.mode = mode;
        if (mode == MODE_DRESS) {  //换装界面不允许fling
            mFlingHandler.onStop();
        } else {
            mFlingHandler.onStart();
        }
    }

    private void saveCard() {
        if (card == null) {
            return;
        }
        FriendsManager friendsManager = (FriendsManager) app.getManager(43);
        // The timestamp is updated before both the local save and the config built for the
        // request.
        card.updateWatchConfigTimeStamp();
        friendsManager.saveCard(card);
        ((CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).sendWatchConfig(card.buildWatchConfig());//发起协议
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void releaseScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void doOnResume() {
        // Reapplied on every resume so the fling state matches mode when the activity returns to
        // the foreground.
        if (mode == MODE_DRESS) { //换装界面不允许FLING
            mFlingHandler.onStop();
        } else {
            mFlingHandler.onStart();
        }
        // Paired with releaseScreenOn in doOnDestroy, so the screen stays on across pauses until
        // the activity is destroyed.
        keepScreenOn();
        super.doOnResume();
    }

    @Override
    protected void doOnDestroy() {
        releaseScreenOn();
        super.doOnDestroy();
    }

    @Override
    protected void requestWindowFeature(Intent intent) {
        super.requestWindowFeature(intent);
        // Removes the title bar. Android accepts feature requests only before content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cmshow_close_button:
                finish();
                break;
        }
    }

    @Override
    protected void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a home fragment that is current gets refreshed. Any other current fragment ignores
        // the result.
        if (resultCode == requestCodeToDress && currentFragment != null) {
            if (currentFragment instanceof CmShowHomeFragment) {
                ((CmShowHomeFragment) currentFragment).refreshHeader();
            }
        }
        super.doOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doOnBackPressed() {
        // In dress mode, back presses are swallowed until the dress fragment reports its first
        // page.
        if (mode == MODE_DRESS && !((CmShowDressFragment) currentFragment).isFirstPage()) {
            return;
        }
        //自定义返回HOME界面事件
        if (currentFragment instanceof CmShowHomeFragment) {
            onHomeStateChanged(true);
        }
        // Popping does not update currentFragment, so it is reset here by tag when leaving the
        // task screen.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            if (currentFragment instanceof CmShowTaskFragment) {
                // Becomes null if no home fragment was ever added, which the check below guards.
                currentFragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_HOME");
                if (currentFragment != null && currentFragment instanceof CmShowHomeFragment) {
                    ((CmShowHomeFragment) currentFragment).setApolloNodesHidden(false);
                    ((CmShowHomeFragment) currentFragment).startCoinAnimationIfReady();
                }
            }
        } else {
            // With an empty back stack, the base class handles the press.
            super.doOnBackPressed();
        }
    }

    public static final int MODE_GENDER = 1;
    public static final int MODE_DRESS = 2; //装扮
    public static final int MODE_HOME = 3;  // 从换装界面跳转到首页时需要保存

    public static final int requestCodeToDress = 1111;

    /**
     * Public entry point for fragments. It is the one switch that adds to the back stack, so back
     * returns from the task screen.
     */
    public void showTaskFragment() {
        switchFragment("FRAGMENT_TAG_TASK", true);
    }
}
