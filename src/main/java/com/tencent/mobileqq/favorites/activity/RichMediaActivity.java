/*
 * Detail screen for a rich-media favorite: the record is turned into HTML and shown in a WebView,
 * whose script calls back through RichMediaActivity$JavascriptInterface. Images that download
 * later are handed to the page through setImgSrc, either at once or queued in pendingScripts while
 * pageReady is false. forwardContent flattens the stored rich-media items into text and picture
 * sections plus summary items, caches them in sections and summaryItems, and passes them to
 * ForwardHelper. onActivityResult hands the forward result back to ForwardHelper.
 */
package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.ForwardUtils$Section_Pic;
import com.tencent.mobileqq.activity.aio.ForwardUtils$Section_Text;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService$EventListener;
import com.tencent.mobileqq.favorites.util.TextUtils;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Item;
import com.tencent.protofile.favorites.WeiyunCommonMessage$PicInfo;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMedia;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMediaSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Section;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ForwardHelper;
import unnamed.RichMediaActionSheetAction;
import unnamed.HtmlLoadTask;
import unnamed.RichMediaWebViewClient;

public class RichMediaActivity extends BaseDetailActivity
  implements FavoriteService$EventListener
{
  protected String tag = "RichMediaActivity";

  /**
   * Read by isPageReady; while it is false, image updates are queued instead of run.
   */
  public boolean pageReady = false;

  /** Whether the page has loaded, as the page client asks for it. */
  public static boolean isPageReady(RichMediaActivity activity)
  {
    return activity.pageReady;
  }

  /**
   * Holds queued setImgSrc statements, each ending in a semicolon, for images that arrive before
   * the page is ready.
   */
  public StringBuilder pendingScripts = new StringBuilder();

  public WebView webView = null;

  private List sections = new ArrayList();

  private List summaryItems = new ArrayList();

  @Override
  public void onEvent(int msgType, Object... data)
  {
  }

  @Override
  public void onFileDownloaded(boolean success, long dataId, long fileId, String url, String localPath)
  {
    if ((!success) || (this.recordId != dataId) || (android.text.TextUtils.isEmpty(url))) {
      localPath = "";
    }

    // Both values go through escapeJsString because they are placed inside single-quoted script
    // strings.
    if (this.pageReady) {
      this.webView.loadUrl(new StringBuilder().append("javascript:setImgSrc('").append(escapeJsString(url)).append("','file://").append(escapeJsString(localPath)).append("',true)").toString());
    }
    else
    {
      // The builder is recreated if it was set to null, so the append below cannot fail.
      if (this.pendingScripts == null) {
        this.pendingScripts = new StringBuilder();
      }

      this.pendingScripts.append(new StringBuilder().append("setImgSrc('").append(escapeJsString(url)).append("','file://").append(escapeJsString(localPath)).append("',true);").toString());
    }
  }

  /** Escapes a value so that it stays a plain single-quoted JavaScript string literal. */
  private static String escapeJsString(String value)
  {
    // A null value becomes the text null. Any character below space or above tilde, and also
    // backslash, both quotes, %, < and >, is written as a backslash, the letter u and four hex
    // digits, so an apostrophe ends in 0027. The result is printable ASCII only.
    String text = String.valueOf(value);
    StringBuilder escaped = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      if ((ch < ' ') || (ch > '~') || (ch == '\\') || (ch == '\'') || (ch == '"') || (ch == '%') || (ch == '<') || (ch == '>')) {
        escaped.append(String.format("\\u%04x", (int)ch));
      } else {
        escaped.append(ch);
      }
    }
    return escaped.toString();
  }

  public void forwardContent()
  {
    // Sections and summary items are built only when sections is empty; later forwards reuse them.
    if (this.sections.isEmpty()) {
      FavoriteData data = this.app.getFavoriteManager().getFavoriteData(this.recordId, true);
      if ((data == null) || (data.mCollectionContent == null) || (!data.mCollectionContent.hasRichMedia)) {
        Util.showToastMsg(this, 2131493325, 1);
        return;
      }

      WeiyunCommonMessage$RichMedia html = data.mCollectionContent.richMediaContent.richMedia;

      StringBuilder builder = new StringBuilder();

      // Text (1) and break (2) items collect in one buffer. A picture (3) first flushes the buffer
      // as text sections, which keeps the original order. Other types are skipped.
      for (Iterator iterator = html.sections.iterator(); iterator.hasNext(); ) { WeiyunCommonMessage$Section section = (WeiyunCommonMessage$Section)iterator.next();
        for (WeiyunCommonMessage$Item item : (List<WeiyunCommonMessage$Item>)section.items)
          switch (item.type) {
          case 1:
            // Each carriage return becomes a CR LF pair before the symbol conversion.
            builder.append(TextUtils.FavoriteSymbol2Symbol(item.textItem.text.replaceAll("\r", "\r\n")));

            break;
          case 3:
            addTextSection(builder.toString(), this.sections);
            builder = new StringBuilder();
            addPicSection(item, this.sections);

            break;
          case 2:
            builder.append(item.breakItem.text); } }

      // Text left after the last picture is flushed only if it is not empty.
      if (!android.text.TextUtils.isEmpty(builder.toString())) {
        addTextSection(builder.toString(), this.sections);
      }

      if ((data.mCollectionSummary != null) && (data.mCollectionSummary.hasRichMedia)) {
        // The summary items are the plain-text summary and, when the summary has pictures, the
        // path of the first one at size 140.
        this.summaryItems.add(TextUtils.FavoriteSymbol2Symbol(Util.getSimpleTextSummaryFromRichMedia(data.mCollectionSummary.richMediaSummary)));

        if (data.mCollectionSummary.richMediaSummary.picInfos.size() != 0) {
          FavoriteData data2 = this.app.getFavoriteManager().getFavoriteData(this.recordId, false);
          String path = this.app.getFavoriteManager().getPicPath(data2, 0, (WeiyunCommonMessage$PicInfo)data.mCollectionSummary.richMediaSummary.picInfos.get(0), 140L);
          this.summaryItems.add(path);
        }
      }
    }

    ForwardHelper.forwardComposite(this, this.summaryItems, this.sections);
  }

  private void addPicSection(WeiyunCommonMessage$Item item, List sections) {
    ForwardUtils$Section_Pic pSections = new ForwardUtils$Section_Pic();
    pSections.type = 1;

    // Size 0 gives the image path and size 140 the thumbnail path, both for this record's picture.
    pSections.imagePath = this.app.getFavoriteManager().getPicPath(this.app.getFavoriteManager().getFavoriteData(this.recordId, false), 0, item.picInfo, 0L);

    pSections.thumbPath = this.app.getFavoriteManager().getPicPath(this.app.getFavoriteManager().getFavoriteData(this.recordId, false), 0, item.picInfo, 140L);

    sections.add(pSections);
  }

  private void addTextSection(String text, List sections) {
    // One text section is added for each piece that Util.splitString returns.
    List<String> textSections = (List<String>) Util.splitString(text);
    for (String textSection : textSections)
      sections.add(new ForwardUtils$Section_Text(textSection));
  }

  @Override
  protected void initViews()
  {
    super.setContentView(2130903297);
    super.setTitle(2131493312);

    this.webView = ((WebView)findViewById(2131296486));
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setWebViewClient(new RichMediaWebViewClient(this));

    this.webView.getSettings().setBuiltInZoomControls(true);
    this.webView.getSettings().setSupportZoom(false);
    this.webView.getSettings().setCacheMode(2);
    this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    this.webView.getSettings().setJavaScriptEnabled(true);
    // The page reaches openImage and onLinkClick through the name imagelistner.
    this.webView.addJavascriptInterface(new RichMediaActivity$JavascriptInterface(this, this), "imagelistner");

    // removeJavascriptInterface exists only from API level 11, hence the version check.
    if (Build.VERSION.SDK_INT >= 11) {
      this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    this.actionButton.setImageResource(2130838667);

    this.actionButton.setContentDescription(getString(2131493681));

    this.actionButton.setOnClickListener(new FavoriteActionSheet(this, new RichMediaActionSheetAction(this), 1));

    if ((this.favoriteData.getCollectionSummary() != null) && (this.favoriteData.getCollectionSummary().hasRichMedia)) {
      WeiyunCommonMessage$RichMediaSummary summary = this.favoriteData.getCollectionSummary().richMediaSummary;
      if (summary.hasText) {
        String title = TextUtils.trim(summary.text);

        TextView titleView = (TextView)findViewById(2131297310);

        // The title view is hidden when the trimmed summary text is empty; when the summary has no
        // text, the view is left as it is.
        if (titleView != null) {
          if (android.text.TextUtils.isEmpty(title))
            titleView.setVisibility(View.GONE);
          else
            titleView.setText(title);
        }
      }
    }
  }

  @Override
  public void setContentVisible(boolean visible)
  {
    super.setContentVisible(visible);

    // 0 and 8 are View.VISIBLE and View.GONE.
    this.webView.setVisibility(visible ? 0 : 8);
  }
  
	protected void loadHtml(String html) {
		// A Handler made here posts to the calling thread's looper, so the HTML loads after the
		// current message finishes.
		Handler mHandler = new Handler();
		mHandler.post(new HtmlLoadTask(this, html));
	}

  @Override
  protected void loadContent()
  {
    super.loadContent();
    try {
      // Any failure while converting or posting is printed, and the page is left unloaded.
      String html = RichMediaXMLParser.toHtmlString(this.app, this.favoriteData);
      loadHtml(html);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onContentDownloaded(boolean success, long dataId, WeiyunCommonMessage$CollectionContent content)
  {
    if (success) {
      super.onContentDownloaded(success, dataId, content);
    }
    else
    {
      // On failure the screen is still shown, with whatever content the record already holds,
      // along with an error toast.
      setContentVisible(true);
      super.finishLoading();
      loadContent();
      Util.showToastMsg(this, 2131493320, 1);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    ForwardHelper.onForwardResult(this, requestCode, resultCode, data);
  }
}
