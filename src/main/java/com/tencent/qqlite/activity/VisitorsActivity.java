package com.tencent.qqlite.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.model.FriendManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Who visited the profile of "toUin": the senders of the notices filed under uin 9996, latest first,
 * each once. With "votersOnly" the head tells the new votes of that profile's card. Shown means read.
 */
public class VisitorsActivity extends IphoneTitleBarActivity {
	static final String UIN = String.valueOf(9996);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitors_list);
		setTitle(R.string.system_msg_title);
		String toUin = String.valueOf(getIntent().getLongExtra("toUin", 0));
		TextView head = (TextView) findViewById(R.id.visitors_count);
		Card card = ((FriendManager) app.getManager("FRIEND_MANAGER")).findCard(toUin);
		if (getIntent().getBooleanExtra("votersOnly", false) && card != null) {
			head.setText("+" + card.iVoteIncrement);
		}
		List records = app.getMessageFacade().getMessageList(UIN, 0);
		Set<String> visitors = new LinkedHashSet<String>();
		for (int i = records.size() - 1; i >= 0; i--) {
			String uin = ((MessageRecord) records.get(i)).senderuin;
			String name = app.getDisplayName(uin, 0);
			visitors.add(TextUtils.isEmpty(name) ? uin : name);
		}
		ListView list = (ListView) findViewById(R.id.visitors_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, visitors.toArray(new String[0])));
		app.getMessageFacade().markAsRead(UIN, 0);
	}
}
