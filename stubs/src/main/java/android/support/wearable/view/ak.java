// Stand-in for the wearable support library's obfuscated WearableListView.ViewHolder (android.support.wearable.view.ak).
package android.support.wearable.view;

import android.support.v7.widget.be;
import android.view.View;

public class ak extends be {
    public ak(View itemView) {
        super(itemView);
    }
}
