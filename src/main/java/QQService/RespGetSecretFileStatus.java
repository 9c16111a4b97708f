package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class RespGetSecretFileStatus extends JceStruct {
    public SecretFileRespHeader stHeader = null;
    public ArrayList<SecretFileCacheStruct> vSecretFileStatus = null;
    static SecretFileRespHeader cache_stHeader;
    static ArrayList<SecretFileCacheStruct> cache_vSecretFileStatus;

    public RespGetSecretFileStatus() {
    }

    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        if (vSecretFileStatus != null) {
            os.write(vSecretFileStatus, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_stHeader == null) {
            cache_stHeader = new SecretFileRespHeader();
        }
        stHeader = (SecretFileRespHeader) is.read(cache_stHeader, 0, false);
        if (cache_vSecretFileStatus == null) {
            cache_vSecretFileStatus = new ArrayList<SecretFileCacheStruct>();
            cache_vSecretFileStatus.add(new SecretFileCacheStruct());
        }
        vSecretFileStatus = (ArrayList<SecretFileCacheStruct>) is.read(cache_vSecretFileStatus, 1, false);
    }
}
