package com.tencent.qqlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;

/**
 * Asks for the verify code that a transfer's server wants (the request comes under this class's
 * name); the code typed goes back as "verifyCode" with the request, RESULT_OK.
 */
public class VerifyCodeActivity extends IphoneTitleBarActivity {
	EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(this);
		page.addView(input);
		Button ok = new Button(this);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String code = input.getText().toString().trim();
				if (!TextUtils.isEmpty(code)) {
					Intent data = new Intent().putExtra("verifyCode", code)
							.putExtra(VerifyCodeActivity.class.getName(), (android.os.Parcelable) getIntent().getParcelableExtra(VerifyCodeActivity.class.getName()));
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		page.addView(ok);
		setContentView(page);
	}
}
