package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of the nearby troops' footer row: loading, or the label that loads more. */
public class LoadingViewHolder {
    public ProgressBar progress;
    public ImageView icon;
    public TextView label;

    public LoadingViewHolder(Object unused) {
    }
}
