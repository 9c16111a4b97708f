// Stand-in for the academy's game server (the light app's OIDB packets OidbSvc.0xe0f, 0xe10, 0xe11,
// 0xe12, 0xe14 and 0xe56 of the server stand-in), which is not rebuilt. It plays it plainly from its
// own state: one quiz activity that runs for a week from the server's start (or has ended), with two robot
// players; each account's capacity (given out daily, one more for each task it reports) and reward
// (one more for each award it takes), and its place among its friends by reward. An answer counts
// as passed when it names an option; no match is ever running. Its pushes (0x210 sub-type 0x134)
// tell of the activity or bring a question. Packets are an OIDBSSOPkg whose
// command must be the one of the command name; its body the request, and in the answer the reply.
package localserver;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$RankingItem;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$ReqBody;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$RspBody;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$UserActivityInfo;
import tencent.im.oidb.cmd0xe10.Oidb_0xe10$ReqBody;
import tencent.im.oidb.cmd0xe11.Oidb_0xe11$ReqBody;
import tencent.im.oidb.cmd0xe11.Oidb_0xe11$RspBody;
import tencent.im.oidb.cmd0xe12.Oidb_0xe12$RspBody;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$ActivityRobotInfo;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$ReqBody;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$RspBody;
import tencent.im.oidb.cmd0xe56.Oidb_0xe56$ReqBody;
import tencent.im.oidb.oidb_sso$OIDBSSOPkg;
import tencent.im.s2c.msgtype0x210.submsgtype0x134.submsgtype0x134;

class AcademyServer {
    static final String APP = "com.tencent.watch.qqacademy";
    static final int DAILY_CAPACITY = 10, PK_USING = 2, PK_WIN_GET = 3;
    private static final long[] ROBOTS = { 90001, 90002 };
    private static final String[] ROBOT_NAMES = { "Robot One", "Robot Two" };
    private final LocalServer server;
    /** The activity's window, server seconds: from an hour ago for a week, or ended half an hour ago. */
    long start, end;
    final Map<Long, Integer> capacity = new HashMap<>(), reward = new HashMap<>();

    AcademyServer(LocalServer server) {
        this.server = server;
        run(true);
    }

    void run(boolean running) {
        start = System.currentTimeMillis() / 1000 - 3600;
        end = start + (running ? 7 * 24 * 3600 : 1800);
    }

    private static final Map<String, Integer> COMMANDS = new HashMap<>();
    static {
        COMMANDS.put("OidbSvc.0xe0f", 3599);
        COMMANDS.put("OidbSvc.0xe10", 3600);
        COMMANDS.put("OidbSvc.0xe11", 3601);
        COMMANDS.put("OidbSvc.0xe12", 3602);
        COMMANDS.put("OidbSvc.0xe14", 3604);
        COMMANDS.put("OidbSvc.0xe56", 3670);
    }

    /** The answer packet to the request packet of self under cmd. */
    byte[] answer(LocalServer.Account self, String cmd, byte[] packet) throws InvalidProtocolBufferMicroException {
        oidb_sso$OIDBSSOPkg req = new oidb_sso$OIDBSSOPkg();
        req.mergeFrom(packet);
        if (req.uint32_command.get() != COMMANDS.get(cmd)) throw new IllegalArgumentException("command " + req.uint32_command.get() + " under " + cmd);
        byte[] body = req.bytes_bodybuffer.get().toByteArray(), reply;
        switch (cmd) {
            case "OidbSvc.0xe14": reply = activity(self, body); break;
            case "OidbSvc.0xe0f": reply = userInfo(self, body); break;
            case "OidbSvc.0xe10": {
                Oidb_0xe10$ReqBody r = new Oidb_0xe10$ReqBody();
                r.mergeFrom(body);
                long to = r.uint64_to_uin.get();
                if (!server.hasAccount(to)) throw new IllegalArgumentException("no account " + to);
                capacity.put(to, capacityOf(to) + 1);
                reply = new byte[0];
                break;
            }
            case "OidbSvc.0xe11": {
                Oidb_0xe11$ReqBody r = new Oidb_0xe11$ReqBody();
                r.mergeFrom(body);
                Oidb_0xe11$RspBody rsp = new Oidb_0xe11$RspBody();
                rsp.uint32_req_type.set(r.uint32_req_type.get());
                rsp.bool_is_examination_pass.set(!r.msg_examination_info.rpt_examination_option_no.get().isEmpty());
                reply = rsp.toByteArray();
                break;
            }
            case "OidbSvc.0xe12": {
                Oidb_0xe12$RspBody rsp = new Oidb_0xe12$RspBody();
                rsp.uint32_pk_state.set(0);
                reply = rsp.toByteArray();
                break;
            }
            default: {
                Oidb_0xe56$ReqBody r = new Oidb_0xe56$ReqBody();
                r.mergeFrom(body);
                reward.put(self.uin, rewardOf(self.uin) + 1);
                reply = new byte[0];
                break;
            }
        }
        oidb_sso$OIDBSSOPkg rsp = new oidb_sso$OIDBSSOPkg();
        rsp.uint32_command.set(req.uint32_command.get());
        rsp.uint32_service_type.set(req.uint32_service_type.get());
        rsp.uint32_result.set(0);
        rsp.bytes_bodybuffer.set(ByteStringMicro.copyFrom(reply));
        return rsp.toByteArray();
    }

