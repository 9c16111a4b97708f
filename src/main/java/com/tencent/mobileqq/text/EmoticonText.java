package com.tencent.mobileqq.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A message text whose system faces ('\024' and the face code, see SystemEmoticon) show as images
 * of the face, loaded through the "emotion" protocol. The view is laid out again as each face
 * arrives (while the view is tagged with this text), until release.
 */
public class EmoticonText extends SpannableString implements URLDrawable.URLDrawableListener2 {
    private TextView view;
    private final List<URLDrawable> faces = new ArrayList<URLDrawable>();

    /** extra: dp that a face is larger than the view's text. */
    public EmoticonText(TextView view, String text, int extra) {
        super(text);
        this.view = view;
        int size = Math.round(view.getTextSize() + extra * view.getResources().getDisplayMetrics().density);
        for (int i = 0; i + 1 < text.length(); i++) {
            if (text.charAt(i) != '\024') {
                continue;
            }
            URLDrawable face;
            try {
                face = URLDrawable.getDrawable(new URL("emotion", String.valueOf((int) text.charAt(i + 1)), "/emoji"),
                        view.getResources().getDrawable(R.drawable.emoji), view.getResources().getDrawable(R.drawable.emoji_fail));
            } catch (MalformedURLException e) {
                continue;
            }
            face.setBounds(0, 0, size, size);
            face.setURLDrawableListener(this);
            faces.add(face);
            setSpan(new ImageSpan(face), i, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i++;
        }
    }

    /** Stops the updates of the view, when its row is recycled. */
    public void release() {
        for (URLDrawable face : faces) {
            face.setURLDrawableListener(null);
        }
        faces.clear();
        view = null;
    }

    private void refresh() {
        if (view != null && view.getTag() == this) {
            view.setText(this);
        }
    }

    @Override
    public void onLoadSuccessed(URLDrawable drawable) {
        refresh();
    }

    @Override
    public void onLoadFialed(URLDrawable drawable, Throwable throwable) {
        refresh();
    }

    @Override
    public void onFileDownloaded(URLDrawable drawable) {
    }

    @Override
    public void onLoadCanceled(URLDrawable drawable) {
    }

    @Override
    public void onLoadProgressed(URLDrawable drawable, int progress) {
    }
}
