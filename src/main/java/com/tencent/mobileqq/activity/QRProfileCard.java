/*
 * Displays the current account's QR code card. Each show arms a 60-second timeout and posts
 * loadTask, which builds a BitMatrix from the URL cached in the "qrcode" preferences or, failing
 * that, fetches a URL with the account's skey, caches it and encodes it. A ready matrix goes to
 * requestTemplate, and CodeMaskManager answers through onTemplateReady, which paints the matrix
 * into one bitmap shown on both the card image and the zoom image. The timeout or any failure
 * leads to showLoadFailed; tapping the failed image retries, while tapping a drawn code zooms it.
 */
package com.tencent.mobileqq.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.zxing.common.BitMatrix;
import com.tencent.biz.qrcode.CodeMaskManager;
import com.tencent.biz.qrcode.QRCodeEncodeCallback;
import com.tencent.extension.util.QRUtils;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.Frame;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import mqq.manager.TicketManager;

public class QRProfileCard extends Frame implements View.OnClickListener, CodeMaskManager.Callback
{
  /**
   * Face bitmap of the current account; loadTask fetches it only while it is still null, so later
   * loads keep the first one.
   */
  protected Bitmap faceBitmap;
  protected CodeMaskManager codeMaskManager;
  protected boolean drawEnabled = true;
  protected Handler handler;
  protected boolean firstRequest;
  /**
   * Encoded code for the current account; loadTask reuses it when non-null, and reset and a retry
   * tap clear it so the next load rebuilds it.
   */
  protected BitMatrix qrMatrix;
  protected Runnable timeoutTask;
  protected Runnable loadTask;
  protected boolean timedOut = false;
  private ProgressBar progressBar;
  /**
   * Pixel padding around the failure image; onTemplateReady removes it once a code is drawn.
   */
  private int padding = 0;
  private ImageView qrImageView;
  /**
   * True only while a rendered code is shown; onClick uses it to choose between zooming and
   * retrying.
   */
  private boolean codeDrawn = false;
  /**
   * Limits the exposure report to the first show of this instance.
   */
  private boolean exposureReported = false;
  private ZoomView zoomView;
  private FrameLayout zoomContainer;
  private ImageView zoomCloseView;

  public QRProfileCard()
  {
    this.firstRequest = true;
    this.handler = new Handler();
    this.timeoutTask = new Runnable()
    {
      @Override
      public void run()
      {
        // showLoadFailed clears timedOut, so the flag is set only after that call; late replies in
        // onReceive, requestTemplate and onTemplateReady then return early.
        QRProfileCard.this.showLoadFailed();
        QRProfileCard.this.timedOut = true;
      }
    };
    this.loadTask = new Runnable()
    {
      @Override
      public void run()
      {
        // Runs on the UI thread through qrImageView.post; each field is filled only when still
        // null, so a repeated show reuses what an earlier load built.
        final String uin = QRProfileCard.this.app.getCurrentAccountUin();
        if (QRProfileCard.this.faceBitmap == null)
          QRProfileCard.this.faceBitmap = QRProfileCard.this.app.getFaceBitmap(uin, false);
        // A cached URL is tried before any network request.
        if (QRProfileCard.this.qrMatrix == null)
          QRProfileCard.this.qrMatrix = QRProfileCard.this.loadQrMatrix(uin, 1, -1);
        if (QRProfileCard.this.qrMatrix != null)
        {
          QRProfileCard.this.requestTemplate();
          return;
        }
        // No cached URL, or it could not be encoded: ask the server for one, authenticating with
        // the account's skey.
        if (QLog.isDevelopLevel())
          QLog.d("QRProfileCard", 4, "qrcode url not valid");
        String skey = ((TicketManager)QRProfileCard.this.app.getManager(2)).getSkey(uin);
        QRUtils.requestQrCodeUrl(QRProfileCard.this.app, QRProfileCard.this.getActivity(), uin, 1, uin, skey, new QRCodeEncodeCallback()
        {
          @Override
          public void onReceive(boolean success, String url)
          {
            if (QLog.isColorLevel())
              QLog.d("QRProfileCard", 2, "onReceive qrcode url: " + success);
            // Replies arriving after the timeout fired or while the activity is closing are
            // dropped, so nothing is drawn over the failure image.
            if ((QRProfileCard.this.timedOut) || (QRProfileCard.this.getActivity().isFinishing()))
              return;
            if (!success)
            {
              QRProfileCard.this.showLoadFailed();
              return;
            }
            // The URL is cached before encoding, so the next load finds it in preferences even if
            // encoding here fails.
            QRProfileCard.this.saveQrUrl(uin, 1, url);
            BitMatrix matrix = QRUtils.encodeQrCode(url, -1);
            if (matrix != null)
            {
              QRProfileCard.this.qrMatrix = matrix;
              QRProfileCard.this.requestTemplate();
            }
            else
            {
              QRProfileCard.this.showLoadFailed();
            }
          }
        });
      }
    };
  }

