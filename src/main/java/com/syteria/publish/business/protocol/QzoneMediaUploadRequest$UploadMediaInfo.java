/*
 * Holds one media item's upload state: wrapper, list positions, local file and cover paths, and
 * the server response saved on success.
 */
package com.syteria.publish.business.protocol;

import com.qq.taf.jce.JceStruct;
import com.syteria.publish.ui.model.MediaWrapper;

class QzoneMediaUploadRequest$UploadMediaInfo {
    MediaWrapper mediaWrapper;
    int index;
    int uploadIndex;
    String coverPath;
    JceStruct uploadResponse;
    String filePath;

    final QzoneMediaUploadRequest request;

    QzoneMediaUploadRequest$UploadMediaInfo(QzoneMediaUploadRequest request) {
        this.request = request;
    }
}
