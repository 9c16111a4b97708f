package com.tencent.qqlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;

/**
 * Edits one text for its caller (extras title, limit, hint, current, canPostNull, multiLine):
 * "done" gives the text back as "result"; an empty text is refused unless canPostNull.
 */
public class EditActivity extends IphoneTitleBarActivity {
	public EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
		final Intent intent = getIntent();
		int title = intent.getIntExtra("title", 0);
		if (title != 0) {
			setTitle(title);
		}
		editText = (EditText) findViewById(R.id.edit_text);
		int limit = intent.getIntExtra("limit", 0);
		if (limit > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });
		}
		editText.setHint(intent.getStringExtra("hint"));
		editText.setSingleLine(!intent.getBooleanExtra("multiLine", false));
		String current = intent.getStringExtra("current");
		if (current != null) {
			editText.setText(current);
			editText.setSelection(editText.length());
		}
		setRightButton(R.string.finish, new View.OnClickListener() {
			public void onClick(View v) {
				String text = editText.getText().toString();
				if (text.trim().length() == 0 && !intent.getBooleanExtra("canPostNull", true)) {
					QQToast.makeText(EditActivity.this, getString(R.string.edit_empty), 0).show();
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("result", text));
				finish();
			}
		});
	}
}
