package com.syteria.lib.wrapper.db;

/** Hears that a cache database was closed. */
public interface IDBManagerWrapper$OnCloseListener {
    void onClosed(IDBManagerWrapper wrapper);
}
