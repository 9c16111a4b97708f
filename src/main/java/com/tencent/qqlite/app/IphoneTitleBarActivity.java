package com.tencent.qqlite.app;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.widget.ListView;

import com.tencent.qqlite.R;

/**
 * A screen with a title bar over its content: the back button on the left (leftView), the title
 * in the middle (centerView) with a loading circle, and a text or image button on the right.
 */
public class IphoneTitleBarActivity extends BaseActivity {
	public ViewGroup titleBarView;
	public TextView leftView, leftTitleView;
	public TextView centerView, centerTitleText;
	public TextView rightViewText;
	protected TextView titleText;
	protected ImageView titleIcon;
	public ImageView rightViewImg;
	protected ProgressBar titleLoading;
	protected View contentView;
	private boolean noWebViewLayer;

	@Override
	public void setContentView(int layoutResID) {
		setContentViewB(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(wrap(view));
		initTitleBar();
	}

	/** As setContentView; without the window background unless withBackground. */
	public void setContentView(View view, boolean withBackground) {
		setContentView(view);
		if (!withBackground) {
			getWindow().setBackgroundDrawable(null);
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (centerView != null) {
			getTitleView();
		}
	}

	/** The view that shows the title, once the content is set: by default centerView. */
	protected View getTitleView() {
		titleText = centerView;
		return titleText;
	}

	/** Sets the layout under the title bar and returns the layout's own root. */
	public View setContentViewB(int layoutResID) {
		View view = getLayoutInflater().inflate(layoutResID, null);
		setContentView(view);
		return view;
	}

	/** As setContentView, without the window background behind the screen. */
	public void setContentViewNoBackground(int layoutResID) {
		setContentView(layoutResID);
		getWindow().setBackgroundDrawable(null);
	}

	private View wrap(View content) {
		contentView = content;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleBarView = new RelativeLayout(this);
		titleBarView.setId(R.id.title_bar);
		root.addView(titleBarView, new LinearLayout.LayoutParams(-1, (int) (48 * getResources().getDisplayMetrics().density)));
		leftTitleView = leftView = titleText(R.id.ivTitleBtnLeft, RelativeLayout.ALIGN_PARENT_LEFT);
		leftView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!onBackEvent()) {
					finish();
				}
			}
		});
		centerTitleText = centerView = titleText(R.id.ivTitleName, RelativeLayout.CENTER_IN_PARENT);
		rightViewText = titleText(R.id.ivTitleBtnRightText, RelativeLayout.ALIGN_PARENT_RIGHT);
		rightViewText.setVisibility(View.GONE);
		rightViewImg = new ImageView(this);
		rightViewImg.setId(R.id.ivTitleBtnRightImage);
		rightViewImg.setVisibility(View.GONE);
		titleBarView.addView(rightViewImg, params(RelativeLayout.ALIGN_PARENT_RIGHT));
		titleLoading = new ProgressBar(this);
		titleLoading.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = params(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.LEFT_OF, R.id.ivTitleName);
		titleBarView.addView(titleLoading, lp);
		FrameLayout body = new FrameLayout(this);
		body.addView(content, new FrameLayout.LayoutParams(-1, -1));
		root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1));
		if (noWebViewLayer) {
			removeLayerType(content);
		}
		return root;
	}

	private TextView titleText(int id, int rule) {
		TextView tv = new TextView(this);
		tv.setId(id);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		titleBarView.addView(tv, params(rule));
		return tv;
	}

	private static RelativeLayout.LayoutParams params(int rule) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -1);
		lp.addRule(rule);
		return lp;
	}

	/** Fills the title bar once it is made: back button, title and right button (private: the screens fill theirs in their own initTitleBar). */
	private void initTitleBar() {
		setLeftViewName(getIntent());
		centerView.setText(getTitleText());
		onCreateRightView();
		titleBarView.setVisibility(isTitleBarShown() ? View.VISIBLE : View.GONE);
	}

	/** The title shown in the title bar: by default the screen's title. */
	protected CharSequence getTitleText() {
		return getTitle();
	}

	/** Shows the data of the screen again, on the main thread (onExecuteRefresh). */
	public void refresh(final int what) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					onExecuteRefresh(what);
				}
			}
		});
	}

	/** Runs a refresh; by default onDataChanged. */
	protected void onExecuteRefresh(int what) {
		onDataChanged(what);
	}

	/** Told that the data of the screen changed. */
	protected void onDataChanged(int what) {
	}

	/** Shows on the back button the unread messages of the account, less the excluded ones. */
	public void updateUnreadNumber(int excluded) {
		if (app == null || app.getMessageFacade() == null || leftView == null) {
			return;
		}
		int unread = Math.min(app.getMessageFacade().getUnreadNotTaMessages() - excluded, 999);
		leftView.setText(getString(R.string.recent_btn_txt) + (unread > 0 ? "(" + unread + ")" : ""));
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (centerView != null) {
			centerView.setText(title);
		}
	}

	/** Whether the screen shows its title bar. */
	protected boolean isTitleBarShown() {
		return true;
	}

	/** Sets up the right button of the title bar once it is made; returns it. */
	protected View onCreateRightView() {
		return rightViewText;
	}

	/** Labels the back button with the "leftViewText" of intent, else with "back". */
	public void setLeftViewName(Intent intent) {
		String name = intent == null ? null : intent.getStringExtra("leftViewText");
		if (leftView != null) {
			leftView.setText(name != null ? name : getString(R.string.button_back));
		}
	}

	public void setLeftViewName(int resId) {
		if (leftView != null) {
			leftView.setText(resId);
		}
	}

	/** Shows the right text button with the text and click of the caller. */
	public void setRightButton(int textResId, View.OnClickListener listener) {
		rightViewText.setText(textResId);
		rightViewText.setOnClickListener(listener);
		rightViewText.setVisibility(View.VISIBLE);
		rightViewImg.setVisibility(View.GONE);
	}

	/** Shows the loading circle beside the title; false when it was shown already. */
	public boolean showTitleLoading() {
		if (titleLoading == null || titleLoading.getVisibility() == View.VISIBLE) {
			return false;
		}
		titleLoading.setVisibility(View.VISIBLE);
		return true;
	}

	/** Hides the loading circle; false when it was not shown. */
	public boolean hideTitleLoading() {
		if (titleLoading == null || titleLoading.getVisibility() != View.VISIBLE) {
			return false;
		}
		titleLoading.setVisibility(View.GONE);
		return true;
	}

	public void startTitleProgress() {
		showTitleLoading();
	}

	/** Stops the title's loading circle; false when it was not running. */
	public boolean stopTitleProgress() {
		return hideTitleLoading();
	}

	/** Draws view in software, for views that draw wrongly in a hardware layer. */
	public static void setLayerType(View view) {
		if (view != null && Build.VERSION.SDK_INT >= 11) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/** Takes the layer off the web views of the screen, now and in content set later. */
	public void removeWebViewLayerType() {
		noWebViewLayer = true;
		removeLayerType(contentView);
	}

	private static void removeLayerType(View v) {
		if (v instanceof WebView) {
			v.setLayerType(View.LAYER_TYPE_NONE, null);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				removeLayerType(g.getChildAt(i));
			}
		}
	}

	/**
	 * The pull of the screen's list was let go early (the nearby troops' name for it, see
	 * com.tencent.widget.XListView); screens without a pull do nothing. It stands here, not in
	 * OverScrollViewListener, which can't also hold the troop list's boolean onOverScrollEnd.
	 */
	public void onOverScrollEnd(int position, View header, ListView listView) {
	}
}
