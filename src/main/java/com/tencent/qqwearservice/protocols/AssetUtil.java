/*
 * Converts between Bitmaps, raw bytes and Wearable Assets for the protocol messages. Reading goes
 * through DataApi.getFdForAsset(...).await(), which blocks the calling thread until the asset's
 * descriptor is ready. bitmapToAsset goes the other way, compressing the image to PNG in memory.
 * IO failures are logged through LogHelper; on the reading side they come back as a null result.
 */
package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Wearable;
import com.tencent.qqwearservice.log.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetUtil {
	private static final String TAG = AssetUtil.class.getSimpleName();
	
	/**
	 * The private constructor leaves only the static helpers, so the class is never instantiated.
	 */
	private AssetUtil() {

	}

    /**
     * Decodes the given asset into a bitmap. Returns null if the asset is null
     * or the asset stream cannot be closed.
     */
    public static Bitmap assetToBitmap(GoogleApiClient googleApiClient, Asset asset) {
        if (asset == null) {
            LogHelper.debug( TAG, 2, "Asset must be non-null");
            return null;
        }
        Bitmap bitmap = null;
        // convert asset into a file descriptor and block until it's ready
        InputStream assetInputStream = null;
        try {
            assetInputStream =
                    Wearable.DataApi.getFdForAsset(googleApiClient, asset).await()
                    .getInputStream();
            if (assetInputStream != null) {
                // BitmapFactory returns null when the bytes are not a decodable image, so callers
                // can get null even for a non-null asset.
                bitmap = BitmapFactory.decodeStream(assetInputStream);
            }
        } finally {
            // Closing in finally releases the stream even if decoding throws. A close failure
            // discards the decoded bitmap, and because the return sits inside finally it also
            // replaces any exception the try block threw.
            if (assetInputStream != null) {
                try {
                    assetInputStream.close();
                } catch (IOException e) {
                    LogHelper.error( TAG, 2, "", e);
                    return null;
                }
            }
        }
        return bitmap;
    }

    /**
     * Utility method to generate an Asset from a provided bitmap image, and return the
     * generated Assets.
     *
     * @see #assetToBitmap
     */
    public static Asset bitmapToAsset(Bitmap mBitmap) {
    	Asset asset = null;
        ByteArrayOutputStream byteStream = null;
        try {
            byteStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output. The whole
            // encoded image is held in memory before it becomes an Asset.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
            asset = Asset.createFromBytes(byteStream.toByteArray());
        } finally {
            if (null != byteStream) {
                try {
                    // Closing a ByteArrayOutputStream has no effect on its contents, so an
                    // exception here is only logged and the asset built above is still returned.
                    byteStream.close();
                } catch (IOException e) {
                    LogHelper.error( TAG, 2, "", e);
                }
            }
        }
        return asset;
    }
    
    /**
     * Reads the whole asset into a byte array and, like assetToBitmap, blocks on await. It returns
     * null if no stream is available, a read fails or either stream fails to close. Callers must
     * pass a non-null asset; GetEmotionResponse checks for one before calling.
     */
    public static byte[] assetToBytes(GoogleApiClient googleApiClient, Asset asset) {
        // convert asset into a file descriptor and block until it's ready
        InputStream assetInputStream = null;
        ByteArrayOutputStream o = null;
        byte[] bytes = null;
        try {
            assetInputStream =
                    Wearable.DataApi.getFdForAsset(googleApiClient, asset).await()
                    .getInputStream();
            if (assetInputStream == null) {
                return null;
            }
            o = new ByteArrayOutputStream();
            byte[] byteArray = new byte[2048];
            // read returns the number of bytes it filled, up to 2048, or -1 at end of stream. Only
            // that count is copied, so a final partial chunk of 500 bytes adds exactly 500.
            for (int i = 0 ; (i = assetInputStream.read(byteArray)) != -1 ;) {
            	o.write(byteArray, 0, i);
            }
            bytes = o.toByteArray();
        } catch (IOException e) {
            LogHelper.error( TAG, 2, "", e);
            return null;
        } finally {
            if (assetInputStream != null) {
                try {
                    assetInputStream.close();
                } catch (IOException e) {
                    LogHelper.error( TAG, 2, "", e);
                    return null;
                }
            }
            if(o != null){
            	try {
					o.close();
				} catch (IOException e) {
					LogHelper.error( TAG, 2, "", e);
					return null;
				}
            }
        }
        return bytes;
    }
}
