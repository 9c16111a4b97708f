package com.tencent.mobileqq.pinyinime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The nine keys, three rows of three, each tagged with its position (0 to 8); a tap goes to the
 * key listener. The labels follow the mode: 1 pinyin and 3 English the letters (key 0 the
 * separator), 2 the digits, 4 and 5 the punctuation marks the keys give.
 */
public class KeyboardGridView extends LinearLayout {
	private final Button[] keys = new Button[9];

	public KeyboardGridView(Context context) {
		this(context, null);
	}

	public KeyboardGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int row = 0; row < 3; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 3; col++) {
				Button key = new Button(context);
				key.setTag(Integer.valueOf(row * 3 + col));
				keys[row * 3 + col] = key;
				line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		setMode(1);
	}

	public void setOnKeyClickListener(OnClickListener listener) {
		for (Button key : keys) {
			key.setOnClickListener(listener);
		}
	}

	public Button getKey(int position) {
		return keys[position];
	}

	public void setMode(int mode) {
		KeyboardManager km = KeyboardManager.getInstance();
		for (int i = 0; i < keys.length; i++) {
			String label;
			if (mode == 4) {
				label = km.getSymbol(i);
			} else if (mode == 5) {
				label = km.getPunctuation(i);
			} else if (i == 0) {
				label = "'";
			} else if (mode == 2) {
				label = String.valueOf(i + 1);
			} else {
				label = KeyboardManager.LETTERS[i + 1].toUpperCase();
			}
			keys[i].setText(label);
		}
	}
}
