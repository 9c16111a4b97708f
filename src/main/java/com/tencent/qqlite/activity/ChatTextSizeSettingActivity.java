package com.tencent.qqlite.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;

/**
 * Picks the size of the chat texts: standard (0), small (1), large (2) or extra large (3), kept as
 * "chat_text_size_type" in the "setting_text_size" preferences that ChatUtils names the choice by.
 */
public class ChatTextSizeSettingActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener {
	private static final int[] TITLES = { 2131493225, 2131493226, 2131493227, 2131493228 };
	/** The change of each type from the default text size, in sp. */
	private static final int[] SP_DELTA = { 0, -2, 2, 4 };

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("setting_text_size", 0);
	}

	/** The chat text size of the chosen type, in pixels. */
	public static float getChatTextSize(Context context) {
		int type = prefs(context).getInt("chat_text_size_type", 0);
		int sp = context.getResources().getInteger(R.integer.default_text_size) + SP_DELTA[type >= 0 && type < SP_DELTA.length ? type : 0];
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(TITLES[i]);
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, titles));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemChecked(prefs(this).getInt("chat_text_size_type", 0), true);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		prefs(this).edit().putInt("chat_text_size_type", position).commit();
		finish();
	}
}
