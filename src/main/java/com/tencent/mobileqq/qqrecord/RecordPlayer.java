/*
 * Wraps an inflated player layout with a play icon, a time label, a volume bubble and two buttons,
 * and sends all their clicks to one listener supplied by the caller. play works as a toggle: a
 * call made while playing stops playback. Otherwise it starts AudioUtil on the file and animates
 * the icon and bubble until the callback or stop resets them. The playing flag is the state shared
 * by play, stop and that callback.
 */
package com.tencent.mobileqq.qqrecord;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.utils.AudioUtil;
import com.tencent.mobileqq.watch.view.VoiceVolumeBubbleView;
import com.tencent.qqlite.R;

import java.io.File;

public class RecordPlayer {
    private Button firstButton;
    private Button secondButton;
    private TextView timeText;
    private Context context;
    private View rootView;
    VoiceVolumeBubbleView volumeBubble;
    ImageView icon;
    private boolean playing;

    public RecordPlayer(Context context, View.OnClickListener listener) {
        this.context = context;
        initViews(listener);
    }

    protected void initViews(View.OnClickListener listener) {
        rootView = View.inflate(context, R.layout.record_player, null);
        icon = (ImageView) rootView.findViewById(R.id.play_icon);
        timeText = (TextView) rootView.findViewById(R.id.time_text);
        volumeBubble = (VoiceVolumeBubbleView) rootView.findViewById(R.id.volume_bubble);
        firstButton = (Button) rootView.findViewById(R.id.first_button);
        secondButton = (Button) rootView.findViewById(R.id.second_button);
        // One listener serves the icon and both buttons, so it must tell them apart by view id.
        icon.setOnClickListener(listener);
        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);
    }

    public void setTime(int sec) {
        // Shows the bare number with no unit or formatting; for example 12 becomes "12".
        timeText.setText(String.valueOf(sec));
    }

    public View getRootView() {
        return rootView;
    }

    public void play(String path) {
        // stop returns true only if something was playing, which makes this call a pause toggle
        // rather than a restart.
        if (stop()) {
            return;
        }
        File file = new File(path);
        // A missing file leaves the player idle without changing the icon or the flag.
        if (!file.exists()) {
            return;
        }
        playing = true;
        playFile(file);
    }

    protected void playFile(File file) {
        icon.setImageResource(R.drawable.record_playing);
        volumeBubble.startAnimation();
        AudioUtil.play(Uri.fromFile(file), false, false, new Runnable() {

            @Override
            public void run() {
                // Callback handed to AudioUtil.play. It clears the flag and restores the stopped
                // icon, so the next play call starts playback instead of stopping it.
                playing = false;
                icon.setImageResource(R.drawable.record_stopped);
                volumeBubble.stopAnimation();
            }
        });
    }

    protected boolean stop() {
        if (!playing) {
            return false;
        }
        playing = false;
        AudioUtil.stop();
        icon.setImageResource(R.drawable.record_stopped);
        volumeBubble.stopAnimation();
        return true;
    }
}
