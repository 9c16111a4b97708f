package unnamed;

import com.tencent.mobileqq.favorites.protocal.DownloadFileTask;
import com.tencent.mobileqq.transfile.HttpNetReq;
import com.tencent.mobileqq.transfile.INetEngine;
import com.tencent.mobileqq.transfile.NetReq;
import com.tencent.mobileqq.transfile.NetResp;

public class ResumeDownloadFix implements INetEngine.IBreakDownFix {
    final DownloadFileTask task;

    public ResumeDownloadFix(DownloadFileTask task) {
        this.task = task;
    }

    // moves the request's range start past the bytes already received so the download resumes
    public void fixRange(NetReq netreq, NetResp netresp) {
        if(netreq != null && netresp != null && (netreq instanceof HttpNetReq)) {
            HttpNetReq httpnetreq = (HttpNetReq)netreq;
            httpnetreq.rangeOffset = httpnetreq.rangeOffset + netresp.receivedBytes;
            // receivedBytes is zeroed so the same bytes are not added again on the next fix. For
            // example, offset 1000 with 500 received gives Range bytes=1500-.
            netresp.receivedBytes = 0;
            String range = (new StringBuilder()).append("bytes=").append(httpnetreq.rangeOffset).append("-").toString();
            httpnetreq.headers.put("Range", range);
            String url = httpnetreq.url;
            // A range= parameter in the URL is rewritten to the new offset; anything after the
            // last range= is dropped.
            if(url.contains("range="))
                httpnetreq.url = (new StringBuilder()).append(url.substring(0, url.lastIndexOf("range="))).append("range=").append(httpnetreq.rangeOffset).toString();
        }
    }
}
