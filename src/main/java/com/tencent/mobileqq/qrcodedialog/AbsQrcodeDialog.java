/*
 * Base dialog that shows a QR code for a URL supplied by a subclass, under a title made from the
 * layout's text plus the subclass title. Each call to show builds a fresh dialog and views,
 * encodes getUrl with QRUtils and puts the same bitmap into both the small image and the zoomed
 * image. Tapping the small image zooms it into the zoom container, and tapping the zoomed image
 * restores it through the ZoomView created by that zoom.
 */
package com.tencent.mobileqq.qrcodedialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;
import com.tencent.qqlite.R;

public abstract class AbsQrcodeDialog implements View.OnClickListener{
    QQwatchDialog dialog;
    private ZoomView zoomView;
    ImageView qrcodeImage;
    TextView titleText;
    ProgressBar progressBar;
    Bitmap qrcodeBitmap;
    FrameLayout zoomContainer;
    ImageView zoomImage;
    RelativeLayout container;
    TextView tipText;

    private void initViews(Context context) {
        dialog = (QQwatchDialog) QQwatchDialogUtils.createDialog(context, R.layout.qrcode_dialog);
        container = (RelativeLayout) dialog.findViewById(R.id.qrcode_container);
        titleText = (TextView) dialog.findViewById(R.id.qrcode_title);
        // Appends to the text already in the layout rather than replacing it, so the layout text
        // becomes a prefix of the shown title.
        titleText.setText(titleText.getText() + getTitle());
        qrcodeImage = (ImageView) dialog.findViewById(R.id.qrcode_image);
        qrcodeImage.setOnClickListener(this);
        progressBar = (ProgressBar) dialog.findViewById(R.id.qrcode_progress);
        zoomContainer = (FrameLayout) dialog.findViewById(R.id.zoom_container);
        zoomImage = (ImageView) dialog.findViewById(R.id.zoom_image);
        zoomImage.setOnClickListener(this);
        tipText = (TextView) dialog.findViewById(R.id.qrcode_tip);
        // The tip stays hidden for every subclass, since nothing here makes it visible again.
        tipText.setVisibility(View.GONE);
    }

    public void show(Context context) {
        initViews(context);
        // initViews must run first, because showQrcode writes the bitmap into the views that
        // initViews creates.
        qrcodeBitmap = QRUtils.encodeToBitmap(getUrl());
        showQrcode(context, qrcodeBitmap);
        dialog.show();
    }

    private void showQrcode(Context context, Bitmap bitmap) {
        qrcodeImage.setBackgroundColor(context.getResources().getColor(R.color.qrcode_background));
        qrcodeImage.setImageBitmap(bitmap);
        qrcodeImage.setVisibility(View.VISIBLE);
        // Clears the padding so the bitmap fills the image view.
        qrcodeImage.setPadding(0,0,0,0);

        zoomImage.setBackgroundColor(context.getResources().getColor(R.color.qrcode_background));
        zoomImage.setImageBitmap(bitmap);

        // The code is encoded synchronously before this call, so the progress bar is hidden as
        // soon as the image is set.
        progressBar.setVisibility(View.GONE);
    }

    protected abstract String getTitle();
    protected abstract String getUrl();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qrcode_image) {
            startZoom(v);
        } else if (v.getId() == R.id.zoom_image) {
            // Uses the ZoomView built by the most recent startZoom call.
            zoomView.restoreZoom();
        }
    }

    public void startZoom(View qrcode) {
        // A new ZoomView is built for each zoom and replaces the previous one held in zoomView.
        zoomView = new ZoomView(container, zoomContainer);
        zoomView.zoomFromView(qrcode);
        zoomView.setZoomListener(new ZoomView$OnZoomListener() {
            @Override
            public void onZoomStart() {

            }

            @Override
            public void onZoomFinish() {

            }

            @Override
            public void onZoomRestore() {

            }
        });
    }
}
