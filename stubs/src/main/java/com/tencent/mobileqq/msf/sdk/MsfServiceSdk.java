// Stand-in for the messaging framework's link to its service process: carries each request to the
// in-process server stand-in (localserver.LocalServer) on one worker thread, and hands the reply,
// and each push for a signed-in account, to the receiver that account registered. The notification
// commands are the framework's own work: it posts or cancels the app's notification itself.
package com.tencent.mobileqq.msf.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import localserver.LocalServer;

public class MsfServiceSdk {
    /** Takes a reply (with its request) or a push (request null) for one account. */
    public interface Receiver {
        void onReceive(ToServiceMsg req, FromServiceMsg resp);
    }

    private static MsfServiceSdk instance;
    /** The process the link belongs to: the base context that the process's applications share. */
    private static Context process;
    private final Map<String, Receiver> receivers = new ConcurrentHashMap<>();
    /** "uin/command" → the receiver of another process of the app that takes that push (the call engine of the process). */
    private static final Map<String, Receiver> proxyReceivers = new ConcurrentHashMap<>();
    private ExecutorService worker;

    /** The link of the running process: a new process (a new application) starts with a link of its own, no account registered. */
    public static synchronized MsfServiceSdk get() {
        BaseApplication app = BaseApplication.getContext();
        Context p = app != null && app.getBaseContext() != null ? app.getBaseContext() : app;
        if (instance == null || p != process) {
            if (instance != null && instance.worker != null) instance.worker.shutdown();
            proxyReceivers.clear(); // the ended process's call engine went with it
            instance = new MsfServiceSdk();
            process = p;
        }
        return instance;
    }

    private synchronized ExecutorService worker() {
        if (worker == null) worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "msf-service"));
        return worker;
    }

    /** The account's pushes go to receiver from now on. */
    public void registerReceiver(String uin, Receiver receiver) {
        receivers.put(uin, receiver);
    }

    public void unregisterReceiver(String uin) {
        receivers.remove(uin);
    }

    /** The account's pushes of cmd go to receiver instead (a proxy push to another process). */
    public void registerProxyReceiver(String uin, String cmd, Receiver receiver) {
        proxyReceivers.put(uin + "/" + cmd, receiver);
    }

    public boolean hasProxyReceiver(String uin, String cmd) {
        return proxyReceivers.containsKey(uin + "/" + cmd);
    }

    public void unregisterProxyReceiver(String uin, String cmd) {
        proxyReceivers.remove(uin + "/" + cmd);
    }

    /**
     * Serves req at the server and, unless the request asks for no answer, hands back its reply. The link of a process
     * that ended (a new one took its place) carries nothing.
     */
    public void sendMsg(ToServiceMsg req, Receiver receiver) {
        synchronized (MsfServiceSdk.class) {
            if (this != instance) return;
        }
        if (notification(req)) return;
        worker().execute(() -> {
            FromServiceMsg resp = LocalServer.get().handle(req);
            if (req.isNeedCallback() && receiver != null) receiver.onReceive(req, resp);
        });
    }

    /** The ids (the app's icons) of the new-message and the idle notification, which the app cancels itself too. */
    private static final int MSG_NOTIFICATION = 2130838350, IDLE_NOTIFICATION = 2130838349;

    /**
     * CMD_SHOW_NOTIFIYCATION / CMD_IDLE_NOTIFIYCATION post the notification of the request's extras ("cmds": ticker,
     * title, text; "intent"; "bitmap"), CMD_STOP_NOTIFIYCATION cancels both; false for any other command.
     */
    private static boolean notification(ToServiceMsg req) {
        String cmd = req.getServiceCmd();
        boolean show = "CMD_SHOW_NOTIFIYCATION".equals(cmd), idle = "CMD_IDLE_NOTIFIYCATION".equals(cmd);
        if (!show && !idle && !"CMD_STOP_NOTIFIYCATION".equals(cmd)) return false;
        Context c = BaseApplication.getContext();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!show && !idle) {
            nm.cancel(MSG_NOTIFICATION);
            nm.cancel(IDLE_NOTIFICATION);
            return true;
        }
        nm.createNotificationChannel(new NotificationChannel("msf", "msf", NotificationManager.IMPORTANCE_DEFAULT));
        String[] cmds = req.extraData.getStringArray("cmds");
        Intent intent = req.extraData.getParcelable("intent");
        int id = show ? MSG_NOTIFICATION : IDLE_NOTIFICATION;
        Notification.Builder b = new Notification.Builder(c, "msf").setSmallIcon(id).setTicker(cmds[0]).setContentTitle(cmds[1])
                .setContentText(cmds[2]).setLargeIcon((Bitmap) req.extraData.getParcelable("bitmap")).setAutoCancel(show).setOngoing(idle);
        if (intent != null) b.setContentIntent(PendingIntent.getActivity(c, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(id, b.build());
        return true;
    }

    /** Hands a server push to the account's receiver; dropped while the account is not signed in. */
    public void push(FromServiceMsg msg) {
        worker().execute(() -> {
            Receiver r = proxyReceivers.get(msg.getUin() + "/" + msg.getServiceCmd());
            if (r == null) r = receivers.get(msg.getUin());
            if (r != null) r.onReceive(null, msg);
        });
    }

    /** Ends the link: pending work is dropped and no account receives any more (the app's other processes keep theirs). */
    public synchronized void stopMsfService() {
        if (worker != null) worker.shutdownNow();
        worker = null;
        receivers.clear();
    }
}
