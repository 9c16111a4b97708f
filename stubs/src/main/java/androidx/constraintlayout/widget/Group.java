// Stand-in for androidx.constraintlayout's Group (its AAR's resources need a newer aapt than the
// build's): a view whose visibility the screen switches.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Group extends View {
    public Group(Context context) {
        super(context);
    }

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
