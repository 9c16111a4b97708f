package com.tencent.mobileqq.pinyinime;

import android.view.View;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.ime.R;

class KeyboardPresenter$2 implements View.OnClickListener {
	
	KeyboardPresenter$2(KeyboardPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(View v) {
		// Each candidate view carries one of two tags. A pinyin tag narrows the decoding, and a
		// word tag commits the word. The pinyin tag is checked first.
		Object tagObj = v.getTag(R.id.pinyin_candidate_tag);
		Object wordObj = v.getTag(R.id.word_candidate_tag);
		if (tagObj != null && tagObj instanceof Integer) {
			int index = (Integer) tagObj;
			Object obj = presenter.pinyinAdapter.getItem(index);
			if (obj != null && obj instanceof String) {
				String pinyin = (String) obj;
				presenter.selectCandidate(pinyin);
			} else {
				QLog.d("KeyboardPresenter", 1, "get candidatePinyin failed: obj is null or obj is not instanceof String");
			}

		} else if (wordObj != null && wordObj instanceof Integer) {
			int index = (Integer) wordObj;
			Object obj = presenter.wordAdapter.getItem(index);
			if (obj != null && obj instanceof String) {
				String word = (String) obj;
				presenter.appendCommittedText(word);
			} else {
				QLog.d("KeyboardPresenter", 1, "get candidateText failed: obj is null or obj is not instanceof String");
			}

		}
	}
	
	final KeyboardPresenter presenter;
}
