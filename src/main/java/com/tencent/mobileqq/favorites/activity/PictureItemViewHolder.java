/*
 * Shows a favorited picture as a list item. bindData loads the first gallery picture as the
 * thumbnail and the source name as the subtitle, and adjustHeight sizes the action button area to
 * the visible content. A click on the thumbnail opens a full-size preview, and other clicks go to
 * the detail screen built by buildIntent. The thumbnail path found in bindData is kept for
 * buildIntent.
 */
package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.activity.ImagePreviewActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.qqlite.widget.ShaderAnimLayout;
import com.tencent.protofile.favorites.WeiyunCommonMessage$GallerySummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$PicInfo;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.ImagePreviewActivity$Utils;

public class PictureItemViewHolder extends BaseItemViewHolder
{
  private static final String TAG = "PictureItemViewHolder";
  /**
   * Set by every bindData call, possibly to null, and read by buildIntent.
   */
  private String thumbPath = null;

  public PictureItemViewHolder(BaseActivity activity, ItemViewFactory factory) {
    super(activity, factory);
  }

  @Override
  protected void bindData(FavoriteData data)
  {
    super.bindData(data);

    WeiyunCommonMessage$GallerySummary summary = null;
    if ((data.mCollectionSummary != null) && (data.mCollectionSummary.hasGallery)) {
      summary = data.mCollectionSummary.gallerySummary;
    }
    String sThumbPath = null;
    if ((summary != null) && (summary.picInfos.size() != 0)) {
      WeiyunCommonMessage$PicInfo pic = (WeiyunCommonMessage$PicInfo)summary.picInfos.get(0);
      // The list uses size 280 here, while onClick asks for size 0 for the preview.
      sThumbPath = this.app.getFavoriteManager().getPicPath(data, 0, pic, 280L);
    }

    super.loadThumb(sThumbPath, 280, 0, 0);

    this.thumbPath = sThumbPath;

    String name = Util.getSrcDisplayName(this.app, data.mAuthorType, data.mAuthorGroupId, data.mAuthorGroupName);

    // An empty source name hides the subtitle, so adjustHeight leaves its height out.
    if (TextUtils.isEmpty(name))
      this.subtitleView.setVisibility(View.GONE);
    else {
      this.subtitleView.setText(name);
      this.subtitleView.setVisibility(View.VISIBLE);
    }

    QLog.i("Favorites", 4,
      new StringBuilder().append("PictureItemViewHolder.setData(").append(data.getId()).append("): thumb=").append(sThumbPath).toString());
  }

  @Override
  protected void adjustHeight(ViewGroup buttonArea, View itemView)
  {
    // Sums the layout heights of the thumbnail, the header and, unless it is GONE (8), the
    // subtitle. For example, 200 + 40 with the subtitle gone gives 240 for the button area, and
    // with padding of 10 at top and 10 at bottom the item's minimum height becomes 260.
    int h = this.thumbView.getLayoutParams().height;
    h += this.headerView.getLayoutParams().height;
    h += (this.subtitleView.getVisibility() == 8 ? 0 : this.subtitleView.getLayoutParams().height);

    this.actionButtonArea.setMinimumHeight(h);

    ViewGroup.LayoutParams params = this.actionButtonArea.getLayoutParams();
    params.height = h;
    this.actionButtonArea.setLayoutParams(params);

    h += itemView.getPaddingTop() + itemView.getPaddingBottom();
    itemView.setMinimumHeight(h);
  }

  @Override
  protected Intent buildIntent()
  {
    Intent intent = new Intent(this.activity.getBaseContext(), FavoriteImageActivity.class);
    super.putCommonExtras(intent);

    // This may be null when the record had no gallery picture.
    intent.putExtra("sPicPath", this.thumbPath);
    intent.putExtra("rect", ImagePreviewActivity$Utils.getViewRect(this.itemView));

    return intent;
  }

  @Override
  protected View inflateLayout()
  {
    View layout = this.activity.getLayoutInflater().inflate(2130903303, null);

    // The view fields stay unset when inflation returns null.
    if (layout != null) {
      this.coverView = ((ImageView)layout.findViewById(2131297317));
      this.headerView = ((TextView)layout.findViewById(2131297319));
      this.infoView = ((TextView)layout.findViewById(2131297318));

      this.thumbView = ((ImageView)layout.findViewById(2131297321));
      this.iconView = ((ImageView)layout.findViewById(2131297330));
      this.subtitleView = ((TextView)layout.findViewById(2131297322));
      this.actionButtonArea = layout.findViewById(2131296737);
      this.shaderLayout = ((ShaderAnimLayout)layout.findViewById(2131296340));
      this.actionButton = ((Button)layout.findViewById(2131297331));
    }

    return layout;
  }

  @Override
  public void onClick(View v)
  {
    // Only the thumbnail opens the preview; every other view goes to the base click handling.
    if (v == this.thumbView) {
      WeiyunCommonMessage$GallerySummary summary = null;
      String sPhotoPath = null;
      if ((this.data.mCollectionSummary != null) && (this.data.mCollectionSummary.hasGallery)) {
        summary = this.data.mCollectionSummary.gallerySummary;
      }
      if ((summary != null) && (summary.picInfos.size() != 0)) {
        WeiyunCommonMessage$PicInfo pic = (WeiyunCommonMessage$PicInfo)summary.picInfos.get(0);
        sPhotoPath = this.app.getFavoriteManager().getPicPath(this.data, 0, pic, 0L);
      }
      // Without a picture path, a thumbnail click does nothing.
      if (sPhotoPath != null) {
        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        // Starts as an empty rectangle at the screen centre, then moves by half the root view's
        // on-screen offset. For example, on a 1080x1920 screen with the root at (0, 300), the
        // point moves from (540, 960) to (540, 1110).
        Rect bounds = new Rect(dm.widthPixels / 2, dm.heightPixels / 2, dm.widthPixels / 2, dm.heightPixels / 2);

        Rect rect = ImagePreviewActivity$Utils.getViewRect(this.rootView);
        bounds.offset(rect.left / 2, rect.top / 2);

        Intent intent = ImagePreviewer.prepareIntent(this.app, this.activity, sPhotoPath, this.data.getId(), bounds);

        this.activity.startActivity(intent);
      }
    } else {
      super.onClick(v);
    }
  }
}
