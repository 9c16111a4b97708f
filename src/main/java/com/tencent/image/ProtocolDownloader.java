package com.tencent.image;

import java.io.File;
import java.io.OutputStream;

/**
 * Loads the URLs of one registered scheme (URLDrawableParams.addProtocolDownloader). It either
 * writes the image bytes to the stream, which goes to the disk cache, and returns null, or returns
 * a local file that holds the image.
 */
public interface ProtocolDownloader {
    File downloadImage(OutputStream outStream, DownloadParams downloadParams, URLDrawableHandler handler) throws Exception;

    /** Whether what downloadImage writes is kept in the disk cache. */
    default boolean useDiskCache() {
        return true;
    }
}
