/*
 * Routes a tap on a candidate cell to the presenter. The cell's Integer tag under the
 * pinyin-candidate key picks a pinyin through selectCandidate; otherwise its tag under the
 * word-candidate key commits that word through appendCommittedText. A null or non-String adapter
 * item is only logged.
 */
package com.tencent.mobileqq.pinyinime;

import android.view.View;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.ime.R;

class KeyboardPresenter$CandidateClickListener implements View.OnClickListener {
	
	KeyboardPresenter$CandidateClickListener(KeyboardPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(View v) {
		Object pinyinTag = v.getTag(R.id.pinyin_candidate_tag);
		Object wordTag = v.getTag(R.id.word_candidate_tag);
		// The pinyin tag is checked first, so a view carrying both tags is handled as a pinyin
		// candidate.
		if (pinyinTag != null && pinyinTag instanceof Integer) {
			int index = (Integer) pinyinTag;
			Object item = presenter.pinyinAdapter.getItem(index);
			if (item != null && item instanceof String) {
				String pinyin = (String) item;
				presenter.selectCandidate(pinyin);
			} else {
				QLog.d("KeyboardPresenter", 1, "get candidatePinyin failed: obj is null or obj is not instanceof String");
			}

		} else if (wordTag != null && wordTag instanceof Integer) {
			int index = (Integer) wordTag;
			Object item = presenter.wordAdapter.getItem(index);
			if (item != null && item instanceof String) {
				String word = (String) item;
				presenter.appendCommittedText(word);
			} else {
				QLog.d("KeyboardPresenter", 1, "get candidateText failed: obj is null or obj is not instanceof String");
			}

		}
	}
	
	final KeyboardPresenter presenter;
}
