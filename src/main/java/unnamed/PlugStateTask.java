package unnamed;

import com.tencent.qqlite.activity.PlugMgrActivity;
import com.tencent.qqlite.data.Plug;
import com.tencent.qqlite.data.ResourcePluginInfo;
import com.tencent.qqlite.persistence.EntityManager;

/** Switches a plug-in on or off in the store, then the list is read again. */
public class PlugStateTask implements Runnable {
    private final PlugMgrActivity activity;
    private final Plug plug;

    public PlugStateTask(PlugMgrActivity activity, Plug plug) {
        this.activity = activity;
        this.plug = plug;
    }

    public void run() {
        EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
        try {
            ResourcePluginInfo info = em.find(ResourcePluginInfo.class, plug.id);
            if (info != null && info.cCanChangeState == 1) {
                info.cLocalState = (byte) (info.cLocalState == 1 ? 0 : 1);
                em.update(info);
            }
        } finally {
            em.close();
        }
        new PlugListObserver(activity).run();
    }
}
