/*
 * Shows the privacy policy in one of two ways, chosen by the "show_type" intent extra that
 * doOnCreate reads. The first is a QR code of the policy address, rendered locally and enlarged
 * when tapped. The second loads the page itself into a WebView. The chosen mode is kept in
 * showType, and resume and destroy branch on it so each touches only the views that mode's layout
 * created. In both modes the close button finishes the activity.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.common.BitMatrix;
import com.tencent.extension.util.QRUtils;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;
import com.tencent.qqlite.R;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = "PrivacyPolicyActivity";
	
	@Override
	protected boolean doOnCreate(Bundle savedInstanceState)
	{
		super.doOnCreate(savedInstanceState);
		// A missing extra gives 0, so QR mode is the default; any nonzero value selects the web
		// view.
		showType = getIntent().getIntExtra("show_type", 0);
		if (showType == 0)
		{
			// Show the policy address as a QR code
			setContentView(R.layout.bd);
			closeButton = (TextView) findViewById(R.id.kh);
			closeButton.setOnClickListener(this);
			qrImage = (ImageView) findViewById(R.id.hX);
			qrImage.setOnClickListener(this);
			progressBar = (ProgressBar) findViewById(R.id.hA);
			zoomContainer = (FrameLayout) findViewById(R.id.X);
			zoomQrImage = (ImageView)findViewById(R.id.W);
			zoomQrImage.setOnClickListener(this);
			final BitMatrix matrix = QRUtils.encodeToBitMatrix("https://policy.example/agreement/privacy/index.html", -1);
			// If encoding fails no bitmap is built, so the progress bar stays visible and the
			// image keeps whatever the layout gives it.
			if (null != matrix)
			{
				qrMatrix = matrix;
				final int width = qrMatrix.getWidth();
				// The matrix is treated as square, so its width alone sets both dimensions of the
				// pixel array.
				final int height = width;
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
				      int offset = y * width;
				      for (int x = 0; x < width; x++) {
				        // Set modules become opaque black and unset ones fully transparent, so the
				        // background colour set below shows through as the light part; e.g. in a
				        // 25-wide matrix the module at x=3, y=2 lands at index 2*25+3 = 53.
				        pixels[offset + x] = qrMatrix.get(x, y) ?
				            0xFF000000 : 0x00FFFFFF;
				      }
				}
				Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bmp.setPixels(pixels, 0, width, 0, 0, width, height);
				qrImage.setBackgroundColor(getActivity().getResources().getColor(R.color.aa));
				qrImage.setImageBitmap(bmp);
				qrImage.setVisibility(View.VISIBLE);
				zoomQrImage.setBackgroundColor(getActivity().getResources().getColor(
				        R.color.aa));
				zoomQrImage.setImageBitmap(bmp);

				qrImage.setPadding(0, 0, 0, 0);

				progressBar.setVisibility(View.GONE);
			}
		}
		else
		{
			// Show the policy page in a web view
			setContentView(R.layout.bc);
			errorHtml = "<html><body><h1>页面不存在，请稍后再试。</h1></body></html>";
			closeButton = (TextView) findViewById(R.id.kh);
			closeButton.setOnClickListener(this);
			webProgress = (ProgressBar) findViewById(R.id.hA);
			webView = (WebView)findViewById(R.id.mb);
			webView.setWebViewClient(new WebViewClient(){

				// The progress bar follows each page load, shown on start and hidden on finish,
				// and this includes the load of the error page.
				@Override
				public void onPageFinished(WebView view, String url) {
					webProgress.setVisibility(View.GONE);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					webProgress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// Replaces the failed page with the fixed error page built above, instead of
					// the WebView's own error screen.
					view.loadData(errorHtml, "text/html; charset=UTF-8", null);
				}
				
			});
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("https://policy.example/agreement/privacy/index.html");
		}
		return true;
	}
	

	private void keepScreenOn(){
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void clearKeepScreenOn(){
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void doOnResume()
	{
		// Keeping the screen on matters only while a QR code is shown for scanning, so web mode
		// skips it.
		if (showType == 0)
			keepScreenOn();
		super.doOnResume();
	}

	@Override
	protected void doOnDestroy() {
		if (showType == 0)
		{
			clearKeepScreenOn();
			// The enlarged view is put back only while its container is visible; zoomView itself
			// is assigned in showZoom.
			if (zoomContainer.getVisibility() == View.VISIBLE)
				zoomView.restoreZoom();
		}
		else
		{
			// Destroying the WebView frees its resources, and nulling the field drops the
			// activity's reference to it.
			webView.destroy();
			webView = null;
		}
		super.doOnDestroy();

	}
	@Override
	protected void doOnActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	@Override
	protected void requestWindowFeature(Intent intent)
	{
		super.requestWindowFeature(intent);
		// The no-title feature has to be requested before any content view is set, which this hook
		// does ahead of doOnCreate's setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private WebView webView;
	ProgressBar webProgress;
	String errorHtml = "";
	private TextView closeButton;
	private ImageView qrImage;
	private ProgressBar progressBar;
	private int showType = 0;
	protected BitMatrix qrMatrix;

	private ImageView zoomQrImage;
	private FrameLayout zoomContainer;
	private ZoomView zoomView;
	
	
	
	/**
	 * Builds a new ZoomView on each call from the backdrop and zoom container and enlarges from
	 * the tapped view; the listener callbacks are empty, so no state follows the zoom here.
	 */
	public void showZoom(View v) {
        View zoomBackdrop = findViewById(R.id.hv);
        this.zoomView = new ZoomView(zoomBackdrop, zoomContainer);
        zoomView.zoomFromView(v);
        this.zoomView.setZoomListener(new ZoomView$OnZoomListener() {
            @Override
            public void onZoomStart() {
            }
            @Override
            public void onZoomEnd() {
            }
			@Override
			public void onZoomProgress() {
			}
        });
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.kh) {
			this.finish();
		} else if (v.getId() == R.id.hX) {
			showZoom(v);
		} else if (v.getId() == R.id.W) {
			// Tapping the enlarged image shrinks it back; zoomView is assigned by showZoom, which
			// runs when the small image is tapped.
			zoomView.restoreZoom();
		}
		
	}

	@Override
	public void doOnBackPressed()
	{
		super.doOnBackPressed();
	}
}
