/*
 * Shows one feed item full screen: its summary text, a grid of its images that zoom open when
 * tapped, and, when the view data has a videoUrl, a button that downloads and plays that audio.
 * doOnCreate measures the screen first, then initViews reads the parcelable view data and wires
 * the grid, the zoom view and the button. Audio is tracked by playState: 0 for stopped, 2 for
 * downloading and 1 for playing. A tap on the button starts a download or stops whatever is
 * running, and the download callback plays the file only if the state is still 2. The time between
 * resume and pause is reported as time spent viewing.
 */
package com.tencent.mobileqq.activity.qzone;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syteria.adapter.feedcomponent.FeedEnv;
import com.syteria.proxy.feedcomponent.util.StringUtil;
import com.syteria.proxy.feedcomponent.widget.ILoadFileTask;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.QZoneActivity;
import com.tencent.mobileqq.activity.bindqrcode.TimeReporterForBind;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.widget.AudioMediaPlayer;
import com.tencent.mobileqq.widget.AudioMediaPlayer.OnProgressListener;
import com.tencent.mobileqq.widget.BounceScrollView;
import com.tencent.mobileqq.widget.ISoundPlayable;
import com.tencent.qqlite.R;
import com.tencent.widget.GridView;
import com.tencent.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class QZoneCompleteShowActivity
        extends BaseActivity
        implements View.OnClickListener {
    TextView contentView;
    GridViewForScrollView gridView;
    /**
     * This is the side of a square grid cell, computed by initSizes; it is also the height of a
     * single-image cell.
     */
    int imageWidth;
    int screenWidth;

    ProgressBar loadingBar;
    List imageViews;
    List imageUrls;
    BounceScrollView scrollView;

    Button durationButton;
    Drawable durationIcon;
    AnimationDrawable playAnimation;
    /**
     * This is the clip length shown on the button with an apostrophe after it, copied from
     * viewData.count.
     */
    int audioDuration;
    /**
     * This names the cached audio file and is matched against the player's current playable. It is
     * created from the current time on the first download.
     */
    String sessionId;

    int playState;
    static final int STATE_STOP = 0;

    /**
     * The player comes from AudioMediaPlayer.getInstance and is fetched on first play, so it stays
     * null until then.
     */
    AudioMediaPlayer audioPlayer;
    QZoneCompleteShowActivity$ImageGridViewAdapter imageAdapter;

    QZoneActivity.Viewdata viewData;
    ZoomView zoomView;

    /**
     * This is true while the zoom view is zoomed in; the grid's zoom listener maintains it.
     */
    boolean zoomed;
    private long resumeTime = 0;
    private long pauseTime = 0;

    public QZoneCompleteShowActivity() {
        zoomed = false;
        playState = STATE_STOP;
    }

    private void initSizes() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // The width is split into two columns: subtract both side margins and the gap, then halve.
        // For example, (1080 - 2*24 - 12) / 2 = 510.
        imageWidth = (this.screenWidth
                -  (int) getResources().getDimension(R.dimen.bz) * 2
                -  (int) getResources().getDimension(R.dimen.by)) / 2;
    }

    @Override
    protected void doOnPause() {
        super.doOnPause();
        pauseTime = System.currentTimeMillis();
        // This reports the interval from the last resume to this pause.
        TimeReporterForBind.addFeedsTime(resumeTime, pauseTime);
    }

    @Override
    protected void doOnResume() {
        super.doOnResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void doOnStop() {
        super.doOnStop();
    }

    @Override
    protected void doOnDestroy() {
        stopAudio();
        // Detaching the listeners stops the player from calling back into this activity after it
        // is destroyed.
        if (audioPlayer != null) {
            audioPlayer.setOnProgressListener(null);
            audioPlayer.setOnCompletionListener(null);
        }
        super.doOnDestroy();
    }

    @Override
    protected boolean doOnCreate(Bundle bundle) {
        super.doOnCreate(bundle);

        this.setContentView(com.tencent.qqlite.modules.qzone.R.layout.d);
        // initSizes must run before initViews, because the adapter reads screenWidth and
        // imageWidth.
        initSizes();
        initViews();
        return true;
    }

    @Override
    protected boolean isWrapContent() {
        return false;
    }

    @Override
    protected boolean onBackEvent() {
        return  false;
    }

    private void initViews() {
        // The intent must carry a viewdata extra, because the next line dereferences it.
        viewData = (QZoneActivity.Viewdata) this.getIntent().getParcelableExtra("viewdata");
        imageUrls = viewData.imageUrls;
        imageViews = new ArrayList(imageUrls.size());
        loadingBar = (ProgressBar)this.findViewById(R.id.hA);
        URLImageView imageView = (URLImageView)this.findViewById(com.tencent.qqlite.modules.qzone.R.id.d);
        gridView = (GridViewForScrollView)this.findViewById(com.tencent.qqlite.modules.qzone.R.id.C);
        // With no images the grid gets no adapter and no click listener, and zoomView stays null.
        if (imageUrls.size() > 0) {
            View view = this.findViewById(R.id.iI);
            zoomView = new ZoomView(view, imageView);
            // A single image gets one column so its cell can span the width, matching the
            // adapter's singleWidth sizing.
            if (imageUrls.size() == 1) {
                gridView.setNumColumns(1);
            }
            imageAdapter = new QZoneCompleteShowActivity$ImageGridViewAdapter(this);
            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(new QZoneCompleteShowActivity$GridItemClickListener(this, imageView));
        }

        if (viewData.videoUrl != null) {
            durationButton = (Button)this.findViewById(com.tencent.qqlite.modules.qzone.R.id.c);
            durationButton.setVisibility(View.VISIBLE);
            durationButton.setOnClickListener(this);
            durationIcon = this.getResources().getDrawable(R.drawable.my);
            durationIcon.setBounds(0, 0, (int)getResources().getDimension(R.dimen.bx),
                    (int)getResources().getDimension(R.dimen.bx));
            durationButton.setCompoundDrawables(durationIcon, null, null, null);
            durationButton.setText(viewData.count + "'");
            durationButton.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.bw));
            durationButton.setPadding((int)getResources().getDimension(R.dimen.bv),0,0,0);
            audioDuration = viewData.count;
            durationButton.setTextColor(Color.parseColor("#FFFFFF"));
            durationButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.bu));
            durationButton.setGravity(Gravity.CENTER_VERTICAL);
            // The icon must be an AnimationDrawable, because it doubles as the playing animation
            // that is started and stopped on click and on completion.
            playAnimation = (AnimationDrawable)durationIcon;
        } else {
            durationButton = (Button)this.findViewById(com.tencent.qqlite.modules.qzone.R.id.c);
            durationButton.setVisibility(View.GONE);
        }

        // set content
        contentView = (TextView)this.findViewById(com.tencent.qqlite.modules.qzone.R.id.s);
        SpannableString spannableString =
                StringUtil.toSpannableString(viewData.summary, contentView);
        contentView.setText(spannableString);
        new GridView(this.getActivity()).setScrollMode(0);

        // set scroll view
        scrollView = (BounceScrollView)this.findViewById(com.tencent.qqlite.modules.qzone.R.id.an);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        scrollView.bounceScrollTo(0,0);
    }

    AudioMediaPlayer.OnProgressListener progressListener = new QZoneCompleteShowActivity$AudioProgressListener(this);

    MediaPlayer.OnCompletionListener completionListener =
    new QZoneCompleteShowActivity$AudioCompletionListener(this);


    public String getSessionId() {
        return sessionId;
    }

    public void updatePlayState() {
        try {
            switch (playState) {
                case 0: {
                    break;
                }
            }
        } catch (Error e) {
        }
    }

    public void setPlayState(int state) {
        // A call with the current state returns early and does not call updatePlayState.
        if (playState == state) {
            return;
        }
        playState = state;
        updatePlayState();
    }

    /**
     * This always resets the state to stopped. It stops the player only when the player's current
     * playable has this activity's session id, so a clip from another session keeps playing.
     */
    public void stopAudio() {
        this.setPlayState(STATE_STOP);
        if (audioPlayer != null) {
            ISoundPlayable playable = audioPlayer.getCurrentPlayable();

            if (playable != null && playable.getSessionId() != null) {
                if (playable.getSessionId().equals(this.getSessionId())) {
                    audioPlayer.stop();
                }
            }
        }
    }

    String getAudioPath() {
        // The cached audio path is built from the feed cache directory and sessionId.
        return FeedEnv.getInstance().getFilePath(FeedEnv.getInstance().getCacheDir() ,
                sessionId);
    }

    void startAudio(String path) {
        this.setPlayState(1);
        // Listeners are attached only when the player is first fetched; doOnDestroy clears them
        // again.
        if (audioPlayer == null) {
            audioPlayer = AudioMediaPlayer.getInstance();
            audioPlayer.setOnProgressListener(this.progressListener);
            audioPlayer.setOnCompletionListener(this.completionListener);
        }
        audioPlayer.play(path);
    }

    /**
     * The state is set to 2 before the task starts, so the callback can tell whether a tap stopped
     * the download in the meantime.
     */
    public void downloadAudio() {
        String url = viewData.videoUrl;
        // The session id is created once and then reused, so later downloads write to the same
        // cache path.
        if (TextUtils.isEmpty(this.getSessionId())) {
            this.sessionId = String.valueOf(System.currentTimeMillis());
        }
        String localPath = this.getAudioPath();
        ILoadFileTask iLoadFileTask =
                FeedEnv.getInstance().createLoadFileTask(url, localPath, this);
        iLoadFileTask.setContentTypeFilter(
                new String[]{
                        "text/html", "image","text/plain"});
        this.setPlayState(2);
        iLoadFileTask.setCallback(new QZoneCompleteShowActivity$AudioDownloadCallback(this));
        iLoadFileTask.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.tencent.qqlite.modules.qzone.R.id.c) {
            // While stopped, a tap starts the download and the animation; while downloading or
            // playing, it stops both and restores the duration text.
            switch (playState) {
                case STATE_STOP: {
                    downloadAudio();
                    playAnimation.start();
                    break;
                }
                case 1:
                case 2: {
                    stopAudio();
                    playAnimation.stop();
                    durationButton.setText(viewData.count + "'");
                    break;
                }
            }
        }
    }

    private GestureDetector gestureDetector = new GestureDetector(null,
    new QZoneCompleteShowActivity$SwipeCloseListener(this));

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.gestureDetector != null) {
            // Every touch reaches the swipe detector before normal dispatch, and its result is
            // ignored, so child views still receive every event.
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
