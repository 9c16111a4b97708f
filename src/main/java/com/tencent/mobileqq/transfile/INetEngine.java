package com.tencent.mobileqq.transfile;

/** What the app's transfers hand to the network: here, how a broken download's request is set to go on. */
public interface INetEngine {
    /** Sets a request, after a break, to fetch only what the response has not got yet. */
    interface IBreakDownFix {
        void fixRange(NetReq req, NetResp resp);
    }
}
