package unnamed;

import com.tencent.qqlite.adapter.ForwardTroopListAdapter;
import com.tencent.qqlite.data.TroopInfo;

import java.util.Comparator;

/** Orders troops by name (a troop without one by its uin). */
public class TroopComparator implements Comparator<Object> {
	public TroopComparator(ForwardTroopListAdapter adapter) {
	}

	public int compare(Object a, Object b) {
		return name((TroopInfo) a).compareToIgnoreCase(name((TroopInfo) b));
	}

	private static String name(TroopInfo t) {
		return t.troopname != null ? t.troopname : t.troopuin != null ? t.troopuin : "";
	}
}