  @Override
  public View onCreateView(LayoutInflater inflater)
  {
    return LayoutInflater.from(getActivity()).inflate(R.layout.qr_profile_card, null);
  }

  @Override
  protected void onCreate()
  {
    super.onCreate();
    // The card image and the zoom image both send clicks to onClick, which tells them apart by
    // view id.
    this.qrImageView = ((ImageView)findViewById(R.id.qr_code_image));
    this.qrImageView.setOnClickListener(this);
    this.progressBar = ((ProgressBar)findViewById(R.id.qr_code_progress));
    this.padding = ((int)getResources().getDimension(R.dimen.qr_code_padding));
    this.zoomContainer = ((FrameLayout)findViewById(R.id.zoom_container));
    this.zoomCloseView = ((ImageView)findViewById(R.id.zoom_image));
    this.zoomCloseView.setOnClickListener(this);
  }

  @Override
  public void onResume()
  {
    BaseActivity activity = getActivity();
    if ((activity != null) && ((activity instanceof SplashActivity)));
    onShow(true);
  }

  @Override
  public void onPause()
  {
    // Leaving the screen drops the keep-screen-on flag set by onShow and collapses an open zoom
    // view.
    clearKeepScreenOn();
    if (this.zoomContainer.getVisibility() == 0)
      this.zoomView.restoreZoom();
  }

  @Override
  protected void onShow(boolean shown)
  {
    super.onShow(shown);
    // Cleared so a tap before the new code is drawn takes the retry path in onClick.
    this.codeDrawn = false;
    if (this.codeMaskManager == null)
      this.codeMaskManager = new CodeMaskManager(getActivity());
    // Each show arms a new 60 s timeout. showLoadFailed, onTemplateReady and onDestroy remove it.
    this.timedOut = false;
    this.handler.postDelayed(this.timeoutTask, 60000L);
    // Posted rather than run directly, so loading starts on the UI thread after onShow returns.
    this.qrImageView.post(this.loadTask);
    keepScreenOn();
    if (!this.exposureReported)
    {
      this.exposureReported = true;
      DataReportUtils.submitReport(this.app, DataReportUtils.buildOwnQrcodeReport().setOpName("exp_owncode").build(this.app));
    }
  }

  private void keepScreenOn()
  {
    // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display awake while
    // this card is shown.
    getActivity().getWindow().addFlags(128);
  }

  private void clearKeepScreenOn()
  {
    getActivity().getWindow().clearFlags(128);
  }

  @Override
  public void reset()
  {
    // Forces the next loadTask to rebuild the matrix from the cached URL or the server.
    this.qrMatrix = null;
  }

  @Override
  protected void onDestroy()
  {
    // Stops a pending timeout from touching views after destruction; the manager is released only
    // if a show or retry created it.
    this.handler.removeCallbacks(this.timeoutTask);
    if (this.codeMaskManager != null)
      this.codeMaskManager.release();
    super.onDestroy();
  }

  protected void showLoadFailed()
  {
    // timedOut is reset here; the timeout task sets it again after this call, and a show or
    // retry tap clears it.
    this.handler.removeCallbacks(this.timeoutTask);
    this.timedOut = false;
    this.qrImageView.setVisibility(View.VISIBLE);
    this.progressBar.setVisibility(View.GONE);
    this.qrImageView.setImageDrawable(getResources().getDrawable(R.drawable.qr_code_load_failed));
    this.codeDrawn = false;
    // Padding frames the failure image; onTemplateReady removes it again when a code is drawn.
    this.qrImageView.setPadding(this.padding, this.padding, this.padding, this.padding);
    QLog.e("QRProfileCard", 2, "----getQrUrlFail----");
  }

  protected BitMatrix loadQrMatrix(String uin, int type, int size)
  {
    // Maps the code type to its preference key, e.g. type 1 with uin 12345 reads "user12345";
    // types other than 1, 2 and 5, or a missing URL, yield null.
    String key;
    if (type == 1)
      key = "user" + uin;
    else if (type == 2)
      key = "group" + uin;
    else if (type == 5)
      key = "discussion" + uin;
    else
      return null;
    String url = getActivity().getSharedPreferences("qrcode", 0).getString(key, null);
    if (url == null)
      return null;
    return QRUtils.encodeQrCode(url, size);
  }

  public String getUserQrUrl()
  {
    // Reads the same "user" key that loadQrMatrix and saveQrUrl use for type 1.
    return getActivity().getSharedPreferences("qrcode", 0).getString("user" + this.app.getCurrentAccountUin(), null);
  }

