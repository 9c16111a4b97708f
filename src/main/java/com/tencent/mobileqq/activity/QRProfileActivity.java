/*
 * Shows the current account's own QR code, drawn in the colours of a template supplied by
 * CodeMaskManager, with tap-to-enlarge and tap-to-retry. Each resume clears the previous matrix,
 * starts a 60-second timeout and posts loadTask. loadTask takes the code's content from the
 * "qrcode" SharedPreferences cache, or requests it from the server, caches it and encodes it, then
 * asks for the template; onTemplateReady renders the bitmap. Failure and timeout both go through
 * onQrUrlFailed, which shows a placeholder that retries when tapped, and the timedOut and
 * isFinishing checks make late callbacks do nothing.
 */
package com.tencent.mobileqq.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.common.BitMatrix;
import com.tencent.biz.qrcode.CodeMaskManager;
import com.tencent.biz.qrcode.QRCodeEncodeCallback;
import com.tencent.extension.util.QRUtils;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import mqq.manager.TicketManager;

public class QRProfileActivity extends BaseActivity implements View.OnClickListener, CodeMaskManager.Callback{
	@Override
	protected boolean doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		setContentView(R.layout.bQ);
		this.qrImage = (ImageView) findViewById(R.id.gd);
		qrImage.setOnClickListener(this);
		this.progressBar = (ProgressBar) findViewById(R.id.hA);
		// Padding put around the failure placeholder; it is cleared once a real code is drawn.
		qrPadding = (int) this.getResources().getDimension(R.dimen.aX);
		this.closeButton = (TextView) findViewById(R.id.N);
		this.zoomContainer = (FrameLayout) findViewById(R.id.V);
		this.zoomImage = (ImageView)findViewById(R.id.U);
		zoomImage.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		return true;
	}

	@Override
	public void doOnPause() {
		clearKeepScreenOn();
		// Leaving the screen shrinks any enlarged code, so the next resume starts from the normal
		// view.
		if (this.zoomContainer.getVisibility() == View.VISIBLE)
			this.zoomView.restoreZoom();
		super.doOnPause();
	}

	@Override
	protected void doOnResume() {
		super.doOnResume();
		// Resetting qrMatrix forces loadTask to read the cache or the server again on every resume
		// instead of reusing the last matrix.
		this.qrMatrix = null;
		this.qrDrawn = false;
		if (this.codeMaskManager == null) {
			codeMaskManager = new CodeMaskManager(getActivity());
		}
		this.timedOut = false;
		// Arms timeoutTask, which onTemplateReady, onQrUrlFailed or destroy cancel; if none of
		// them runs first, it marks the load failed after 60 s.
		handler.postDelayed(timeoutTask, 60000);
		// Posting through qrImage runs loadTask later on the UI thread, after this resume has
		// returned.
		qrImage.post(loadTask);
		keepScreenOn();
		// The exposure report is sent once per activity instance, not on every resume.
		if (!this.reportedExposure) {
			this.reportedExposure = true;
			DataReportUtils.submitReport(app, DataReportUtils.buildOwnQrcodeReport()
					.setOperation("exp_owncode")
					.build(app));
		}
	}

	private void keepScreenOn() {
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void clearKeepScreenOn() {
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void doOnDestroy() {
		// Both pending runnables are removed so neither runs after destroy, and the template
		// manager is released if one was made.
		this.handler.removeCallbacks(this.timeoutTask);
		this.qrImage.removeCallbacks(this.loadTask);
		if (this.codeMaskManager != null)
			this.codeMaskManager.release();
		super.doOnDestroy();
	}

	protected void onQrUrlFailed() {
		this.handler.removeCallbacks(this.timeoutTask);
		// Cleared here, but timeoutTask sets timedOut to true right after calling this method, so
		// only a timeout leaves the flag set.
		this.timedOut = false;
		this.qrImage.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.GONE);
		qrImage.setImageDrawable(getResources().getDrawable(R.drawable.oa));
		this.qrDrawn = false;
		// The placeholder is padded, unlike the drawn code, and qrDrawn being false makes the next
		// tap on the image retry instead of zoom.
		this.qrImage.setPadding(this.qrPadding, this.qrPadding, this.qrPadding, this.qrPadding);
		QLog.e("QRProfileActivity",2,"----getQrUrlFail----");
	}

	/**
	 * Maps card types 1, 2 and 5 to a key prefixed user, group or discussion, e.g. type 1 with uin
	 * "10001" reads key "user10001"; any other type, or no stored content, returns null.
	 */
	protected BitMatrix getCachedQrMatrix(String uin, final int cardType, int size) {
		String cardId;
		if (cardType == 1)
			cardId = "user" + uin;
		else if (cardType == 2)
			cardId = "group" + uin;
		else if (cardType == 5)
			cardId = "discussion" + uin;
		else
			return null;

		String content = this.getActivity().getSharedPreferences("qrcode",
				MODE_PRIVATE).getString(cardId, null);
		if (content == null)
			return null;
		else
			return QRUtils.encodeToBitMatrix(content, size);
	}

	/**
	 * Uses the same key scheme as getCachedQrMatrix, and unknown types store nothing; commit
	 * writes synchronously, so the entry is saved before the method returns.
	 */
	protected void cacheQrUrl(String uin, final int cardType, String url) {
		String cardId;
		if (cardType == 1)
			cardId = "user" + uin;
		else if (cardType == 2)
			cardId = "group" + uin;
		else if (cardType == 5)
			cardId = "discussion" + uin;
		else
			return;
		SharedPreferences.Editor edit = getActivity().getSharedPreferences("qrcode",MODE_PRIVATE).edit();
		edit.putString(cardId, url);
		edit.commit();
	}

	protected void requestCodeTemplate() {
		if(this.timedOut||this.getActivity().isFinishing())
			return;
		QLog.d("QRProfileActivity", 2, "get code template");
		// Only the first request for this instance passes firstLoad as true, because the flag is
		// cleared straight after and resume never resets it.
		this.codeMaskManager.requestTemplate(this, this.firstLoad, false, 0);
		if(this.firstLoad)
			this.firstLoad = false;
	}

	@Override
	public void onTemplateReady(Bundle data) {
		if (QLog.isColorLevel())
			QLog.d("QRProfileActivity", 2, "template ready, draw qrcode");
		if(this.timedOut||this.getActivity().isFinishing())
			return;
		// Cancels the timeout before drawing; the B and W values become the dark and light module
		// colours.
		this.handler.removeCallbacks(this.timeoutTask);
		int bColor = data.getInt("B");
		int wColor = data.getInt("W");
		// When the template gives a size, the cached user content is re-encoded at that size; if
		// nothing is cached or the encode returns null, the matrix from loadTask is kept.
		if(data.containsKey("qrsz")){
			int size = data.getInt("qrsz");
			String content = this.getActivity().getSharedPreferences("qrcode",MODE_PRIVATE).getString("user" + this.app.getCurrentAccountUin(), null);
			BitMatrix sized = content != null ? QRUtils.encodeToBitMatrix(content,size) : null;
			if(sized!=null)
				qrMatrix = sized;
		}
		// Fills pixels as in a square grid: module (x, y) of a width-w matrix goes to index y*w +
		// x, coloured with the template's values.
		final int width = qrMatrix.getWidth();
		final int height = width;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++)
				pixels[offset + x] = qrMatrix.get(x, y)?bColor:wColor;
		}
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);
		qrImage.setBackgroundColor(getActivity().getResources().getColor(R.color.aa));
		qrImage.setImageBitmap(bmp);
		qrImage.setVisibility(View.VISIBLE);
		zoomImage.setBackgroundColor(getActivity().getResources().getColor(
				R.color.aa));
		zoomImage.setImageBitmap(bmp);
		// qrDrawn switches taps on the image from retry to zoom.
		this.qrDrawn = true;
		this.qrImage.setPadding(0, 0, 0, 0);
		progressBar.setVisibility(View.GONE);
	}

	public void showZoom(View v) {
        View zoomBackdrop = findViewById(R.id.hW);
        this.zoomView = new ZoomView(zoomBackdrop, this.zoomContainer);
        zoomView.zoomFromView(v);
        this.zoomView.setZoomListener(new ZoomView$OnZoomListener() {
            @Override
            public void onZoomStart() {
				// zoomed mirrors the zoom state so that onKeyUp can let the back key shrink the
				// code.
				zoomed = true;
            }
            @Override
            public void onZoomEnd() {
				zoomed = false;
            }
			@Override
			public void onZoomProgress() {
			}
        });
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.gd){
			if(this.qrDrawn)
				showZoom(v);
			else{
				// Retry loading the QR code
				qrMatrix = null;
				if (this.codeMaskManager == null)
					this.codeMaskManager = new CodeMaskManager(getActivity());
				this.timedOut = false;
				this.handler.postDelayed(this.timeoutTask, 60000);
				this.qrImage.setVisibility(View.INVISIBLE);
				this.progressBar.setVisibility(View.VISIBLE);
				this.qrImage.post(loadTask);
			}
		} else if (id==R.id.U)
			zoomView.restoreZoom();
		else if (id==R.id.N) {
			this.finish();
			// A custom exit animation replaces the default one for this finish.
			overridePendingTransition(0, R.anim.z);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On devices flagged high-end, back while zoomed only shrinks the code and consumes the
		// key; otherwise the default handling runs.
		if(WatchSpecificSettings.getInstance().isHighEndDevice&&(event.getKeyCode() == KeyEvent.KEYCODE_BACK&&zoomed)){
			this.zoomView.restoreZoom();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	protected CodeMaskManager codeMaskManager;
	protected boolean initialRequest = true;
	protected boolean timedOut = false;
	protected boolean firstLoad = true;
	private int qrPadding = 0;
	private boolean qrDrawn = false;
	private TextView closeButton;
	private ImageView qrImage;
	private ProgressBar progressBar;
	protected Bitmap qrBitmap;
	protected BitMatrix qrMatrix;
	/**
	 * Created with the activity, so its posted runnables run on the looper of the thread that
	 * constructed it.
	 */
	protected Handler handler = new Handler();
	private boolean reportedExposure = false;
	private ImageView zoomImage;
	private FrameLayout zoomContainer;
	private ZoomView zoomView;
	// Gives up waiting for the QR code
	protected Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			// Order matters: onQrUrlFailed resets timedOut, so the flag is set afterwards to make
			// later callbacks discard their results.
			QRProfileActivity.this.onQrUrlFailed();
			QRProfileActivity.this.timedOut = true;
		}
	};

	// Uses the cached QR url if there is one, otherwise requests a new one
	protected Runnable loadTask = new Runnable() {
		@Override
		public void run() {
			final String uin = QRProfileActivity.this.app.getCurrentAccountUin();
			// The face bitmap is fetched once and kept across resumes, since only qrMatrix is
			// reset.
			if (QRProfileActivity.this.qrBitmap == null)
				qrBitmap = QRProfileActivity.this.app.getFaceBitmap(uin, false);
			if (QRProfileActivity.this.qrMatrix == null) {
				qrMatrix = getCachedQrMatrix(uin, 1, -1);
			}
			if (qrMatrix != null){
				QRProfileActivity.this.requestCodeTemplate();
			} else {
				if (QLog.isDevelopLevel())
					QLog.d("QRProfileActivity", 4, "qrcode url not valid");
				// The server request is made with the account's skey, taken from the ticket
				// manager.
				String skey = ((TicketManager) app.getManager(2))
						.getSkey(uin);
				QRUtils.requestQrCodeUrl(app, getActivity(), uin, 1, uin, skey, new QRCodeEncodeCallback() {
							@Override
							public void onQrCodeUrlReceived(boolean success, String url) {
								if(QLog.isColorLevel())
									QLog.d("QRProfileActivity",2,"onReceive qrcode url: " + success);
								// A reply arriving after a timeout or while finishing is dropped,
								// so it cannot draw over the failure placeholder.
								if(timedOut||getActivity().isFinishing())
									return;
								if (!success) {
									QRProfileActivity.this.onQrUrlFailed();
									return ;
								}
								// The URL is cached before encoding, so the next load can skip the
								// server even if this encode returns null.
								QRProfileActivity.this.cacheQrUrl(uin, 1, url);
								final BitMatrix matrix = QRUtils.encodeToBitMatrix(url, -1);
								if (matrix != null) {
									QRProfileActivity.this.qrMatrix = matrix;
									QRProfileActivity.this.requestCodeTemplate();
									return ;
								} else {
									QRProfileActivity.this.onQrUrlFailed();
									return ;
								}
							}
						});
			}
		}
	};
	boolean zoomed = false;

}
