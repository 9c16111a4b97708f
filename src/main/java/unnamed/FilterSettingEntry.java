package unnamed;

import com.tencent.qqlite.utils.TroopMsgFilterController;

/** The setting that TroopMsgFilterController's setting thread is uploading: its key and value. */
public class FilterSettingEntry {
	public String key;
	public int value = -1;
	final TroopMsgFilterController controller;

	public FilterSettingEntry(TroopMsgFilterController controller, Object unused) {
		this.controller = controller;
	}

	/** No setting in flight. */
	public void reset() {
		key = null;
		value = -1;
	}
}
