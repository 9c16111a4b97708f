package com.tencent.mobileqq.activity.friend.setting;

import android.content.Context;
import android.widget.Button;

/** Makes one button of a settings page's bottom row: its text, background and text colour. */
public class ButtonFactory$ButtonBuilder {
	private final Context context;
	private int text;
	private int background;
	private int textColor;

	public ButtonFactory$ButtonBuilder(Context context) {
		this.context = context;
	}

	public ButtonFactory$ButtonBuilder setText(int text) {
		this.text = text;
		return this;
	}

	public ButtonFactory$ButtonBuilder setBackground(int background) {
		this.background = background;
		return this;
	}

	public ButtonFactory$ButtonBuilder setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public Button build() {
		Button button = new Button(context);
		if (text != 0) {
			button.setText(text);
		}
		if (background != 0) {
			button.setBackgroundResource(background);
		}
		if (textColor != 0) {
			button.setTextColor(context.getResources().getColor(textColor));
		}
		return button;
	}
}
