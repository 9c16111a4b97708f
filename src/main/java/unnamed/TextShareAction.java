/*
 * Forwards the text of the favorite shown on a text screen, converting favorite symbols back to
 * chat symbols before handing the text to ForwardHelper.
 */
package unnamed;

import android.widget.Toast;

import com.tencent.mobileqq.favorites.activity.FavoriteActionSheet$DefaultActions;
import com.tencent.mobileqq.favorites.activity.TextActivity;
import com.tencent.mobileqq.favorites.util.TextUtils;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.protofile.favorites.WeiyunCommonMessage$TextContent;

public class TextShareAction extends FavoriteActionSheet$DefaultActions {
    final TextActivity activity;

    public TextShareAction(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void performAction() {
        // Without loaded favorite data or content, a long toast is shown instead and nothing is
        // forwarded.
        if(activity.favoriteData == null || activity.favoriteData.mCollectionContent == null)
        {
            Util.showToastMsg(activity, 2131493325, Toast.LENGTH_LONG);
            return;
        }
        WeiyunCommonMessage$TextContent textcontent = activity.favoriteData.mCollectionContent.textContent;
        // Content that has no text part is skipped with no toast or other feedback.
        if(textcontent != null)
        {
            String text = textcontent.text;
            String chatText = TextUtils.FavoriteSymbol2Symbol(text);
            ForwardHelper.forwardText(activity, chatText);
        }
    }
}
