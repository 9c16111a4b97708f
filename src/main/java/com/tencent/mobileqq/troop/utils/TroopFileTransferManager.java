package com.tencent.mobileqq.troop.utils;

import android.os.Bundle;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.app.FileTransferHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The uploads to and downloads from one troop's files, one manager a troop: the server gives each
 * an address (TroopFile.Upload, TroopFile.Download) and the file goes there or comes from there
 * over HTTP, on a thread of its own. A finished upload refreshes the troop's list; a download
 * lands in the folder of received files. Failures are told through TroopFileError.
 */
public class TroopFileTransferManager {
    public static final String CMD_UPLOAD = "TroopFile.Upload", CMD_DOWNLOAD = "TroopFile.Download";
    private static final Map<Long, TroopFileTransferManager> managers = new HashMap<Long, TroopFileTransferManager>();
    private final QQAppInterface app;
    private final long troopUin;
    private final AtomicInteger transferring = new AtomicInteger();

    private TroopFileTransferManager(QQAppInterface app, long troopUin) {
        this.app = app;
        this.troopUin = troopUin;
    }

    public static synchronized TroopFileTransferManager getMgrByTroopUin(QQAppInterface app, long troopUin) {
        TroopFileTransferManager m = managers.get(troopUin);
        if (m == null || m.app != app) {
            managers.put(troopUin, m = new TroopFileTransferManager(app, troopUin));
        }
        return m;
    }

    /** The uploads and downloads still running. */
    public int getTransferringCount() {
        return transferring.get();
    }

    /** Uploads the files at the paths to the troop. */
    public void uploadFiles(java.util.List paths, boolean unused) {
        for (Object o : paths) {
            final File file = new File((String) o);
            ToServiceMsg msg = request(CMD_UPLOAD, new BusinessObserver() {
                public void onUpdate(int type, boolean isSuccess, Object data) {
                    transfer(isSuccess ? ((Bundle) data).getString("uploadUrl") : null, file, null);
                }
            });
            msg.extraData.putString("fileName", file.getName());
            msg.extraData.putLong("fileSize", file.length());
            send(msg);
        }
    }

    /** Fetches the troop file into the folder of received files; its localPath is set once it is there. */
    public void download(final TroopFileInfo info) {
        final File file = new File(AppConstants.SDCARD_FILE_SAVE_PATH, new File(info.fileName).getName());
        ToServiceMsg msg = request(CMD_DOWNLOAD, new BusinessObserver() {
            public void onUpdate(int type, boolean isSuccess, Object data) {
                transfer(isSuccess ? ((Bundle) data).getString("downloadUrl") : null, file, info);
            }
        });
        msg.extraData.putString("fileId", info.fileId);
        send(msg);
    }

    private ToServiceMsg request(String cmd, BusinessObserver observer) {
        ToServiceMsg msg = app.getFileTransferHandler().createToServiceMsg(cmd, observer);
        msg.extraData.putLong("troopUin", troopUin);
        return msg;
    }

    private void send(ToServiceMsg msg) {
        transferring.incrementAndGet();
        FileTransferHandler handler = app.getFileTransferHandler();
        handler.send(msg);
    }

    /** Runs the upload of file, or the download of info into file, off the main thread. */
    private void transfer(final String url, final File file, final TroopFileInfo info) {
        final boolean upload = info == null;
        if (url == null) {
            done(false, file, info);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                boolean ok;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        if (upload) {
                            c.setRequestMethod("POST");
                            c.setDoOutput(true);
                            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                                copy(in, out);
                            }
                            ok = c.getResponseCode() / 100 == 2;
                        } else {
                            file.getParentFile().mkdirs();
                            ok = c.getResponseCode() / 100 == 2;
                            if (ok) {
                                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                                    copy(in, out);
                                }
                            }
                        }
                    } finally {
                        c.disconnect();
                    }
                } catch (IOException e) {
                    ok = false;
                }
                done(ok, file, info);
            }
        }).start();
    }

    private void done(boolean ok, File file, TroopFileInfo info) {
        transferring.decrementAndGet();
        if (!ok) {
            TroopFileError.report(app, troopUin, info == null ? TroopFileError.ERROR_UPLOAD : TroopFileError.ERROR_DOWNLOAD, file.getName());
        } else if (info == null) {
            TroopFileManager.getMgrByTroopUin(app, troopUin).refresh();
        } else {
            info.localPath = file.getPath();
            TroopFileManager.getMgrByTroopUin(app, troopUin).fileChanged();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
    }
}
