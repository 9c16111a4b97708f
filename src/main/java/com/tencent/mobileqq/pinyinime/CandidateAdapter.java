package com.tencent.mobileqq.pinyinime;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A row of candidates (pinyin or words): each a text view tagged (under tagId) with its position, taps go to the listener. */
public class CandidateAdapter extends BaseAdapter {
	private final int tagId;
	private final View.OnClickListener listener;
	private final int textLeft;
	private final List candidates = new ArrayList();

	public CandidateAdapter(int tagId, View.OnClickListener listener, int textLeft) {
		this.tagId = tagId;
		this.listener = listener;
		this.textLeft = textLeft;
	}

	public void setCandidates(List list) {
		candidates.clear();
		if (list != null) {
			candidates.addAll(list);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return candidates.size();
	}

	public Object getItem(int position) {
		return position >= 0 && position < candidates.size() ? candidates.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		view.setText(String.valueOf(candidates.get(position)));
		view.setPadding(textLeft, 0, textLeft, 0);
		view.setTag(tagId, Integer.valueOf(position));
		view.setOnClickListener(listener);
		return view;
	}
}
