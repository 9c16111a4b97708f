/*
 * Adds a caller-supplied button to a linear layout and sizes it for the current watch product
 * type. It returns the same button, or null without adding it when the layout has no context.
 */
package com.tencent.mobileqq.activity.friend.setting;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

public class ButtonFactory {

	private final String tag = "ButtonFactory";


	/**
	 * 
	 * 加后继按钮小按钮
	 */
	public Button generateButton2(LinearLayout mLayoutContent, Button mButtonRecord2, View.OnClickListener clickListener) {

		Context mContext = mLayoutContent.getContext();
		if (mContext == null) {
			QLog.e(tag, 1, "generateButton() context is null");
			return null;
		}
		// The button is added before its layout params are read, because addView gives it
		// LinearLayout params when it had none; reading them first could give null.
		mLayoutContent.addView(mButtonRecord2);
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mButtonRecord2.getLayoutParams();
		// Height is chosen by product type: 4 uses TextSize6, 115 uses TextSize7, every other type
		// uses TextSize5.
		if (WatchQQCustomizedController.productType == 4) {
			mLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.TextSize6);
		} else if (WatchQQCustomizedController.productType == 115) {
			mLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.TextSize7);
		} else {
			mLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.TextSize5);
		}
		mLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.BackgroundViewMarginTopBottom);
		mButtonRecord2.setLayoutParams(mLayoutParams);
		if (WatchQQCustomizedController.productType == 103 || WatchQQCustomizedController.productType == 123) {
			// getDimensionPixelSize already returns pixels, so the size is applied with
			// COMPLEX_UNIT_PX to avoid scaling it twice; types 103 and 123 get TextSize12, all
			// others TextSize11.
			mButtonRecord2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.TextSize12));
		} else {
			mButtonRecord2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.TextSize11));
		}
		mButtonRecord2.setOnClickListener(clickListener);
		mButtonRecord2.setGravity(Gravity.CENTER);

		return mButtonRecord2;
	}
}
