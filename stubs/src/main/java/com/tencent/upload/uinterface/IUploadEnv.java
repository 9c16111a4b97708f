// Stand-in for the upload SDK of the feeds module: the app's view of the network, handed to
// UploadServiceBuilder.init; the stand-in reaches the in-process server without it.
package com.tencent.upload.uinterface;

public interface IUploadEnv {
}
