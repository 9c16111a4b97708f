package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a phone contact's row. */
public class ContactViewHolder {
    public ImageView icon;
    public TextView title, intro;
    public Button remarkButton, chatButton;

    public ContactViewHolder(Object unused) {
    }
}
