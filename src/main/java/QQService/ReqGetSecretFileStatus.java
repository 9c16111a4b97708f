package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class ReqGetSecretFileStatus extends JceStruct {
    public SecretFileReqHeader stHeader = null;
    public ArrayList<SecretInfo> vSecretInfo = null;
    static SecretFileReqHeader cache_stHeader;
    static ArrayList<SecretInfo> cache_vSecretInfo;

    public ReqGetSecretFileStatus() {
    }

    public ReqGetSecretFileStatus(SecretFileReqHeader stHeader, ArrayList<SecretInfo> vSecretInfo) {
        this.stHeader = stHeader;
        this.vSecretInfo = vSecretInfo;
    }

    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        if (vSecretInfo != null) {
            os.write(vSecretInfo, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_stHeader == null) {
            cache_stHeader = new SecretFileReqHeader();
        }
        stHeader = (SecretFileReqHeader) is.read(cache_stHeader, 0, false);
        if (cache_vSecretInfo == null) {
            cache_vSecretInfo = new ArrayList<SecretInfo>();
            cache_vSecretInfo.add(new SecretInfo());
        }
        vSecretInfo = (ArrayList<SecretInfo>) is.read(cache_vSecretInfo, 1, false);
    }
}
