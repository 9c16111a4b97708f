package KQQ;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class RespBatchProcess extends JceStruct {
    public ArrayList<BatchResponse> batch_response_list = null;
    static ArrayList<BatchResponse> cache_batch_response_list;

    public RespBatchProcess() {
    }

    public void writeTo(JceOutputStream os) {
        if (batch_response_list != null) {
            os.write(batch_response_list, 0);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_batch_response_list == null) {
            cache_batch_response_list = new ArrayList<BatchResponse>();
            cache_batch_response_list.add(new BatchResponse());
        }
        batch_response_list = (ArrayList<BatchResponse>) is.read(cache_batch_response_list, 0, false);
    }
}
