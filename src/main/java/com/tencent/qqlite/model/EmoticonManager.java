package com.tencent.qqlite.model;

import mqq.manager.Manager;

import com.tencent.qqlite.data.EmoticonPackage;

import java.util.ArrayList;
import java.util.List;

/** The emoticon packages of the account and their order in the panel (app.getManager("EMOTICON_MANAGER")). */
public interface EmoticonManager extends Manager {
    /** The packages, in the saved order. */
    List getEmoticonPackages();
    void saveEmoticonPackage(EmoticonPackage emoticonPackage);
    void clearPackageOrder();
    /** Saves the order of the packages as a list of package ids. */
    void savePackageOrder(ArrayList ids);
}
