// Stand-in for the upload SDK of the feeds module: the app's log for the service, handed to
// UploadServiceBuilder.init; the stand-in logs nothing.
package com.tencent.upload.uinterface;

public interface IUploadLog {
}
