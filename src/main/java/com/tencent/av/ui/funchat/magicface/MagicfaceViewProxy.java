package com.tencent.av.ui.funchat.magicface;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.av.app.VideoAppInterface;
import com.tencent.av.opengl.ui.GLVideoView;
import com.tencent.av.ui.ControlUIObserver;

/** Plays the magic faces of a call over its video: each shows as a label in the container while it plays. */
public class MagicfaceViewProxy {
    /** Whether a face is playing now. */
    public static boolean isPlaying;
    private final Context context;
    private TextView label;

    public MagicfaceViewProxy(VideoAppInterface app, Context context) {
        this.context = context;
    }

    public void playMagicFace(long seq, ViewGroup container, GLVideoView target, ControlUIObserver.RequestPlayMagicFace info) {
        showMagicFace(container, info.faceId, info.isSender);
    }

    public void showMagicFace(ViewGroup container, String faceId, boolean isSender) {
        if (label == null) {
            label = new TextView(context);
            container.addView(label);
        }
        label.setText(faceId);
        isPlaying = faceId != null;
    }
}
