/*
 * Hosts a keyboard screen that edits text for the caller named in the "src" extra, keeping any
 * unsent draft in default shared preferences. onCreate builds the draft key, loads the draft into
 * a KeyboardPresenter and reports an exposure when opened from "aio". Sending posts the text on
 * the event center under "IME" with src and clears the draft; leaving with back saves the
 * committed text.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.pinyinime.KeyboardPresenter;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.module.event.EventCenter;
import com.tencent.qqlite.modules.ime.R;
import com.tencent.mobileqq.pinyinime.KeyboardPresenter$OnSendTextListener;

public class InputMethodActivity extends BaseActivity
	implements KeyboardPresenter$OnSendTextListener {

	KeyboardPresenter presenter;
	String draftKey;
	String src;
    SessionInfo sessionInfo = new SessionInfo();

	@Override
	protected boolean doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		setContentView(R.layout.activity_input_method);

		src = getIntent().getStringExtra("src");
		// The draft key must be set here, because loadDraft on the next line reads it.
		initDraftKey(getIntent(), src);
		presenter = new KeyboardPresenter(this, this, loadDraft(), src);

		//AIO数据上报
		if("aio".equals(src)){
			DataReportUtils.report(app, DataReportUtils.newImeReport().setOperName("aio_shurufa_exp")
                    .build(app));
		}

		return true;
	}

	private void initDraftKey(Intent data, String src) {
        // For "aio" with a session, drafts are kept per account and peer uin; otherwise they are
        // kept per account and src, so a missing src gives a key that ends in "null".
        if("aio".equals(src) && data.getParcelableExtra("sessioninfo") != null){
            sessionInfo = (SessionInfo) data.getParcelableExtra("sessioninfo");
            draftKey = "ime_draft" + app.getAccount() + sessionInfo.uin;
        }else{
            draftKey = "ime_draft" + app.getAccount() + src;
        }
	}

    @Override
	public void onSendText(String text) {
		EventCenter.getInstance().post("IME"
			, 1, src, text);
		// Clears the draft so that the next open starts empty.
		saveDraft("");
		finish();
	}

    @Override
	public void doOnBackPressed() {
		// The first back press only hides an open panel; the draft is saved only when the activity
		// actually leaves.
		if (presenter.isPanelShowing()) {
			presenter.hidePanel();
		} else {
            saveCurrentDraft();
			super.doOnBackPressed();
		}
	}

    private void saveCurrentDraft() {
		saveDraft(presenter.getCommittedText());
	}

	private void saveDraft(String text) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preference.edit();
        editor.putString(draftKey, text);
        // commit writes synchronously, so the draft is stored before the activity finishes.
        editor.commit();
	}

	private String loadDraft() {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		return preference.getString(draftKey, "");
	}
}