    private int capacityOf(long uin) {
        return capacity.getOrDefault(uin, DAILY_CAPACITY);
    }

    private int rewardOf(long uin) {
        return reward.getOrDefault(uin, 0);
    }

    /** The account and its friends, most reward first. */
    private List<Long> ranking(LocalServer.Account self) {
        List<Long> list = new ArrayList<>();
        list.add(self.uin);
        list.addAll(self.friends.keySet());
        list.sort((a, b) -> rewardOf(b) != rewardOf(a) ? Integer.compare(rewardOf(b), rewardOf(a)) : Long.compare(a, b));
        return list;
    }

    /** 0xe14: the daily configuration (service type 1) when asked for it, else the activity (service type 0). */
    private byte[] activity(LocalServer.Account self, byte[] body) throws InvalidProtocolBufferMicroException {
        Oidb_0xe14$ReqBody r = new Oidb_0xe14$ReqBody();
        r.mergeFrom(body);
        Oidb_0xe14$RspBody rsp = new Oidb_0xe14$RspBody();
        if (r.bool_fetch_daily_basic_data.get()) {
            rsp.uint32_srv_type.set(1);
            rsp.msg_daily_basic_data.uint32_commplay_frd_num.set(self.friends.size());
            rsp.msg_daily_basic_data.bytes_maintitle.set(ByteStringMicro.copyFromUtf8("Daily quiz"));
            rsp.msg_daily_basic_data.bytes_subtitle.set(ByteStringMicro.copyFromUtf8(self.friends.size() + " friends play"));
            rsp.msg_daily_basic_data.msg_capacity_mgt_rule.uint32_daily_dispatch_capacity.set(DAILY_CAPACITY);
            rsp.msg_daily_basic_data.msg_capacity_mgt_rule.uint32_pk_using_capacity.set(PK_USING);
            rsp.msg_daily_basic_data.msg_capacity_mgt_rule.uint32_pkwin_get_capacity.set(PK_WIN_GET);
            for (int i = 0; i < ROBOTS.length; i++) rsp.msg_daily_basic_data.rpt_msg_robot_info.add(robot(i));
        } else {
            rsp.uint32_srv_type.set(0);
            if (r.bool_fetch_activity_basic_data.get()) {
                rsp.msg_activity_basic_data.bytes_activity_name.set(ByteStringMicro.copyFromUtf8("Quiz week"));
                rsp.msg_activity_basic_data.bytes_activity_subtitle.set(ByteStringMicro.copyFromUtf8("Answer with your friends"));
                rsp.msg_activity_basic_data.rpt_bytes_activity_introduction.add(ByteStringMicro.copyFromUtf8("One question a round"));
                rsp.msg_activity_basic_data.uint64_activity_start_time.set(start);
                rsp.msg_activity_basic_data.uint64_activity_end_time.set(end);
                rsp.msg_activity_basic_data.bytes_activity_remind_subtitle.set(ByteStringMicro.copyFromUtf8("The quiz week has begun"));
                rsp.msg_activity_basic_data.msg_activity_appinfo.bytes_appid.set(ByteStringMicro.copyFromUtf8(APP));
                rsp.msg_activity_basic_data.msg_activity_appinfo.bytes_view.set(ByteStringMicro.copyFromUtf8("main"));
                rsp.msg_activity_basic_data.msg_activity_appinfo.bytes_version.set(ByteStringMicro.copyFromUtf8("1.0.0.1"));
                for (int i = 0; i < ROBOTS.length; i++) rsp.msg_activity_basic_data.rpt_msg_robot_info.add(robot(i));
            }
            if (r.bool_fetch_activity_summary.get()) {
                rsp.msg_activity_summary.uint32_reward.set(rewardOf(self.uin));
                rsp.msg_activity_summary.uint32_ranking.set(ranking(self).indexOf(self.uin) + 1);
            }
        }
        return rsp.toByteArray();
    }

