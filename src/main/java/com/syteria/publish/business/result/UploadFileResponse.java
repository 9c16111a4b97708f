package com.syteria.publish.business.result;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** An uploaded picture of a post: where it is served, its ids and sizes, and the key that ties it to the post. */
public final class UploadFileResponse extends JceStruct {
    public String albumId = "";
    public String photoId = "";
    public String slocId = "";
    public String originId = "";
    public String url = "";
    public int width = 0;
    public int height = 0;
    public int owidth = 0;
    public int oheight = 0;
    public int picType = 0;
    public String clientFakeKey = "";
    public String originUploadUrl = "";

    public UploadFileResponse() {
    }

    public void writeTo(JceOutputStream os) {
        if (albumId != null) {
            os.write(albumId, 0);
        }
        if (photoId != null) {
            os.write(photoId, 1);
        }
        if (slocId != null) {
            os.write(slocId, 2);
        }
        if (originId != null) {
            os.write(originId, 3);
        }
        if (url != null) {
            os.write(url, 4);
        }
        os.write(width, 5);
        os.write(height, 6);
        os.write(owidth, 7);
        os.write(oheight, 8);
        os.write(picType, 9);
        if (clientFakeKey != null) {
            os.write(clientFakeKey, 10);
        }
        if (originUploadUrl != null) {
            os.write(originUploadUrl, 11);
        }
    }

    public void readFrom(JceInputStream is) {
        albumId = is.readString(0, false);
        photoId = is.readString(1, false);
        slocId = is.readString(2, false);
        originId = is.readString(3, false);
        url = is.readString(4, false);
        width = is.read(width, 5, false);
        height = is.read(height, 6, false);
        owidth = is.read(owidth, 7, false);
        oheight = is.read(oheight, 8, false);
        picType = is.read(picType, 9, false);
        clientFakeKey = is.readString(10, false);
        originUploadUrl = is.readString(11, false);
    }
}
