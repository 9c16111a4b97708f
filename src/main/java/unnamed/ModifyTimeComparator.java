/*
 * Orders favorites newest first by mModifyTime, with equal times comparing as 0. Elements must be
 * FavoriteData or compare throws ClassCastException.
 */
package unnamed;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.activity.FavoriteSearchAdapter;

import java.util.Comparator;

public class ModifyTimeComparator implements Comparator
{
	final FavoriteSearchAdapter adapter;

	public ModifyTimeComparator(FavoriteSearchAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public int compare(Object lhs, Object rhs)
	{
		return compareModifyTime((FavoriteData) lhs, (FavoriteData) rhs);
	}

	public int compareModifyTime(FavoriteData a, FavoriteData b)
	{
		// Descending: with a at 5 and b at 9 the result is 1, so b sorts before a.
		return a.mModifyTime == b.mModifyTime ? 0
				: a.mModifyTime < b.mModifyTime ? 1 : -1;
	}
}
