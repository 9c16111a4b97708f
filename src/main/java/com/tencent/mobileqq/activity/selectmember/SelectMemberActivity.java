package com.tencent.mobileqq.activity.selectmember;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.persistence.EntityManager;

/** Picks friends of the account: "done" gives them back as "result_set" (ResultRecord, chat type 0), with RESULT_OK. */
public class SelectMemberActivity extends IphoneTitleBarActivity {
	private final List<Friends> friends = new ArrayList<Friends>();
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.select_member_title);
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List l = em.query(Friends.class, false, "groupid>=?", new String[] { "0" }, null, null, "name", null);
			for (int i = 0; l != null && i < l.size(); i++) {
				friends.add((Friends) l.get(i));
			}
		} finally {
			em.close();
		}
		String[] names = new String[friends.size()];
		for (int i = 0; i < names.length; i++) {
			Friends f = friends.get(i);
			names[i] = f.remark != null && f.remark.length() > 0 ? f.remark : f.name != null && f.name.length() > 0 ? f.name : f.uin;
		}
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		setContentView(list);
		setRightButton(R.string.finish, new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<ResultRecord> picked = new ArrayList<ResultRecord>();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < friends.size(); i++) {
					if (checked.get(i)) {
						picked.add(new ResultRecord(friends.get(i).uin, (String) list.getItemAtPosition(i), 0));
					}
				}
				setResult(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putParcelableArrayListExtra("result_set", picked));
				finish();
			}
		});
	}
}
