/*
 * Loads an HTML string into the rich media activity's web view as text/html in UTF-8 with no base
 * URL, and does nothing when either the web view or the HTML is null.
 */
package unnamed;

import com.tencent.mobileqq.favorites.activity.RichMediaActivity;

public class HtmlLoadTask implements Runnable {
    final RichMediaActivity activity;
    final String html;

    public HtmlLoadTask(RichMediaActivity activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    @Override
    public void run() {
        if(activity.webView != null && html != null)
        {
            activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}
