/*
 * Hosts a single record fragment chosen by an integer source key carried in the launching Intent.
 * The static start helpers build that Intent, store the key under src_key and add any extra
 * values. doOnCreate then inflates the layout, picks the fragment for the key and places it in the
 * fragment container, passing every Intent extra on as the fragment's arguments. Later screens can
 * be swapped in through replaceFragment, which reuses the FragmentManager cached by the first
 * showFragment call.
 */
package com.tencent.mobileqq.qqrecord;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mobileqq.activity.friend.setting.view.SetRemarkRecordFragment;
import com.tencent.mobileqq.activity.modify.view.ModifyNicknameFragment;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.feedback.view.FeedbackRecordFragment;
import com.tencent.mobileqq.unitesearch.SearchContactRecordFragment;
import com.tencent.mobileqq.voice.translate.view.QQRecordFragment;
import com.tencent.qqlite.R;

public class PublicRecordActivity extends BaseActivity {
    /**
     * Intent extra name for the source key; read in showSourceFragment and written by every start
     * helper.
     */
    private static final String KEY_SRC_KEY = "src_key";
    private FragmentManager fragmentManager;
    private View container;
    /**
     * Source key read from the Intent and kept after creation; it is 0 when the extra is absent.
     */
    private int sourceKey;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.activity_public_record);
        // Must follow setContentView, because initContent looks up the fragment container in the
        // inflated layout.
        initContent();
        return true;
    }

    private void initContent() {
        findContainer();
        showSourceFragment();
    }

    private void findContainer() {
        container = findViewById(R.id.fragment_container);
    }

    private void showSourceFragment() {
        // Key to fragment: 1 is search contact, 2 feedback, 3 modify nickname and 4 set remark.
        // Any other value, including the default 0 for a missing extra, falls back to feedback;
        // for example start(activity, 7) shows FeedbackRecordFragment.
        sourceKey = getIntent().getIntExtra(KEY_SRC_KEY, 0);
        QQRecordFragment fragment;
        if (sourceKey == 2) {
            fragment = new FeedbackRecordFragment();
        } else if (sourceKey == 3) {
            fragment = new ModifyNicknameFragment();
        } else if (sourceKey == 1) {
            fragment = new SearchContactRecordFragment();
        } else if (sourceKey == 4) {
            fragment = new SetRemarkRecordFragment();
        } else {
            fragment = new FeedbackRecordFragment();
        }
        // All extras, src_key included, become the fragment's arguments; with no extras the
        // fragment gets no arguments at all.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            fragment.setArguments(args);
        }
        showFragment(fragment);
    }

    protected void showFragment(Fragment fragment) {
        // Caches the manager on first use so that replaceFragment can reuse it.
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        container.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is currently in the container, so only one is shown at
        // a time.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * 显示已有Fragment
     * 
     * @param fragment    已有的fragment
     * */
    public void replaceFragment(Fragment fragment) {
        // Relies on fragmentManager having been cached by showFragment, which runs during
        // creation.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Generic launcher that carries only the source key, so the chosen fragment receives no other
     * arguments.
     */
    public static void start(BaseActivity activity, int sourceKey) {
        Intent intent = new Intent(activity, PublicRecordActivity.class);
        intent.putExtra(KEY_SRC_KEY, sourceKey);
        activity.startActivity(intent);
    }

    /**
     * 启动修改昵称界面
     * 
     * @param activity  当前Activity
     * */
    public static void startModifyNickname(BaseActivity activity) {
        Intent intent = new Intent(activity, PublicRecordActivity.class);
        intent.putExtra(KEY_SRC_KEY, 3);
        Bundle bundle = new Bundle();
        bundle.putInt("key_modify_for", 304);
        // putExtras merges the bundle into the Intent's extras next to src_key, so the fragment
        // later sees both.
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 启动修改群名片界面
     * 
     * @param activity  当前Activity
     * @param groupUin  群号
     * */
    public static void startModifyGroupNickname(BaseActivity activity, String groupUin) {
        Intent intent = new Intent(activity, PublicRecordActivity.class);
        intent.putExtra(KEY_SRC_KEY, 3);
        Bundle bundle = new Bundle();
        // Opens the same fragment as startModifyNickname; the two are told apart by key_modify_for
        // and the extra group values.
        bundle.putInt("key_modify_for", 305);
        bundle.putString("key_group_uin", groupUin);
        bundle.putInt("key_group_type", 272);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 设置备注。
     *
     * @param activity  当前Activity
     * @param oldRemark 原备注
     * @param friendUin 设置备注的好友
     * 
     * */
    public static void startSetRemark(BaseActivity activity, String oldRemark, String friendUin) {
        Intent intent = new Intent(activity, PublicRecordActivity.class);
        intent.putExtra(KEY_SRC_KEY, 4);
        Bundle bundle = new Bundle();
        // Both strings are put even when null, so these keys are always present in the fragment's
        // arguments.
        bundle.putString("old_remark", oldRemark);
        bundle.putString("friend_uin", friendUin);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
