package com.tencent.qqlite.persistence;

/**
 * A row of a table. The table is named by getTableName() (the simple class name unless a subclass
 * says otherwise); its columns are the public instance fields of getTableClass() of the types
 * TableBuilder knows, besides the row id "_id", which comes first.
 */
public abstract class Entity {
    /** Not stored yet. */
    public static final int NEW = 1000;
    /** Read from or written to its table. */
    public static final int MANAGED = 1001;
    /** Deleted from its table. */
    public static final int REMOVED = 1003;

    long _id = -1;
    int _status = NEW;

    public long getId() {
        return _id;
    }

    /** Called with the row id when the entity is written or read. */
    protected void setId(long id) {
        _id = id;
    }

    public int getStatus() {
        return _status;
    }

    public String getTableName() {
        return getClass().getSimpleName();
    }

    /** The class whose fields make the columns; a table shared by several subclasses names their base. */
    protected Class<? extends Entity> getTableClass() {
        return getClass();
    }

    /** Called after the columns of a row were read into the fields. */
    protected void postRead() {
    }

    /** Called before the fields are written to a row. */
    protected void prewrite() {
    }
}
