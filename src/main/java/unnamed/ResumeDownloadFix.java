/*
 * Plugs into the network engine's break-fix hook for a favorites file download. It changes only
 * HTTP requests, and leaves other request types, or a null request or response, as they are.
 */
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
    public void fixRange(NetReq req, NetResp resp) {
        if(req != null && resp != null && (req instanceof HttpNetReq)) {
            HttpNetReq httpReq = (HttpNetReq)req;
            // Received bytes are folded into the offset and then zeroed, so a repeat call before
            // more data arrives adds nothing twice. With offset 1000 and 500 received, the offset
            // becomes 1500 and the header reads bytes=1500-.
            httpReq.rangeOffset = httpReq.rangeOffset + resp.receivedBytes;
            resp.receivedBytes = 0;
            String range = (new StringBuilder()).append("bytes=").append(httpReq.rangeOffset).append("-").toString();
            httpReq.headers.put("Range", range);
            String url = httpReq.url;
            // Everything from the last range= onward is replaced, so a URL ending in range=1000
            // gets range=1500, and any text after that parameter is dropped.
            if(url.contains("range="))
                httpReq.url = (new StringBuilder()).append(url.substring(0, url.lastIndexOf("range="))).append("range=").append(httpReq.rangeOffset).toString();
        }
    }
}
