package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class PersonInfoChange extends JceStruct {
    public byte cType = 0;
    public ArrayList<PersonInfoField> vChgField = null;
    static ArrayList<PersonInfoField> cache_vChgField;

    public PersonInfoChange() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cType, 0);
        if (vChgField != null) {
            os.write(vChgField, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        cType = is.read(cType, 0, false);
        if (cache_vChgField == null) {
            cache_vChgField = new ArrayList<PersonInfoField>();
            cache_vChgField.add(new PersonInfoField());
        }
        vChgField = (ArrayList<PersonInfoField>) is.read(cache_vChgField, 1, false);
    }
}
