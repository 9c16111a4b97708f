/*
 * Binds a favorited web link into a list item and opens it on click. bindData fills the thumbnail,
 * title and site name from the link summary, and buildIntent turns the link's url into an intent
 * for the internal browser.
 */
package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.QQBrowserDelegationActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.util.TextUtils;
import com.tencent.protofile.favorites.WeiyunCommonMessage$LinkSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$PicInfo;
import com.tencent.qphone.base.util.QLog;

import java.net.URI;
import java.net.URISyntaxException;

public class LinkItemViewHolder extends BaseItemViewHolder
{
  private static final String TAG = "LinkItemViewHolder";

  public LinkItemViewHolder(BaseActivity activity, ItemViewFactory factory)
  {
    super(activity, factory);
  }

  @Override
  protected void bindData(FavoriteData data) {
    super.bindData(data);

    WeiyunCommonMessage$LinkSummary summary = null;
    if ((data.mCollectionSummary != null) && (data.mCollectionSummary.hasLink)) {
      summary = data.mCollectionSummary.linkSummary;
    }
    String sThumbPath = null;
    if (summary != null)
    {
      // Only the first picture is used, fetched with size 140.
      if (summary.picInfos.size() > 0) {
        WeiyunCommonMessage$PicInfo pic = (WeiyunCommonMessage$PicInfo)summary.picInfos.get(0);
        sThumbPath = this.app.getFavoriteManager().getPicPath(data, 0, pic, 140L);
      }

    }

    // This runs before the summary check, so it is reached even when there is no link summary and
    // the path is null.
    super.loadThumb(sThumbPath, 140, 2130838650, 2130838650);

    if (summary == null) {
      return;
    }

    String strTitle = com.tencent.mobileqq.favorites.util.TextUtils.trim(summary.title);
    String strDescription = com.tencent.mobileqq.favorites.util.TextUtils.trim(summary.description);
    String siteName = com.tencent.mobileqq.favorites.util.TextUtils.trim(summary.siteName);

    // When the trimmed title is empty, the title falls back to the description, and then to the
    // raw url.
    if (android.text.TextUtils.isEmpty(strTitle)) {
      strTitle = strDescription;

      if (android.text.TextUtils.isEmpty(strTitle))
        strTitle = summary.url;
    }

    if (android.text.TextUtils.isEmpty(siteName)) {
      URI uri;
      try {
        uri = new URI(summary.url.contains("://") ? summary.url : new StringBuilder().append("http://").append(summary.url).toString());
        siteName = uri.getHost();
      } catch (URISyntaxException e) {
        e.printStackTrace();
      }
    }

    titleView.setText(strTitle);
    subtitleView.setText(siteName);

    subtitleView.setVisibility(View.VISIBLE);
    titleView.setMaxLines(2);

    QLog.i("Favorites", 4,
      new StringBuilder().append("LinkItemViewHolder.setData(").append(data.getId()).append("): thumb=").append(sThumbPath).append(", url=").append(summary.url).toString());
  }

  @Override
  protected Intent buildIntent()
  {
    if ((this.data.mCollectionSummary != null) && (this.data.mCollectionSummary.hasLink))
    {
      WeiyunCommonMessage$LinkSummary link = this.data.mCollectionSummary.linkSummary;
      if ((link != null) && (link.hasUrl) && (link.url != null)) {
        String strUrl = link.url;
        // This is the same scheme rule as in bindData, so a stored url without a scheme still
        // opens.
        if (!strUrl.contains("://")) {
          strUrl = new StringBuilder().append("http://").append(strUrl).toString();
        }

        Intent intent = new Intent(this.activity.getBaseContext(), QQBrowserDelegationActivity.class);
        intent.putExtra("param_force_internal_browser", true);

        intent.putExtra("injectrecommend", false);
        intent.putExtra("url", strUrl);

        // Any playing audio is stopped before the browser opens.
        AudioMsgPlayer player = AudioMsgPlayer.getInstance(this.app);
        player.stop();
        return intent;
      }
    }
    // A missing link, a missing url flag or a null url string gives null.
    return null;
  }
}
