package com.syteria.network.uploader;

import com.tencent.upload.uinterface.IUploadConfig;

/** The feeds module's settings of the upload service. */
public class QzoneUploadConfig implements IUploadConfig {
}
