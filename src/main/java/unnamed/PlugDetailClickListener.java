package unnamed;

import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.PlugDetailActivity;
import com.tencent.qqlite.data.ResourcePluginInfo;
import com.tencent.qqlite.persistence.EntityManager;

/** The state button switches the plug-in on or off; the store and the screen follow. */
public class PlugDetailClickListener implements View.OnClickListener {
    private final PlugDetailActivity activity;

    public PlugDetailClickListener(PlugDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.plug == null || !activity.plug.canChangeState()) {
            return;
        }
        activity.state = (byte) (activity.state == 1 ? 0 : 1);
        activity.plug.state = activity.state;
        EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
        try {
            ResourcePluginInfo info = em.find(ResourcePluginInfo.class, activity.plug.id);
            if (info != null) {
                info.cLocalState = activity.state;
                em.update(info);
            }
        } finally {
            em.close();
        }
        boolean open = activity.state == 1;
        activity.stateText.setText(open ? R.string.plug_detail_state_open : R.string.plug_detail_state_close);
        activity.stateButton.setText(open ? R.string.plug_detail_close_text : R.string.plug_detail_open_text);
        activity.stateButton.setBackgroundResource(open ? R.drawable.plug_detail_closebtn_bg : R.drawable.plug_detail_openbtn_bg);
        activity.stateIcon.setImageResource(open ? R.drawable.plug_detail_closeicon_bg : R.drawable.plug_detail_openicon_bg);
    }
}
