package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a row of the OCR language list: its check mark and name. */
public class LanguageViewHolder {
    public ImageView imageView;
    public TextView textView;
}
