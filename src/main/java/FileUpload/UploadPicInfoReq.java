package FileUpload;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class UploadPicInfoReq extends JceStruct {
    public long iBatchID = 0L;
    public MultiPicInfo mutliPicInfo = null;
    public PicExtendInfo stExtendInfo = null;
    public Map<String, String> stExternalMapExt = null;
    public String sExif_CameraMaker = "";
    public String sExif_CameraModel = "";
    public String sExif_Latitude = "";
    public String sExif_LatitudeRef = "";
    public String sExif_Longitude = "";
    public String sExif_LongitudeRef = "";
    public long iUploadTime = 0L;
    public Map<String, String> mapExt = null;
    public int iBusiNessType = 0;
    public byte[] vBusiNessData = null;
    static MultiPicInfo cache_mutliPicInfo;
    static PicExtendInfo cache_stExtendInfo;
    static Map<String, String> cache_stExternalMapExt;
    static Map<String, String> cache_mapExt;

    public UploadPicInfoReq() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(iBatchID, 0);
        if (mutliPicInfo != null) {
            os.write(mutliPicInfo, 1);
        }
        if (stExtendInfo != null) {
            os.write(stExtendInfo, 2);
        }
        if (stExternalMapExt != null) {
            os.write(stExternalMapExt, 3);
        }
        if (sExif_CameraMaker != null) {
            os.write(sExif_CameraMaker, 4);
        }
        if (sExif_CameraModel != null) {
            os.write(sExif_CameraModel, 5);
        }
        if (sExif_Latitude != null) {
            os.write(sExif_Latitude, 6);
        }
        if (sExif_LatitudeRef != null) {
            os.write(sExif_LatitudeRef, 7);
        }
        if (sExif_Longitude != null) {
            os.write(sExif_Longitude, 8);
        }
        if (sExif_LongitudeRef != null) {
            os.write(sExif_LongitudeRef, 9);
        }
        os.write(iUploadTime, 10);
        if (mapExt != null) {
            os.write(mapExt, 11);
        }
        os.write(iBusiNessType, 12);
        if (vBusiNessData != null) {
            os.write(vBusiNessData, 13);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        iBatchID = is.read(iBatchID, 0, false);
        if (cache_mutliPicInfo == null) {
            cache_mutliPicInfo = new MultiPicInfo();
        }
        mutliPicInfo = (MultiPicInfo) is.read(cache_mutliPicInfo, 1, false);
        if (cache_stExtendInfo == null) {
            cache_stExtendInfo = new PicExtendInfo();
        }
        stExtendInfo = (PicExtendInfo) is.read(cache_stExtendInfo, 2, false);
        if (cache_stExternalMapExt == null) {
            cache_stExternalMapExt = new HashMap<String, String>();
            cache_stExternalMapExt.put("", "");
        }
        stExternalMapExt = (Map<String, String>) is.read(cache_stExternalMapExt, 3, false);
        sExif_CameraMaker = is.read(sExif_CameraMaker, 4, false);
        sExif_CameraModel = is.read(sExif_CameraModel, 5, false);
        sExif_Latitude = is.read(sExif_Latitude, 6, false);
        sExif_LatitudeRef = is.read(sExif_LatitudeRef, 7, false);
        sExif_Longitude = is.read(sExif_Longitude, 8, false);
        sExif_LongitudeRef = is.read(sExif_LongitudeRef, 9, false);
        iUploadTime = is.read(iUploadTime, 10, false);
        if (cache_mapExt == null) {
            cache_mapExt = new HashMap<String, String>();
            cache_mapExt.put("", "");
        }
        mapExt = (Map<String, String>) is.read(cache_mapExt, 11, false);
        iBusiNessType = is.read(iBusiNessType, 12, false);
        vBusiNessData = is.read(vBusiNessData, 13, false);
    }
}
