package com.tencent.qqwearservice.sender;

import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.s;
import com.google.android.gms.wearable.u;
import com.google.android.gms.wearable.v;
import com.google.android.gms.wearable.y;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.Iterator;

/**
 * 提供协助基于Wear的诊断信息。
 */
public final class WearDiagnostics {

    /**
     * Static helpers only. Both dumps are static synchronized and share the class lock, so their
     * output never interleaves.
     */
    private WearDiagnostics() {
    }

    private static final String TAG = WearDiagnostics.class.getSimpleName();

    /**
     * 获取并记录传送给手表节点的数据列表。
     * <p>
     * <note type="importance">
     * <p>警告：该方法会阻塞等待结果，请不要在UI线程调用。</p>
     * </note>
     *
     * @param connection 手表连接实例
     */
    public synchronized static void dumpDataItems(WearConnection connection) {

        // null until the fetch returns, so the finally block only calls a() on a fetched result.
        m appItems = null;
        try {
            appItems = (m) y.a.a(connection.getClient()).a();
            Iterator it = appItems.iterator();
            while (it.hasNext()) {
                k dataItem = (k) it.next();
                o dataMapItem = com.google.android.gms.wearable.o.a(dataItem);
                LogHelper.debug(TAG, android.util.Log.VERBOSE, "DataItem:" + dataMapItem.a());
            }
        } finally {
            // Runs even when iteration or logging throws partway through.
            if (null != appItems)
                appItems.a();
        }
    }

    /**
     * 获取并记录本地节点及连接到当前设备的节点的名称。
     * <p>
     * <note type="importance">
     * <p>警告：该方法会阻塞等待结果，请不要在UI线程调用。</p>
     * </note>
     *
     * @param connection 手表连接实例
     */
    public synchronized static void dumpConnectedNodes(WearConnection connection) {

        // Called after every WearConnection.connect, outside its lock.
        v localResult = (v) y.c.a(connection.getClient()).a();
        // The local node line is skipped when localResult.a() is null.
        if (null != localResult.a())
            LogHelper.debug(TAG, android.util.Log.VERBOSE, "Local node name:" + localResult.a().getDisplayName() + ", id:" + localResult.a().getId());

        u result = (u) y.c.b(connection.getClient()).a();
        Iterator it = result.a().iterator();
        while (it.hasNext()) {
            s node = (s) it.next();
            LogHelper.debug(TAG, android.util.Log.VERBOSE, "Connected node name:" + node.getDisplayName() + ", id:" + node.getId());
        }
    }
}
