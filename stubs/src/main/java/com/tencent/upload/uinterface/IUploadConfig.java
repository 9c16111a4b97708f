// Stand-in for the upload SDK of the feeds module: the app's settings of the service, handed to
// UploadServiceBuilder.init; the stand-in needs none of them.
package com.tencent.upload.uinterface;

public interface IUploadConfig {
}
