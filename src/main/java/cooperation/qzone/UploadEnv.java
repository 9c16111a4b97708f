package cooperation.qzone;

import com.tencent.upload.uinterface.IUploadEnv;

/** The app's environment as the upload service sees it. */
public class UploadEnv implements IUploadEnv {
}
