package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PersonInfoField extends JceStruct {
    public long uField = 0L;

    public PersonInfoField() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uField, 0);
    }

    public void readFrom(JceInputStream is) {
        uField = is.read(uField, 0, false);
    }
}
