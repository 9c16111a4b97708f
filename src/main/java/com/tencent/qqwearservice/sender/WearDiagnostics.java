package com.tencent.qqwearservice.sender;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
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

        // null until the fetch returns, so the finally block only calls release() on a fetched result.
        DataItemBuffer appItems = null;
        try {
            appItems = Wearable.DataApi.getDataItems(connection.getClient()).await();
            Iterator it = appItems.iterator();
            while (it.hasNext()) {
                DataItem dataItem = (DataItem) it.next();
                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                LogHelper.debug(TAG, android.util.Log.VERBOSE, "DataItem:" + dataMapItem.getUri());
            }
        } finally {
            // Runs even when iteration or logging throws partway through.
            if (null != appItems)
                appItems.release();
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

        // Called after every WearConnection.connect that leaves the client connected, outside its lock.
        NodeApi.GetLocalNodeResult localResult = Wearable.NodeApi.getLocalNode(connection.getClient()).await();
        // The local node line is skipped when localResult.getNode() is null.
        if (null != localResult.getNode())
            LogHelper.debug(TAG, android.util.Log.VERBOSE, "Local node name:" + localResult.getNode().getDisplayName() + ", id:" + localResult.getNode().getId());

        NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(connection.getClient()).await();
        Iterator it = result.getNodes().iterator();
        while (it.hasNext()) {
            Node node = (Node) it.next();
            LogHelper.debug(TAG, android.util.Log.VERBOSE, "Connected node name:" + node.getDisplayName() + ", id:" + node.getId());
        }
    }
}
