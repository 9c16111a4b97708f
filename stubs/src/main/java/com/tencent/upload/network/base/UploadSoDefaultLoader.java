// Stand-in for the upload SDK of the feeds module: the loader of the SDK's native library, which
// the stand-in doesn't have.
package com.tencent.upload.network.base;

public class UploadSoDefaultLoader {
}
