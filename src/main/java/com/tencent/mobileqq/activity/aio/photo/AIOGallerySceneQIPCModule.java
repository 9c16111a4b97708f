/*
 * Cross-process entry point for the large-picture viewer: it receives actions named by strings,
 * each with a parcelled picture message, and handles delete, add-as-favourite-emoticon and
 * save-to-local. The constructor captures the current top activity and its app and builds a
 * handler whose callback does deletions, plus a save presenter; with no top activity none of these
 * are built. Deletion is posted to the handler, the other two actions run directly in onCall, and
 * every path returns null.
 */
package com.tencent.mobileqq.activity.aio.photo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.mobileqq.qipc.QIPCModule;
import com.tencent.mobileqq.transfile.AbsDownloader;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.mobileqq.util.HandlerFactory;
import com.tencent.mobileqq.util.HandlerFactory$HandlerCallback;
import com.tencent.mobileqq.utils.file.PicSavePresenter;
import com.tencent.qphone.base.util.QLog;

import eipc.EIPCResult;

import mqq.app.AppRuntime;

/**
 * 大图浏览界面QIPC
 */
public class AIOGallerySceneQIPCModule extends QIPCModule {


    public final String tag = "AIOGallerySceneQIPCModule";
    /**
     * Message code shared with the deleter, which acts only on what == 1.
     */
    private final int callbackId = 1;
    private Handler handler;
    BaseActivity activity;
    QQAppInterface app;
    private HandlerFactory$HandlerCallback handlerCallback;
    private PicSavePresenter picSavePresenter;

    public AIOGallerySceneQIPCModule() {
        super("aio_gallery_scene_interface");
        // 获取进程中正在运行的activity
        activity = BaseActivity.sTopActivity;
        // With no top activity the handler and presenter stay null; onCall then returns early, so
        // neither is used.
        if (activity == null) {
            return;
        }
        AppRuntime appRuntime = activity.getAppRuntime();
        // app stays null when the runtime is another type; the handler and presenter are still
        // built.
        if (appRuntime instanceof QQAppInterface) {
            app = (QQAppInterface) appRuntime;
        }
        handlerCallback = new AIOGallerySceneQIPCModule$HandlerCallbackSupplier(this);
        handler = new HandlerFactory().createHandler(handlerCallback);
        picSavePresenter = new PicSavePresenter(new AIOGallerySceneQIPCModule$ModulePicSaveView(this));
    }


    @Override
    public EIPCResult onCall(String action, Bundle bundle, int ipcCallbackId) {
        if (QLog.isColorLevel()) {
            QLog.i(tag, 2, "onCall s: " + action);
        }
        if (activity == null) {
            return null;
        }
        // The app is looked up again on each call instead of using the field, and the call is
        // dropped when it is not a QQAppInterface.
        AppRuntime appRuntime = activity.getAppRuntime();
        QQAppInterface app = null;
        if (appRuntime instanceof QQAppInterface) {
            app = (QQAppInterface) appRuntime;
        }
        if (app == null) {
            return null;
        }
        // The class loader must be set before reading the parcelable, or the bundle cannot rebuild
        // a MessageForPic sent from another process.
        bundle.setClassLoader(MessageForPic.class.getClassLoader());
        MessageForPic message = bundle.getParcelable("pic_message");
        // Deletion goes through the handler so it runs on the handler's thread; a null message is
        // still posted and is then rejected by the deleter.
        if ("event_del_aio_msg".equals(action)) {
            Message msg = handler.obtainMessage(callbackId);
            msg.obj = message;
            msg.sendToTarget();
        } else if ("event_add_favourite".equals(action)) {
            // 添加收藏
            if (message == null) {
                QLog.e(tag, 1, "add favourite,message is null");
                return null;
            }
            // The local cache path for the picture's URL is what gets added as a favourite.
            String urlKey = AbsDownloader.getFilePath(URLDrawableHelper.getURL(message, 1).toString());
            // The activity serves as context and the app is passed twice; the callback syncs
            // favourite emoticons when it handles its message.
            AIOGalleryUtils.addFavEmotion(activity, app, urlKey, null, 0, new AIOGallerySceneQIPCModule$FavEmotionSyncCallback(this, app, activity, null, null, 0, app));
        } else if ("event_save_to_local".equals(action)) {
            // 保存到本地
            if (message == null) {
                QLog.e(tag, 1, "save to local,message is null");
                return null;
            }
            // The file path comes from the bundle, the md5 from the message.
            String path = bundle.getString("pic_path");
            String md5 = message.md5;
            picSavePresenter.saveAioPic(path, md5);
        }
        return null;
    }
}
