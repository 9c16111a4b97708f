package unnamed;

import com.tencent.qqlite.activity.PlugMgrActivity;
import com.tencent.qqlite.data.Plug;

/** A row of the plug-in list: a section title, a "none" row or a plug-in. */
public class PlugViewData {
    public final String title;
    public final Plug plug;
    public final PlugMgrActivity.ViewDataType type;

    public PlugViewData(PlugMgrActivity activity, String title, PlugMgrActivity.ViewDataType type) {
        this.title = title;
        this.plug = null;
        this.type = type;
    }

    /** A plug-in row; typeCode is the plug-in's type (PlugMgrActivity.toViewDataType). */
    public PlugViewData(PlugMgrActivity activity, Plug plug, int typeCode) {
        this.title = plug.name;
        this.plug = plug;
        this.type = activity.toViewDataType(typeCode);
    }
}
