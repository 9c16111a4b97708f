package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a nearby troop's row. */
public class TroopItemHolder {
    public ImageView avatar, badge;
    public TextView name, memberSummary, intro;

    public TroopItemHolder(Object unused) {
    }
}
