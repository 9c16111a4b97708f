package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;

/** A voice favorite: a tap plays it (or stops it); the row shows loading and playing. */
public class AudioItemViewHolder extends BaseItemViewHolder {
    public AudioItemViewHolder(BaseActivity activity, ItemViewFactory factory) {
        super(activity, factory);
    }

    @Override
    protected void bindData(FavoriteData data) {
        super.bindData(data);
        titleView.setText(R.string.favorite_audio);
        thumbView.setVisibility(View.GONE);
        if (AudioMsgPlayer.getInstance(app).getPlayingId() == data.getId()) showPlaying();
        else showStopped();
    }

    /** Plays through the player; the screen of the factory hears how it goes. */
    @Override
    protected Intent buildIntent() {
        AudioMsgPlayer.getInstance(app).play(data.getId(), factory.audioListener != null ? factory.audioListener
                : activity instanceof AudioMsgPlayer$Listener ? (AudioMsgPlayer$Listener) activity : null);
        return null;
    }

    public void showDownloading() {
        subtitleView.setText(R.string.favorite_audio_loading);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public void showDownloaded() {
        subtitleView.setVisibility(View.GONE);
    }

    public void showLoading() {
        showDownloading();
    }

    public void hideLoading() {
        showDownloaded();
    }

    public void showPlaying() {
        subtitleView.setText(R.string.favorite_audio_playing);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public void showStopped() {
        subtitleView.setVisibility(View.GONE);
    }
}
