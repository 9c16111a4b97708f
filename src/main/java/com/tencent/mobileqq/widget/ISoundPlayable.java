package com.tencent.mobileqq.widget;

/**
 * Something that plays its sound through the shared AudioMediaPlayer. The keys tell whose clip
 * is playing; a playable without one is told apart by identity.
 */
public interface ISoundPlayable {
    default String getAudioKey() {
        return null;
    }

    default String getSessionId() {
        return null;
    }

    default String getSoundKey() {
        return getAudioKey();
    }
}
