package com.tencent.mobileqq.troop.utils;

import android.os.Bundle;

import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.app.FileTransferHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The files of one troop as the server lists them (TroopFile.GetList), one manager a troop. Its
 * observers hear each new list (and each failed refresh, with a null argument).
 */
public class TroopFileManager extends Observable {
    public static final String CMD_LIST = "TroopFile.GetList";
    private static final Map<Long, TroopFileManager> managers = new HashMap<Long, TroopFileManager>();
    private final QQAppInterface app;
    private final long troopUin;
    private final List<TroopFileInfo> files = new ArrayList<TroopFileInfo>();

    private TroopFileManager(QQAppInterface app, long troopUin) {
        this.app = app;
        this.troopUin = troopUin;
    }

    public static synchronized TroopFileManager getMgrByTroopUin(QQAppInterface app, long troopUin) {
        TroopFileManager m = managers.get(troopUin);
        if (m == null || m.app != app) {
            managers.put(troopUin, m = new TroopFileManager(app, troopUin));
        }
        return m;
    }

    public void registerObserver(Observer observer) {
        addObserver(observer);
    }

    public void unregisterObserver(Observer observer) {
        deleteObserver(observer);
    }

    /** The screen is gone: nobody hears the lists any more. */
    public void release() {
        deleteObservers();
    }

    public synchronized int getFileCount() {
        return files.size();
    }

    public synchronized List<TroopFileInfo> getFiles() {
        return new ArrayList<TroopFileInfo>(files);
    }

    /** A file of the list changed (it was fetched): the observers hear the list again. */
    public void fileChanged() {
        setChanged();
        notifyObservers(getFiles());
    }

    /** Asks the server for the troop's files. */
    public void refresh() {
        FileTransferHandler handler = app.getFileTransferHandler();
        com.tencent.qphone.base.remote.ToServiceMsg msg = handler.createToServiceMsg(CMD_LIST, new BusinessObserver() {
            public void onUpdate(int type, boolean isSuccess, Object data) {
                onList(isSuccess, (Bundle) data);
            }
        });
        msg.extraData.putLong("troopUin", troopUin);
        handler.send(msg);
    }

    private void onList(boolean ok, Bundle b) {
        if (ok) {
            synchronized (this) {
                files.clear();
                String[] ids = b.getStringArray("fileId");
                for (int i = 0; i < ids.length; i++) {
                    TroopFileInfo f = new TroopFileInfo();
                    f.fileId = ids[i];
                    f.fileName = b.getStringArray("fileName")[i];
                    f.fileSize = b.getLongArray("fileSize")[i];
                    f.uploaderUin = b.getLongArray("uploader")[i];
                    f.uploadTime = b.getLongArray("time")[i];
                    files.add(f);
                }
            }
        } else {
            TroopFileError.report(app, troopUin, TroopFileError.ERROR_LIST, null);
        }
        setChanged();
        notifyObservers(ok ? getFiles() : null);
    }
}
