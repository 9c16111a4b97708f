package com.syteria.lib.wrapper.db;

/** An open cache database, which tells its listener when it is closed. */
public interface IDBManagerWrapper {
    boolean isClosed();

    void close();

    void setOnCloseListener(IDBManagerWrapper$OnCloseListener listener);
}
