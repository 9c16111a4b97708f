package KQQ;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BatchResponse extends JceStruct {
    public int type = 0;
    public int result = 0;

    public BatchResponse() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(type, 0);
        os.write(result, 1);
    }

    public void readFrom(JceInputStream is) {
        type = is.read(type, 0, false);
        result = is.read(result, 1, false);
    }
}
