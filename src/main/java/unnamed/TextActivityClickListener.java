/*
 * A click listener tied to a text favorite screen; its onClick has an empty body, so clicks routed
 * here do nothing.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.favorites.activity.TextActivity;

public class TextActivityClickListener implements View.OnClickListener {
    final TextActivity activity;

    public TextActivityClickListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
