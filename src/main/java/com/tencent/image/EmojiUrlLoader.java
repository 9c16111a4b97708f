/*
 * Loads emoji and market-face images for emotion and emotion_pic URLs through the wear client,
 * blocking the caller while a remote answer is pending. fetch records each URL's host plus file in
 * requestedUrls, tries local storage first, and otherwise registers an EmojiListener or
 * PicListener and sends a request. The listener writes emojiResult and calls notifyAll on
 * decodeLock, which fetch waits on. fetchFile turns a file into a GifImage or a density-scaled
 * Bitmap, and PicListener also calls it after saving received bytes. emojiResult and decodeLock
 * are shared between one loader and its listeners.
 */
package com.tencent.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mobileqq.activity.emoticon.EmojiResources;
import com.tencent.mobileqq.activity.emoticon.FileUtils;
import com.tencent.mobileqq.activity.emoticon.RandomAccessReader;
import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.utils.WearFileUtils;
import com.tencent.mobileqq.wear2.EmoticonManager;
import com.tencent.mobileqq.wearable.callback.MessageListener;
import com.tencent.mobileqq.wearable.callback.StatusListener;
import com.tencent.qqwearservice.log.LogHelper;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class EmojiUrlLoader extends DefaultUrlFetcher {
    /**
     * Created on the first emotion request and reused on later ones.
     */
    public StatusListener emojiListener = null;
    /**
     * Result slot written by fetch or by a listener and returned by fetch; it is null when nothing
     * arrived.
     */
    Object emojiResult = null;
    /**
     * Monitor that the listeners notify and that fetch waits on; it is handed to both listener
     * types.
     */
    final Object decodeLock = new Object();
    /**
     * Listeners ignore any response whose host plus file is not in this list.
     */
    List requestedUrls = new ArrayList();

    public MessageListener picListener = null;

    /**
     * Returns null when the file is null or missing, or when decoding gives nothing. GIFs become a
     * GifImage at density 320. Other files are read through readTransformedFile and decoded as
     * bitmaps declared at 320 dpi and scaled to the display density, so on a 480 dpi screen a
     * 100-pixel-wide image decodes about 150 pixels wide.
     */
    @Override
    public Object fetchFile(File file, ProgressPublisher progressPublisher) throws IOException {
        Object result = null;
        if (file != null && file.exists()) {
            String absolutePath = file.getAbsolutePath();
            byte[] readTransformedFile;
            if (FileUtils.isGifFile(absolutePath)) {
                RandomAccessReader randomAccessReader = new RandomAccessReader(absolutePath, "r");
                GifImage gifImage = new GifImage(randomAccessReader, 0, true);
                if (gifImage == null) {
                    return result;
                }
                gifImage.setDensity(320);
                return gifImage;
            }
            readTransformedFile = FileUtils.readTransformedFile(absolutePath);
            if (readTransformedFile != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDensity = 320;
                options.inTargetDensity = CommonApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
                options.inScreenDensity = CommonApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(readTransformedFile, 0, readTransformedFile.length, options);
                if (decodeByteArray != null) {
                    return decodeByteArray;
                }
            }
        }
        return result;
    }

    /**
     * Returns whatever emojiResult holds after the request and an optional wait of up to 6000 ms,
     * which may be null. When wearClient is null no request is sent, but the wait still happens if
     * emojiResult is null.
     */
    @Override
    public Object fetch(URL url, ProgressPublisher progressPublisher) {
        File file = null;
        boolean isLocalFile = true;
        Object lock = this.decodeLock;
        if (CommonApplication.wearClient != null) {
            // Recorded before either branch runs, so a listener can match the response to this
            // request.
            this.requestedUrls.add(new StringBuilder(String.valueOf(url.getHost())).append(url.getFile()).toString());
            if (url.getProtocol().equals("emotion")) {
                if (this.emojiListener == null) {
                    this.emojiListener = new EmojiListener(this, lock);
                }
                // The host of an emotion URL must be a decimal id; parseInt throws
                // NumberFormatException otherwise.
                int emojiId = Integer.parseInt(url.getHost());
                LogHelper.info("devuser", 4, "loadImageWear emojiId=" + emojiId + "URLState=" + this);
                // A file part equal to the separator plus emoji, such as /emoji, asks for a system
                // emoji. emojiResult is cleared first, so the wait below starts from null.
                if (url.getFile().equals(new StringBuilder(String.valueOf(File.separator)).append("emoji").toString())) {
                    this.emojiResult = null;
                    CommonApplication.wearClient.getEmotionHandler().addStatusListener(this.emojiListener);
                    CommonApplication.wearClient.getEmotionHandler().requestSystemEmoji(emojiId, url.getHost(), url.getFile());
                } else {
                    // Any other file part tries the local emoji store first and asks the wear
                    // client only when that returns null.
                    this.emojiResult = EmoticonManager.loadLocalEmoji(new StringBuilder(String.valueOf(emojiId)).toString());
                    if (this.emojiResult == null) {
                        CommonApplication.wearClient.getEmotionHandler().addStatusListener(this.emojiListener);
                        CommonApplication.wearClient.getEmotionHandler().requestEmotion(emojiId, url.getHost(), url.getFile());
                    }
                }
            } else if (url.getProtocol().equals("emotion_pic")) {
                if (this.picListener == null) {
                    this.picListener = new PicListener(this, progressPublisher, lock);
                }
                // The host holds eId and epId joined by &, so 5&7 gives eId 5 and epId 7. A host
                // without & makes split[1] throw ArrayIndexOutOfBoundsException.
                String[] split = url.getHost().split("&");
                String eId = split[0];
                String epId = split[1];
                String joinPath = FileUtils.joinPath(epId, eId);
                if (joinPath != null) {
                    file = new File(joinPath);
                    // The local copy counts only when the path exists and is a regular file.
                    isLocalFile = file.exists() && file.isFile();
                } else {
                    isLocalFile = false;
                }
                if (isLocalFile) {
                    try {
                        // A decode failure is printed and leaves emojiResult as it was, so the
                        // remote request below still runs if that value is null.
                        this.emojiResult = fetchFile(file, progressPublisher);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.emojiResult == null) {
                    CommonApplication.wearClient.getEmotionHandler().addMessageListener(this.picListener);
                    CommonApplication.wearClient.getEmotionHandler().requestMarketFace(eId, epId, url.getHost(), url.getFile());
                }
            }
        }
        LogHelper.error("devuser", 4, "--------loadImageWear wait wear data return-----------result=" + (this.emojiResult == null ? "null" : "not null"));
        // Wait up to six seconds for a listener to deliver the result
        if (this.emojiResult == null) {
            synchronized (lock) {
                try {
                    lock.wait(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag that wait cleared, so callers can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
            }
        }
        LogHelper.error("devuser", 4, "--------loadImageWear wear data returned -------------");
        // Publishes 10000 as progress whether or not a result arrived.
        progressPublisher.publishProgress(10000);
        // Only emotion-protocol bitmaps are saved; GifImage results and every emotion_pic result
        // are returned without saving.
        if (this.emojiResult != null && (this.emojiResult instanceof Bitmap) && url.getProtocol().equals("emotion")) {
            int emojiId = Integer.parseInt(url.getHost());
            // The id indexes EmojiResources.fileNames, so an id at or beyond its length throws
            // ArrayIndexOutOfBoundsException.
            String fileName = EmojiResources.fileNames[emojiId];
            LogHelper.error("devuser", 4, "WearUtils.saveBitmapToFile " + fileName);
            WearFileUtils.saveBitmap(CommonApplication.getInstance().getPackageName(), "drawable", (Bitmap) this.emojiResult, fileName);
        }
        return this.emojiResult;
    }
}