    /** A push of type about the activity (its name and window); a question (type 6) brings its content and options. */
    byte[] push(int type, String content, String... options) {
        submsgtype0x134.MsgBody body = new submsgtype0x134.MsgBody();
        submsgtype0x134.ExaminationActivityPush push = body.msg_examination_activity_push;
        push.uint32_push_type.set(type);
        push.msg_activity_notify.msg_activity_basic_data.bytes_activity_name.set(ByteStringMicro.copyFromUtf8("Quiz week"));
        push.msg_activity_notify.msg_activity_basic_data.uint64_activity_start_time.set(start);
        push.msg_activity_notify.msg_activity_basic_data.uint64_activity_end_time.set(end);
        submsgtype0x134.ExaminationItemInfo item = push.msg_examination_interactive.msg_examination_procedure.msg_cur_examination_item;
        item.uint32_no.set(1);
        item.bytes_content.set(ByteStringMicro.copyFromUtf8(content));
        for (int i = 0; i < options.length; i++) {
            submsgtype0x134.ExaminationItemOption option = new submsgtype0x134.ExaminationItemOption();
            option.uint32_no.set(i + 1);
            option.bytes_content.set(ByteStringMicro.copyFromUtf8(options[i]));
            item.rpt_msg_option.add(option);
        }
        return body.toByteArray();
    }

    private static Oidb_0xe14$ActivityRobotInfo robot(int i) {
        Oidb_0xe14$ActivityRobotInfo robot = new Oidb_0xe14$ActivityRobotInfo();
        robot.uint64_uin.set(ROBOTS[i]);
        robot.bytes_nick.set(ByteStringMicro.copyFromUtf8(ROBOT_NAMES[i]));
        robot.uint32_min_adj_reward.set(i + 1);
        robot.uint32_max_adj_reward.set(4 * (i + 1));
        return robot;
    }

    /** 0xe0f: the account's (and a guest's) capacity, reward and place, and the ranking when asked. */
    private byte[] userInfo(LocalServer.Account self, byte[] body) throws InvalidProtocolBufferMicroException {
        Oidb_0xe0f$ReqBody r = new Oidb_0xe0f$ReqBody();
        r.mergeFrom(body);
        Oidb_0xe0f$RspBody rsp = new Oidb_0xe0f$RspBody();
        List<Long> ranking = ranking(self);
        for (long uin : new long[] { r.uint64_uin.get(), r.uint64_guest_uin.get() }) {
            if (uin == 0) continue;
            if (!server.hasAccount(uin)) throw new IllegalArgumentException("no account " + uin);
            Oidb_0xe0f$UserActivityInfo info = new Oidb_0xe0f$UserActivityInfo();
            info.uint64_uin.set(uin);
            info.msg_user_basic_data.uint32_capacity.set(capacityOf(uin));
            info.msg_user_basic_data.uint32_reward.set(rewardOf(uin));
            info.msg_user_basic_data.uint32_ranking.set(ranking.indexOf(uin) + 1);
            rsp.rpt_msg_user_activity_info.add(info);
        }
        if (r.bool_fetch_ranking_list.get()) {
            for (int i = 0; i < ranking.size(); i++) {
                Oidb_0xe0f$RankingItem item = new Oidb_0xe0f$RankingItem();
                item.uint64_uin.set(ranking.get(i));
                item.bytes_nickname.set(ByteStringMicro.copyFromUtf8(server.accounts.get(ranking.get(i)).nick));
                item.uint32_reward.set(rewardOf(ranking.get(i)));
                item.uint32_ranking.set(i + 1);
                rsp.rpt_msg_ranking_info.add(item);
            }
        }
        return rsp.toByteArray();
    }
}
