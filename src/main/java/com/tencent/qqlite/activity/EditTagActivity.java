package com.tencent.qqlite.activity;

import java.util.ArrayList;

import QQService.TagInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qq.taf.jce.JceOutputStream;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.profile.ProfileUtil;

/**
 * Edits the tags of the account's own card as one text, the tags separated by spaces; "done" keeps
 * them on the card (vTagInfo) and ends with RESULT_OK, so that the profile shows them.
 */
public class EditTagActivity extends IphoneTitleBarActivity {
	private EditText editText;
	private Card card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
		setTitle(R.string.profile_tags);
		editText = (EditText) findViewById(R.id.edit_text);
		card = ((FriendManager) app.getManager("FRIEND_MANAGER")).findCard(app.getCurrentAccountUin());
		if (card != null) {
			editText.setText(ProfileUtil.parseTags(card.getTagInfoArray()));
		}
		setRightButton(R.string.finish, new View.OnClickListener() {
			public void onClick(View v) {
				saveTags();
			}
		});
	}

	private void saveTags() {
		if (card != null) {
			ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
			for (String s : editText.getText().toString().trim().split("\\s+")) {
				if (s.length() > 0) {
					TagInfo t = new TagInfo();
					t.iTagId = tags.size();
					t.strContent = s;
					tags.add(t);
				}
			}
			JceOutputStream out = new JceOutputStream();
			out.setServerEncoding("UTF-8");
			out.write(tags, 0);
			card.vTagInfo = out.toByteArray();
			EntityManager em = app.getEntityManagerFactory().createEntityManager();
			try {
				em.persistOrReplace(card);
			} finally {
				em.close();
			}
			// the server keeps them, as the card the next sign-in fetches
			Bundle profile = new Bundle();
			profile.putByteArray("vTagInfo", card.vTagInfo);
			((CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).updateProfile(profile);
		}
		setResult(RESULT_OK);
		finish();
	}
}
