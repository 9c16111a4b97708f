/*
 * Shows the startup privacy policy dialog until the user accepts it, then stores that acceptance.
 * showPolicy returns true at once if acceptance is already stored. Otherwise it builds a touch
 * dialog, registers this object as click listener on the QR image, the zoomed image and both
 * buttons, draws a QR code bitmap into both images and shows the dialog. After that, clicks go
 * through onClick: the QR image opens a ZoomView over the zoom container, the zoomed image
 * restores it, cancel kills the process and confirm stores acceptance and dismisses. One shared
 * instance keeps the dialog, context, container and zoom state between these calls.
 */
package com.tencent.mobileqq.startup.step;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.common.BitMatrix;
import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.mobileqq.utils.SharedPreUtils;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.qqlite.R;

public class PrivacyPolicy
  implements View.OnClickListener
{
  /**
   * Created lazily by getInstance; SetPermission reaches the dialog only through this instance.
   */
  static PrivacyPolicy instance;
  Context context;
  QQwatchDialog dialog = null;
  FrameLayout frameLayout;
  ZoomView zoomView;
  
  public static PrivacyPolicy getInstance()
  {
    if (instance == null) {
      synchronized (PrivacyPolicy.class)
      {
        // Checked again inside the lock, so two threads that both pass the first check still
        // create only one instance.
        if (instance == null) {
          instance = new PrivacyPolicy();
        }
      }
    }
    return instance;
  }
  
  public void dismissDialog()
  {
    if (this.dialog != null)
    {
      // Clearing the field afterwards makes isDialogShowing report false and lets a later
      // showPolicy build a fresh dialog.
      this.dialog.dismiss();
      this.dialog = null;
    }
  }
  
  public boolean isDialogShowing()
  {
    if (this.dialog != null) {
      return this.dialog.isShowing();
    }
    return false;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.qr_code_image)
    {
      showZoomView(view);
      return;
    }
    if (view.getId() == R.id.zoom_image)
    {
      // Relies on zoomView having been created by an earlier QR image click.
      this.zoomView.restoreZoom();
      return;
    }
    if (view.getId() == R.id.btn_cancel)
    {
      Process.killProcess(Process.myPid());
      return;
    }
    // Confirm counts only while the dialog is showing. Acceptance is stored before dismissing, so
    // any later showPolicy returns true without building a dialog.
    if ((view.getId() == R.id.btn_confirm) && (this.dialog.isShowing()))
    {
      SharedPreUtils.setPrivacyPolicyAccepted(this.context, true);
      this.dialog.dismiss();
    }
  }
  
  public void showZoomView(View view)
  {
    // Uses the dialog and frameLayout set by showPolicy, so this must run after it.
    View zoomRoot = this.dialog.findViewById(R.id.zoom_root);
    this.zoomView = new ZoomView(zoomRoot, this.frameLayout);
    this.zoomView.zoomFromView(view);
    this.zoomView.setZoomListener(new PrivacyPolicy$NoOpZoomListener(this));
  }
  
  public boolean showPolicy(Context context)
  {
    // Already accepted: no dialog is built and the caller treats the policy as passed.
    if (SharedPreUtils.isPrivacyPolicyAccepted(context)) {
      return true;
    }
    this.context = context;
    // Product type 123 gets false as the last createTouchDialog argument; every other type gets
    // true.
    if (WatchQQCustomizedController.productType == 123) {
      this.dialog = QQwatchDialogUtils.createTouchDialog(context, R.layout.privacy_policy_dialog, false);
    } else {
      this.dialog = QQwatchDialogUtils.createTouchDialog(context, R.layout.privacy_policy_dialog, true);
    }
    TextView policyText = (TextView)this.dialog.findViewById(R.id.policy_text);
    policyText.setText(policyText.getText());
    ImageView qrCodeImage = (ImageView)this.dialog.findViewById(R.id.qr_code_image);
    qrCodeImage.setOnClickListener(this);
    ProgressBar progressBar = (ProgressBar)this.dialog.findViewById(R.id.qr_code_progress);
    this.frameLayout = ((FrameLayout)this.dialog.findViewById(R.id.zoom_container));
    ImageView zoomImage = (ImageView)this.dialog.findViewById(R.id.zoom_image);
    zoomImage.setOnClickListener(this);
    TextView cancelButton = (TextView)this.dialog.findViewById(R.id.btn_cancel);
    if (cancelButton != null) {
      cancelButton.setOnClickListener(this);
    }
    TextView confirmButton = (TextView)this.dialog.findViewById(R.id.btn_confirm);
    if (confirmButton != null) {
      confirmButton.setOnClickListener(this);
    }
    // If no matrix comes back, the bitmap block is skipped and the progress bar keeps its laid-out
    // visibility.
    BitMatrix matrix = QRUtils.createQrCodeMatrix("https://policy.example/rule/preview/00000000-0000-0000-0000-000000000000", -1);
    if (matrix != null)
    {
      int size = matrix.getWidth();
      // Row-major buffer: module (x, y) lands at y * size + x. For size 25, the point (3, 2) goes
      // to index 53.
      int[] pixels = new int[size * size];
      for (int y = 0; y < size; y++)
      {
        int offset = y * size;
        for (int x = 0; x < size; x++) {
          // opaque black for set modules, transparent white elsewhere
          pixels[offset + x] = matrix.get(x, y) ? -16777216 : 16777215;
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      // The stride equals the width because each row in pixels holds exactly size entries.
      bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
      qrCodeImage.setBackgroundColor(context.getResources().getColor(R.color.qr_code_background));
      qrCodeImage.setImageBitmap(bitmap);
      qrCodeImage.setVisibility(View.VISIBLE);
      zoomImage.setBackgroundColor(context.getResources().getColor(R.color.qr_code_background));
      zoomImage.setImageBitmap(bitmap);
      qrCodeImage.setPadding(0, 0, 0, 0);
      progressBar.setVisibility(View.GONE);
    }
    // Back exits the app and cancel is disabled, so the dialog closes only through confirm, cancel
    // or dismissDialog.
    this.dialog.setOnKeyListener(new PrivacyPolicy$BackKeyExitListener(this));
    this.dialog.setCancelable(false);
    this.dialog.show();
    // Returns whether show actually took effect, not a fixed true.
    return this.dialog.isShowing();
  }
}
