/*
 * Builds analytics reports of one data model and sends them. Nearly every factory method creates a
 * new ReportDC04705DataModel.Builder with a fixed page and module pair. The caller then adds an
 * action and any extra data, calls build with its app interface and passes the model to
 * submitReport, which hands it to WearReportManager.getInstance().report. The class has no fields,
 * and each call returns a fresh builder, so reports share no state. reportAudioVideoSend runs that
 * whole chain in one call, and buildRegisterAllReport alone also reads phone info through a
 * private helper when the builder is created.
 */
package com.tencent.mobileqq.statistics.dc;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.utils.KidInfoUtil;

/**
 * Several module strings repeat under different pages: home under show and store, list under task
 * and rank. show is a page and also a module on aiomore. In those cases only the page tells the
 * reports apart, so keep page and module together when editing.
 */
public class DataReportUtils {
    /**
     * Like most builders below, this sets the page and then the module on a new builder and
     * returns the builder variable itself, not the value the setter chain returns; the caller adds
     * the action and calls build.
     */
    public static ReportDC04705DataModel.Builder buildTiezhiReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aud_vid").setModule("tiezhi");
        return builder;
    }

    /**
     * This is one of five builders on page aud_vid, with modules tiezhi, audio, video, av_select
     * and av_ops. reportAudioVideoSend uses this one for its audio branch.
     */
    public static ReportDC04705DataModel.Builder buildAudioReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aud_vid").setModule("audio");
        return builder;
    }

    /**
     * reportAudioVideoSend uses this builder for its non-audio branch, so any call with isAudio
     * false is reported under module video.
     */
    public static ReportDC04705DataModel.Builder buildVideoReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aud_vid").setModule("video");
        return builder;
    }

    /** The screen that picks an audio or a video call. */
    public static ReportDC04705DataModel.Builder callSelectReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aud_vid").setModule("av_select");
        return builder;
    }

    /**
     * av_ops is the last aud_vid module; it is separate from av_select, so the two never merge in
     * reports even though they share a page.
     */
    public static ReportDC04705DataModel.Builder buildAvOpsReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aud_vid").setModule("av_ops");
        return builder;
    }

    /**
     * Completes and sends a report in one call. isAudio selects both the module and the action,
     * and the two always stay paired: true gives audio with audio_send, and false gives video with
     * video_send. jsonData is set as the extra data as passed. The same qq is used both to build
     * the model and to submit it.
     */
    public static void reportAudioVideoSend(QQAppInterface qq, boolean isAudio, String jsonData) {
        if (isAudio) {
            // Example: reportAudioVideoSend(qq, true, json) yields page aud_vid, module audio,
            // action audio_send and extra data json, then submits that model with qq.
            submitReport(qq, buildAudioReport().setAction("audio_send").setExtraData(jsonData).build(qq));
        } else {
            submitReport(qq, buildVideoReport().setAction("video_send").setExtraData(jsonData).build(qq));
        }
    }

    /**
     * frilist is used by this builder only; fri_list is its single module.
     */
    public static ReportDC04705DataModel.Builder buildFriendListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("frilist").setModule("fri_list");
        return builder;
    }

    /**
     * This is the first of five builders on page newfri, with modules addway, findaccount, touch,
     * addgroup and facetoface; they differ only by module.
     */
    public static ReportDC04705DataModel.Builder buildAddWayReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("newfri").setModule("addway");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildFindAccountReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("newfri").setModule("findaccount");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildTouchReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("newfri").setModule("touch");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildAddGroupReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("newfri").setModule("addgroup");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildFaceToFaceReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("newfri").setModule("facetoface");
        return builder;
    }

    /**
     * Shares page aioset with buildC2cAioSetReport and buildGroNameReport, which sit apart from it
     * further down the file.
     */
    public static ReportDC04705DataModel.Builder buildGroupAioSetReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aioset").setModule("groaioset");
        return builder;
    }

    /**
     * report delegates here directly. The model and app are passed on unchanged to the
     * WearReportManager singleton, and nothing in this method checks either one first.
     */
    public static void submitReport(AppInterface app, ReportDC04705DataModel model) {
        WearReportManager.getInstance().report(app, model);
    }

    /** A report of no page or module; the caller names its operation. */
    public static ReportDC04705DataModel.Builder newReport() {
        // Gives the same result as newBuilder: a builder with neither page nor module set, which
        // the caller fills in before build.
        return new ReportDC04705DataModel.Builder();
    }

    // Falls back to a fixed marker when the application instance is not available
    private static String getPhoneNumberForReport() {
        // The application is looked up on every call and is not cached. A builder made before the
        // application instance exists gets the marker, and one made later gets the real value.
        BaseApplicationImpl app = BaseApplicationImpl.getApplication();
        if (app != null) {
            // Uses the second element of the array that KidInfoUtil.getPhoneNumber returns. That
            // array must have at least two entries, or the index throws
            // ArrayIndexOutOfBoundsException. The first entry is not read here.
            return KidInfoUtil.getPhoneNumber(app)[1];
        }
        return "phoneNumber:-1";
    }

    /**
     * Page register_login has two modules, numbers and register_login_all. Neither one adds phone
     * info, unlike buildRegisterAllReport.
     */
    public static ReportDC04705DataModel.Builder buildNumbersReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("register_login").setModule("numbers");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildRegisterLoginAllReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("register_login").setModule("register_login_all");
        return builder;
    }

    /**
     * The only builder in the class that sets phone info; reg_flow on the same register page does
     * not.
     */
    public static ReportDC04705DataModel.Builder buildRegisterAllReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("register").setModule("reg_all");
        // The value is fixed when the builder is created, not when it is built or sent, so a
        // builder kept and reused later still carries that first value or marker.
        builder.setPhoneInfo(getPhoneNumberForReport());
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildRegisterFlowReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("register").setModule("reg_flow");
        return builder;
    }

    /**
     * Four builders share page login, with modules login_all, scan_login, verify_login and
     * direct_login.
     */
    public static ReportDC04705DataModel.Builder buildLoginAllReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("login").setModule("login_all");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildScanLoginReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("login").setModule("scan_login");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildVerifyLoginReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("login").setModule("verify_login");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildDirectLoginReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("login").setModule("direct_login");
        return builder;
    }

    /**
     * Page message is separate from page messagelist, which the next two builders use, so sys_msg
     * and sysmsg_list are distinct reports.
     */
    public static ReportDC04705DataModel.Builder buildSysMsgReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("message").setModule("sys_msg");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildMsgListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("messagelist").setModule("msg_list");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildSysMsgListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("messagelist").setModule("sysmsg_list");
        return builder;
    }

    /**
     * This is the private-chat counterpart of buildGroupAioSetReport; both use page aioset, and
     * only the module, c2caioset or groaioset, differs.
     */
    public static ReportDC04705DataModel.Builder buildC2cAioSetReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aioset").setModule("c2caioset");
        return builder;
    }

    /**
     * Starts the run of page allinone builders, which ends at buildAioShurufaReport; all of them
     * differ only by module.
     */
    public static ReportDC04705DataModel.Builder buildAlbumReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("album");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildAioSeeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("aio_see");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildAioCheckReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("aio_check");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildAioHistoryReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("aio_history");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildEmojiReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("emoji");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildColPictureReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("col_picture");
        return builder;
    }

    /**
     * The c2c_ and gro_ pairs here and on page aiomore share a page, so the module prefix is the
     * only field that separates the two kinds.
     */
    public static ReportDC04705DataModel.Builder buildC2cDelNewsReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("c2c_delnews");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildGroDelNewsReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("gro_delnews");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildC2cEmpNewsReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("c2c_empnews");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildGroEmpNewsReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("gro_empnews");
        return builder;
    }

    /**
     * pub_trans and rec_trans, like pub_wd and rec_wd below, are paired modules on the same page;
     * swapping the prefixes would swap the reported side.
     */
    public static ReportDC04705DataModel.Builder buildPubTransReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("pub_trans");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildRecTransReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("rec_trans");
        return builder;
    }

    /**
     * Module withdraw stands alone, next to the prefixed pub_wd and rec_wd; these are three
     * distinct modules on page allinone.
     */
    public static ReportDC04705DataModel.Builder buildWithdrawReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("withdraw");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildPubWdReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("pub_wd");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildRecWdReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("rec_wd");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildEmojiRecomReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("emoji_recom");
        return builder;
    }

    /**
     * newImeReport returns this method's result, so both names yield page allinone with module
     * aio_shurufa.
     */
    public static ReportDC04705DataModel.Builder buildAioShurufaReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("allinone").setModule("aio_shurufa");
        return builder;
    }

    /**
     * Page own has three modules: own_home, own_settings and own_qrcode.
     */
    public static ReportDC04705DataModel.Builder buildOwnHomeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("own").setModule("own_home");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildOwnSettingsReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("own").setModule("own_settings");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildOwnQrcodeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("own").setModule("own_qrcode");
        return builder;
    }

    /**
     * Page sports has five modules: spt_home, spt_list, spt_todaylike, km_list and km_acclike.
     */
    public static ReportDC04705DataModel.Builder buildSptHomeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("sports").setModule("spt_home");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildSptListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("sports").setModule("spt_list");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildSptTodayLikeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("sports").setModule("spt_todaylike");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildKmListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("sports").setModule("km_list");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildKmAccLikeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("sports").setModule("km_acclike");
        return builder;
    }

    /**
     * Seven builders share page trend, with modules tre_home through tre_commd; each sets only
     * page and module.
     */
    public static ReportDC04705DataModel.Builder buildTreHomeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("trend").setModule("tre_home");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildTreNewsReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("trend").setModule("tre_news");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildTreListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("trend").setModule("tre_list");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildTreReleaseReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("trend").setModule("tre_release");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildTreMySpaceReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("trend").setModule("tre_myspace");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildTreTimeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("trend").setModule("tre_time");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildTreCommdReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("trend").setModule("tre_commd");
        return builder;
    }

    /**
     * Page inter has two modules, gender and sele_gender; they are separate modules on the same
     * page.
     */
    public static ReportDC04705DataModel.Builder buildGenderReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("inter").setModule("gender");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildSeleGenderReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("inter").setModule("sele_gender");
        return builder;
    }

    /**
     * Page show has nine modules, starting here. home is the same module string that
     * buildStoreHomeReport uses, and only page show or store separates them.
     */
    public static ReportDC04705DataModel.Builder buildShowHomeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("show").setModule("home");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildShowShareReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("show").setModule("share");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildShowCoinReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("show").setModule("coin");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildShowGradeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("show").setModule("grade");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildShowMoreReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("show").setModule("more");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildShowCapReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("show").setModule("show_cap");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildShowMomatureReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("show").setModule("show_momature");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildShowSuccessReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("show").setModule("show_success");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildShowAgainReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("show").setModule("show_again");
        return builder;
    }

    /**
     * Example of the shared module: this builder gives store with home, while buildShowHomeReport
     * gives show with home.
     */
    public static ReportDC04705DataModel.Builder buildStoreHomeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("store").setModule("home");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildStorePayReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("store").setModule("pay");
        return builder;
    }

    /**
     * Module list is also used by buildRankListReport; page task or rank is what separates the two
     * reports.
     */
    public static ReportDC04705DataModel.Builder buildTaskListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("task").setModule("list");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildRankListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("rank").setModule("list");
        return builder;
    }

    /**
     * Page manage is used by this builder only.
     */
    public static ReportDC04705DataModel.Builder buildManageBindReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("manage").setModule("bind");
        return builder;
    }

    /**
     * Page aiomore has twelve modules, from picture here down to show in buildAioMoreShowReport.
     */
    public static ReportDC04705DataModel.Builder buildAioMorePictureReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("picture");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildAioMorePhotoReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("photo");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildC2cAioMoreReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("c2c_aiomore");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildGroAioMoreReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("gro_aiomore");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildC2cRegifSendReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("c2c_regifsend");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildC2cRecolGifReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("c2c_recolgif");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildGroRegifSendReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("gro_regifsend");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildGroRecolGifReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("gro_recolgif");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildC2cColSendReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("c2c_colsend");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildGroColSendReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("gro_colsend");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildDelColReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("delcol");
        return builder;
    }

    /**
     * The module show here is the same string that names a page elsewhere in this class; it is
     * reported here as a module of aiomore.
     */
    public static ReportDC04705DataModel.Builder buildAioMoreShowReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aiomore").setModule("show");
        return builder;
    }

    /**
     * Page userset has two modules, edit_name and edit_head.
     */
    public static ReportDC04705DataModel.Builder buildEditNameReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("userset").setModule("edit_name");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildEditHeadReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("userset").setModule("edit_head");
        return builder;
    }

    /**
     * Sits between the userset and vote builders but uses page aioset, like buildGroupAioSetReport
     * and buildC2cAioSetReport.
     */
    public static ReportDC04705DataModel.Builder buildGroNameReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("aioset").setModule("gro_name");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildVoteDetailReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("vote").setModule("vote_detail");
        return builder;
    }

    /**
     * Page homework has a detail and a list module, as page notice below does; the order of the
     * methods in the file does not affect the values.
     */
    public static ReportDC04705DataModel.Builder buildHomeworkDetailReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("homework").setModule("homework_detail");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildHomeworkListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("homework").setModule("homework_list");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildNoticeListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("notice").setModule("notice_list");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildNoticeDetailReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("notice").setModule("notice_detail");
        return builder;
    }

    /**
     * Page messet has two modules, messet_home and messet_contop.
     */
    public static ReportDC04705DataModel.Builder buildMessetHomeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("messet").setModule("messet_home");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildMessetContopReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("messet").setModule("messet_contop");
        return builder;
    }

    /**
     * Page college is used by this builder only, with module chall_end.
     */
    public static ReportDC04705DataModel.Builder buildChallEndReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("college").setModule("chall_end");
        return builder;
    }

    /**
     * Page nominate has two modules, nom_home and nom_addfrid.
     */
    public static ReportDC04705DataModel.Builder buildNomHomeReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("nominate").setModule("nom_home");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildNomAddFridReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("nominate").setModule("nom_addfrid");
        return builder;
    }

    /**
     * The page string babyQ is mixed case and is passed to setPage exactly as written, as are the
     * ba_ modules.
     */
    public static ReportDC04705DataModel.Builder buildBabyMesListReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("babyQ").setModule("ba_meslist");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildBabyMessageReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("babyQ").setModule("ba_message");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildFeedsClickReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("feeds").setModule("feeds_click");
        return builder;
    }

    public static ReportDC04705DataModel.Builder buildContactLookReport() {
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("contact").setModule("look");
        return builder;
    }

    // The names some screens use for the builders and the submit above.
    public static void report(AppInterface app, ReportDC04705DataModel model) {
        // Calling report has the same effect as calling submitReport with the same arguments; no
        // step is added.
        submitReport(app, model);
    }

    /** A report from a screen that has only its context: the account of the application's runtime. */
    public static void submitReport(android.content.Context context, ReportDC04705DataModel model) {
        // Builder.runtimeOf turns the context into the runtime to report under, and the model is
        // passed on to submitReport unchanged.
        submitReport(ReportDC04705DataModel.Builder.runtimeOf(context), model);
    }

    // The OCR screens' exposure and click events.
    public static ReportDC04705DataModel.Builder newExposureItem() {
        // Unlike most builders here, this returns the value of the setter chain directly rather
        // than a builder held in a variable.
        return new ReportDC04705DataModel.Builder().setPage("ocr").setModule("exposure");
    }

    public static ReportDC04705DataModel.Builder newClickItem() {
        // Same page as newExposureItem; only the module click differs.
        return new ReportDC04705DataModel.Builder().setPage("ocr").setModule("click");
    }

    public static ReportDC04705DataModel.Builder newBuilder() {
        // A blank builder, equal in effect to newReport; the caller sets the page and module
        // before build.
        return new ReportDC04705DataModel.Builder();
    }

    public static ReportDC04705DataModel.Builder newImeReport() {
        // Delegates rather than repeating the page and module, so any change to
        // buildAioShurufaReport applies here too.
        return buildAioShurufaReport();
    }

    /** A troop or discussion member's page. */
    public static ReportDC04705DataModel.Builder groupMemberBuilder() {
        // Page group is used by no other builder in this class; gromember is its only module.
        ReportDC04705DataModel.Builder builder = new ReportDC04705DataModel.Builder();
        builder.setPage("group").setModule("gromember");
        return builder;
    }
}
