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
        // Does nothing when the web view or the HTML is null; the page loads with no base URL.
        if(activity.webView != null && html != null)
        {
            String s = new String(html);
            activity.webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
        }
    }
}
