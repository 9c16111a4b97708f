package com.tencent.mobileqq.wear;

import static com.tencent.qqlite.app.ServerLogin.await;

import static org.junit.Assert.assertEquals;

import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.wear2.HostInfoManager;
import com.tencent.qqwearservice.protocols.GetHostInfoRequest;
import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The watch and the phone, each its own app in this process, talk over the wearable data layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class WearLinkJobTest {
    private WearLink link;

    @After
    public void tearDown() {
        if (link != null) link.close();
    }

    /** What a RequestListener is told of one send. */
    static class Outcome implements RequestListener {
        final List<String> events = new ArrayList<>();

        public boolean isRequestValid(Protocol req) { return true; }
        public void onSuccess(Protocol req) { events.add("success"); }
        public void onError(Protocol req, ErrorType type, String msg) { events.add(type.name()); }
        public void onReceive(Protocol resp) { events.add(resp.sessionId); }
    }

    @Test
    public void requestReachesThePhoneAndItsAnswerIsRoutedByCommand() throws Exception {
        HostInfoManager.currentHostUin = "";
        link = WearLink.paired("10001");
        Outcome outcome = new Outcome();
        CommonApplication.wearClient.getSender().send(new GetHostInfoRequest(), outcome);
        await(() -> outcome.events.contains("success"));
        await(() -> "10001".equals(HostInfoManager.currentHostUin)); // get_host_info_result, routed to HostInfoManager
    }

    @Test
    public void sendWithoutAPairedPhoneReportsNetworkError() throws Exception {
        link = WearLink.watchOnly();
        Outcome outcome = new Outcome();
        CommonApplication.wearClient.getSender().send(new GetHostInfoRequest(), outcome);
        await(() -> !outcome.events.isEmpty());
        assertEquals("[NetworkError]", outcome.events.toString());
    }
}
