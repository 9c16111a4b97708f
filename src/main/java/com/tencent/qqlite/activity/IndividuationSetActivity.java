package com.tencent.qqlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;

/** The personal look of the app: its theme, the chat background and the size of the chat texts, each on its own screen. */
public class IndividuationSetActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.individuation_title);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { getString(R.string.individuation_theme),
				getString(R.string.chat_bg_title), getString(R.string.individuation_text_size) }));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = position == 0 ? new Intent(this, ThemeDownloadAndSetActivity.class).putExtra(ThemeDownloadAndSetActivity.FROM_WHERE_KEY,
				ThemeDownloadAndSetActivity.FROM_INDIVIDUATION_SET).putExtra("leftViewText", getString(R.string.individuation_title))
				: new Intent(this, position == 1 ? ChatBackgroundSettingActivity.class : ChatTextSizeSettingActivity.class);
		startActivity(intent);
	}
}
