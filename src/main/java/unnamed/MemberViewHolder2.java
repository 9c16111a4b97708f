package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a troop member in the member picker, and who it is; disabled rows can't be picked. */
public class MemberViewHolder2 {
    public CheckBox checkBox;
    public ImageView faceView;
    public TextView nameView;
    public String memberUin, memberName;
    public boolean disabled;
}
