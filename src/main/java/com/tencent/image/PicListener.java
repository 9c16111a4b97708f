/*
 * Receives market-face responses from the wear service for one EmojiUrlLoader. When the response's
 * host plus file is one the loader requested, it saves the returned bytes under the emotion
 * directory. It then decodes them through the loader's fetchFile into emojiResult and wakes the
 * threads waiting on the shared lock.
 */
package com.tencent.image;

import com.tencent.mobileqq.utils.WearFileUtils;
import com.tencent.mobileqq.wear2.EmoticonManager;
import com.tencent.mobileqq.wearable.callback.MessageListener;
import com.tencent.qqwearservice.protocols.GetEmotionResponse;
import com.tencent.qqwearservice.log.LogHelper;

import java.io.File;
import java.io.IOException;

class PicListener extends MessageListener {
    private final Object lock;
    final EmojiUrlLoader owner;
    private final ProgressPublisher progressPublisher;

    PicListener(EmojiUrlLoader emojiUrlLoader, ProgressPublisher progressPublisher, Object decodeLock) {
        this.owner = emojiUrlLoader;
        this.progressPublisher = progressPublisher;
        this.lock = decodeLock;
    }

    /**
     * Resolves both paths canonically and requires the target to lie strictly below the base
     * directory, so an eId or epId whose .. segments climb out is rejected. A target equal to the
     * base itself also fails because the separator is required, and an IOException while resolving
     * yields false.
     */
    private static boolean isInsideEmotionDir(String dir, Object name) {
        try {
            String base = new File(String.valueOf(EmoticonManager.emotionDir)).getCanonicalPath();
            String target = new File(dir, String.valueOf(name)).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onReceive(GetEmotionResponse getEmotionResponse) {
        onGetEmoji(getEmotionResponse);
    }

    @Override
    public void onGetEmoji(GetEmotionResponse getEmotionResponse) {
        if (this.owner.requestedUrls.contains(new StringBuilder(String.valueOf(getEmotionResponse.host)).append(getEmotionResponse.file).toString())) {
            LogHelper.error("devuser", 4, "URLState onGetEmoji emojiId=" + getEmotionResponse.emotionId + "URLState=" + this);
            // Saving and decoding run while holding decodeLock, which is the same object as
            // this.lock because fetch passes decodeLock in.
            synchronized (this.owner.decodeLock) {
                String saveDir = new StringBuilder(String.valueOf(EmoticonManager.emotionDir)).append(getEmotionResponse.epId).append(File.separator).toString();
                File saveBytes = null;
                // When the path check fails, saveBytes stays null, so fetchFile returns null and
                // emojiResult ends up null.
                if (isInsideEmotionDir(saveDir, getEmotionResponse.eId)) {
                    saveBytes = WearFileUtils.saveBytes(getEmotionResponse.marketFace, saveDir, getEmotionResponse.eId);
                }
                try {
                    this.owner.emojiResult = this.owner.fetchFile(saveBytes, this.progressPublisher);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Notification follows every matching response, even when saving or decoding failed,
            // so fetch stops waiting early and returns whatever emojiResult holds.
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }
    }
}
