package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQServiceEntry;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The search of a forward's target: what is typed is looked for in the names and uins of the
 * friends (kind 0), troops (1) or discussions (2); a result chosen asks to confirm the forward to it.
 */
public class ShareMenuDialog extends Dialog {
	private ForwardSelectionActivity activity;
	private final QQAppInterface app;
	private final int kind;
	private final List<QQServiceEntry.Tag> results = new ArrayList<QQServiceEntry.Tag>();
	private final ArrayAdapter<String> adapter;
	public final EditText input;

	public ShareMenuDialog(ForwardSelectionActivity activity, Context context, int kind) {
		this(context, activity.app, kind);
		this.activity = activity;
	}

	protected ShareMenuDialog(Context context, QQAppInterface app, int kind) {
		super(context);
		this.app = app;
		this.kind = kind;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(context);
		ListView list = new ListView(context);
		list.setId(R.id.search_listview);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		root.addView(input, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(root);
		input.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QQServiceEntry.Tag tag = results.get(position);
				view.setTag(tag);
				dismiss();
				choose(tag);
			}
		});
	}

	/** Lists the friends, troops or discussions whose name or uin holds key. */
	public void search(String key) {
		results.clear();
		adapter.clear();
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		if (key.length() > 0) {
			if (kind == 1) {
				for (TroopInfo t : em.queryAll(TroopInfo.class)) {
					add(key, t.troopuin, t.troopname, 1);
				}
			} else if (kind == 2) {
				for (DiscussionInfo d : em.queryAll(DiscussionInfo.class)) {
					add(key, d.uin, d.discussionName, 3000);
				}
			} else {
				for (Friends f : em.queryAll(Friends.class)) {
					add(key, f.uin, f.remark != null && f.remark.length() > 0 ? f.remark : f.name, 0);
				}
			}
		}
		em.close();
		adapter.notifyDataSetChanged();
	}

	private void add(String key, String uin, String name, int type) {
		if (uin != null && (uin.contains(key) || (name != null && name.contains(key)))) {
			QQServiceEntry.Tag tag = new QQServiceEntry.Tag();
			tag.uin = uin;
			tag.name = name != null && name.length() > 0 ? name : uin;
			tag.type = type;
			results.add(tag);
			adapter.add(tag.name);
		}
	}

	/** The result chosen: the dialog that confirms the forward to it. */
	protected void choose(QQServiceEntry.Tag tag) {
		activity.confirmDialog = activity.createConfirmDialog(tag.uin, tag.type, tag.name);
		activity.confirmDialog.show();
	}
}
