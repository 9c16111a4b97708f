package com.syteria.network.uploader;

import com.tencent.upload.uinterface.IUploadLog;

/** The feeds module's log for the upload service. */
public class QzoneUploadLog implements IUploadLog {
}
