package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SecretFileCacheStruct extends JceStruct {
    public SecretInfo info = null;
    public SecretFileStatus status = null;
    static SecretInfo cache_info;
    static SecretFileStatus cache_status;

    public SecretFileCacheStruct() {
    }

    public void writeTo(JceOutputStream os) {
        if (info != null) {
            os.write(info, 0);
        }
        if (status != null) {
            os.write(status, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        if (cache_info == null) {
            cache_info = new SecretInfo();
        }
        info = (SecretInfo) is.read(cache_info, 0, false);
        if (cache_status == null) {
            cache_status = new SecretFileStatus();
        }
        status = (SecretFileStatus) is.read(cache_status, 1, false);
    }
}
