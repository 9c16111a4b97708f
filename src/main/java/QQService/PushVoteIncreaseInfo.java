package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PushVoteIncreaseInfo extends JceStruct {
    public int iIncrement = 0;

    public PushVoteIncreaseInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(iIncrement, 0);
    }

    public void readFrom(JceInputStream is) {
        iIncrement = is.read(iIncrement, 0, false);
    }
}
