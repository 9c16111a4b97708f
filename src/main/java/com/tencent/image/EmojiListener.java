/*
 * Receives emotion responses from the wear service for one EmojiUrlLoader. When a response matches
 * a URL that loader requested, it stores the emotion in the loader's emojiResult and wakes every
 * thread waiting on the shared lock.
 */
package com.tencent.image;

import com.tencent.mobileqq.wearable.callback.StatusListener;
import com.tencent.qqwearservice.protocols.GetEmotionResponse;
import com.tencent.qqwearservice.log.LogHelper;

class EmojiListener extends StatusListener {
    private final Object lock;
    final EmojiUrlLoader owner;

    EmojiListener(EmojiUrlLoader emojiUrlLoader, Object decodeLock) {
        this.owner = emojiUrlLoader;
        this.lock = decodeLock;
    }

    @Override
    public void onReceive(GetEmotionResponse getEmotionResponse) {
        onGetEmoji(getEmotionResponse);
    }

    @Override
    public void onGetEmoji(GetEmotionResponse getEmotionResponse) {
        // The match key is the host followed by the file, built the same way fetch builds the
        // entries of requestedUrls, so host 12 with file /emoji gives 12/emoji.
        if (this.owner.requestedUrls.contains(new StringBuilder(String.valueOf(getEmotionResponse.host)).append(getEmotionResponse.file).toString())) {
            LogHelper.error("devuser", 4, "URLState onGetEmoji emojiId=" + getEmotionResponse.emotionId + "URLState=" + this);
            this.owner.emojiResult = getEmotionResponse.emotion;
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }
    }
}
