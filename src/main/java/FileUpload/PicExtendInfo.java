package FileUpload;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class PicExtendInfo extends JceStruct {
    public Map<String, String> mapParams = null;
    public Map<String, String> mapExif = null;
    static Map<String, String> cache_mapParams;
    static Map<String, String> cache_mapExif;

    public PicExtendInfo() {
    }

    public void writeTo(JceOutputStream os) {
        if (mapParams != null) {
            os.write(mapParams, 0);
        }
        if (mapExif != null) {
            os.write(mapExif, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_mapParams == null) {
            cache_mapParams = new HashMap<String, String>();
            cache_mapParams.put("", "");
        }
        mapParams = (Map<String, String>) is.read(cache_mapParams, 0, false);
        if (cache_mapExif == null) {
            cache_mapExif = new HashMap<String, String>();
            cache_mapExif.put("", "");
        }
        mapExif = (Map<String, String>) is.read(cache_mapExif, 1, false);
    }
}
