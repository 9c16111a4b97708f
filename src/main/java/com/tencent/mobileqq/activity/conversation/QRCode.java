/*
 * A pager page that shows a QR code image, or a loading, failure or empty panel in its place,
 * through the four-way setState switch. Each time it becomes visible (onResume, onSelected or
 * onReload) it installs its callback on the app's QR code manager, then either shows an available
 * drawable at once or enters Loading and calls loadQRCode. Load results reach the views through
 * QRCode$MyHandler. Leaving the page (onPause or onUnselected) resets it to Empty and sets the
 * manager's callback to null.
 */
package com.tencent.mobileqq.activity.conversation;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mobileqq.app.qrcode.QRCodeCallback;
import com.tencent.mobileqq.app.qrcode.QRCodeKeys;
import com.tencent.qqlite.R;

public class QRCode extends BasePage {

	private QRCodeCallback qrcodeCallback = null;

	ImageView qrcodeImage = null;

	private View qrcodeLayout;

	private View loadLayout;

	private TextView loadText;

	private ProgressBar loadProgress;
	private View rootLayout;

	LoadState state;

	/**
	 * Created on the thread that builds the page; it updates these views from messages 1001 to
	 * 1003.
	 */
	QRCode$MyHandler handler = new QRCode$MyHandler(this);
	
	/**
	 * Attached to the whole root layout in onCreate, so a tap anywhere on the page reaches it.
	 */
	private View.OnClickListener clickListener = new RetryClickListener(this);

	/**
	 * errorMsgId is read only for Fail; the other states are passed 0 and ignore it.
	 */
	final void setState(LoadState state, int errorMsgId) {
		this.state = state;

		switch (state) {
		case Loading:
			qrcodeLayout.setVisibility(View.GONE);
			loadLayout.setVisibility(View.VISIBLE);
			loadText.setText(R.string.qrcode_loading);
			loadProgress.setVisibility(View.VISIBLE);
			break;
		case Done:
			qrcodeLayout.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.GONE);
			loadText.setText("");
			loadProgress.setVisibility(View.GONE);
			break;
		case Fail:
			qrcodeLayout.setVisibility(View.GONE);
			loadLayout.setVisibility(View.VISIBLE);
			loadProgress.setVisibility(View.GONE);
			loadText.setText(errorMsgId);
			break;
		case Empty:
			qrcodeLayout.setVisibility(View.GONE);
			loadLayout.setVisibility(View.VISIBLE);
			loadProgress.setVisibility(View.GONE);
			loadText.setText("");
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		// Inflated without a parent, so the root element's layout params are not applied here.
		return LayoutInflater.from(getHost()).inflate(R.layout.frame_qrcode, null);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		Log.i("spooner", "QRCode onCreate()");
		this.rootLayout = findViewById(R.id.qrcode_root_layout);
		this.qrcodeImage = ((ImageView) findViewById(R.id.qrcode));
		this.qrcodeLayout = findViewById(R.id.qrcode_layout);
		this.qrcodeCallback = new QRCodeUpdateCallback(this);
		this.loadLayout = findViewById(R.id.recent_list_load_layout);
		this.loadText = ((TextView) findViewById(R.id.recent_list_load_txt));
		this.loadProgress = ((ProgressBar) findViewById(R.id.recent_list_load_pb));
		this.rootLayout.setOnClickListener(this.clickListener);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("spooner", "QRCode onResume()");
		// The callback is installed before loadQRCode is called.
		getHostApp().getQRCodeManager().setQRCodeCallback(qrcodeCallback);
		Drawable drawable = getHostApp().getQRCodeManager().getQRCodeDrawable(QRCodeKeys.QRCODE);
		if (drawable != null) {
			Log.i("spooner", "QRCode onResume() qrcode!=null");
			setState(LoadState.Done, 0);
			qrcodeImage.setImageDrawable(drawable);
		} else {
			setState(LoadState.Loading, 0);
			getHostApp().getQRCodeManager().loadQRCode();
			Log.i("spooner", "QRCode onResume() qrcode==null");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Empty hides both the image and the spinner before the manager's callback is cleared.
		setState(LoadState.Empty, 0);
		getHostApp().getQRCodeManager().setQRCodeCallback((QRCodeCallback) null);
	}

	@Override
	protected void onReload() {
		super.onReload();
		// Reload simply reruns onResume, which reinstalls the callback and refreshes the image.
		onResume();
	}

	@Override
	public void onSelected() {
		// Selection in the pager stands in for resume, and unselection for pause.
		onResume();
	}

	@Override
	public void onUnselected() {
		onPause();
	}

}