  protected void saveQrUrl(String uin, int type, String url)
  {
    String key;
    if (type == 1)
      key = "user" + uin;
    else if (type == 2)
      key = "group" + uin;
    else if (type == 5)
      key = "discussion" + uin;
    else
      return;
    // commit writes synchronously, so the URL is stored before the encode that follows in
    // onReceive.
    SharedPreferences.Editor edit = getActivity().getSharedPreferences("qrcode", 0).edit();
    edit.putString(key, url);
    edit.commit();
  }

  protected void requestTemplate()
  {
    // Skipped after a timeout or while finishing, so no template work starts that onTemplateReady
    // would discard anyway.
    if ((this.timedOut) || (getActivity().isFinishing()))
      return;
    QLog.d("QRProfileCard", 2, "get code template");
    // The answer arrives through onTemplateReady with this card as the callback; firstRequest
    // passes true only on the first call per instance.
    this.codeMaskManager.getTemplate(this, this.firstRequest, false, 0);
    if (this.firstRequest)
      this.firstRequest = false;
  }

  @Override
  public void onTemplateReady(Bundle options)
  {
    if (QLog.isColorLevel())
      QLog.d("QRProfileCard", 2, "template ready, draw qrcode");
    if ((this.timedOut) || (getActivity().isFinishing()))
      return;
    // The code is about to be drawn, so the pending failure timeout is cancelled.
    this.handler.removeCallbacks(this.timeoutTask);
    // The template supplies the colour for set modules under "B" and for empty modules under "W".
    int drawColor = options.getInt("B");
    int emptyColor = options.getInt("W");
    // When the template gives a size under "qrsz", the cached user URL is re-encoded at that size;
    // with no URL or a failed encode the existing matrix is kept.
    if (options.containsKey("qrsz"))
    {
      int qrSize = options.getInt("qrsz");
      String url = getActivity().getSharedPreferences("qrcode", 0).getString("user" + this.app.getCurrentAccountUin(), null);
      BitMatrix sized = (url != null) ? QRUtils.encodeQrCode(url, qrSize) : null;
      if (sized != null)
        this.qrMatrix = sized;
    }
    // paint every module of the matrix with the template's colours
    int dim = this.qrMatrix.getWidth();
    // Row-major ARGB buffer: with dim 25 it holds 625 ints and module (x 3, y 2) lands at index 2
    // * 25 + 3 = 53.
    int[] pixels = new int[dim * dim];
    for (int y = 0; y < dim; y++)
    {
      int offset = y * dim;
      for (int x = 0; x < dim; x++)
        pixels[(offset + x)] = (this.qrMatrix.get(x, y) ? drawColor : emptyColor);
    }
    Bitmap mapBits = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);
    mapBits.setPixels(pixels, 0, dim, 0, 0, dim, dim);
    // The same bitmap backs the card image and the zoom image, so zooming shows exactly what was
    // drawn.
    this.qrImageView.setBackgroundColor(getActivity().getResources().getColor(R.color.qr_code_background));
    this.qrImageView.setImageBitmap(mapBits);
    this.qrImageView.setVisibility(View.VISIBLE);
    this.zoomCloseView.setBackgroundColor(getActivity().getResources().getColor(R.color.qr_code_background));
    this.zoomCloseView.setImageBitmap(mapBits);
    this.codeDrawn = true;
    // Failure-state padding is removed so the code fills the view.
    this.qrImageView.setPadding(0, 0, 0, 0);
    this.progressBar.setVisibility(View.GONE);
  }

  public void showZoom(View target)
  {
    // A new ZoomView is built on every call from the root layout and zoomContainer and started
    // from target; its listener ignores all zoom events.
    View activityRoot = findViewById(R.id.root_layout);
    this.zoomView = new ZoomView(activityRoot, this.zoomContainer);
    this.zoomView.zoomFromView(target);
    this.zoomView.setZoomListener(new ZoomView$OnZoomListener()
    {
      @Override
      public void onZoomIn()
      {
      }

      @Override
      public void onZoomUpdate()
      {
      }

      @Override
      public void onZoomOut()
      {
      }
    });
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.qr_code_image)
      if (this.codeDrawn)
      {
        showZoom(view);
      }
      else
      {
        // Retry path: clearing the matrix sends loadTask back to the cache or server, and a fresh
        // timeout guards this attempt.
        this.qrMatrix = null;
        if (this.codeMaskManager == null)
          this.codeMaskManager = new CodeMaskManager(getActivity());
        this.timedOut = false;
        this.handler.postDelayed(this.timeoutTask, 60000L);
        // The progress bar replaces the failure image until onTemplateReady or showLoadFailed
        // makes the image visible again.
        this.qrImageView.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.qrImageView.post(this.loadTask);
      }
    else if (id == R.id.zoom_image)
      this.zoomView.restoreZoom();
  }
}
