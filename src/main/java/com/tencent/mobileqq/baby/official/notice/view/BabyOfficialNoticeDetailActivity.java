package com.tencent.mobileqq.baby.official.notice.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.notification.PushComponent;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;

/** The whole of an official notice that its card was tapped for ("data": its PushComponent): title, text and picture. */
public class BabyOfficialNoticeDetailActivity extends BaseActivity {
	@Override
	protected boolean doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		PushComponent component = (PushComponent) getIntent().getSerializableExtra("data");
		if (component == null) {
			finish();
			return false;
		}
		setContentView(R.layout.baby_notice_detail);
		((TextView) findViewById(R.id.notice_detail_title)).setText(component.getTitle());
		((TextView) findViewById(R.id.notice_detail_content)).setText(component.getContentText());
		URLImageView icon = (URLImageView) findViewById(R.id.notice_detail_icon);
		if (TextUtils.isEmpty(component.getIconUrl())) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setImageDrawable(URLDrawable.getDrawable(component.getIconUrl()));
		}
		return true;
	}
}
