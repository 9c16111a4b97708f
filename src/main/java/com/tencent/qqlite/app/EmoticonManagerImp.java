package com.tencent.qqlite.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.model.EmoticonManager;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The account's emoticon packages, kept in the EmoticonPackage table; their order is the list of
 * package ids in the account's preferences ("emoticon_package_order"), packages not in it last.
 */
public class EmoticonManagerImp implements EmoticonManager {
	private static final String KEY_ORDER = "emoticon_package_order";
	private final QQAppInterface app;

	public EmoticonManagerImp(QQAppInterface app) {
		this.app = app;
	}

	private SharedPreferences prefs() {
		return app.getApp().getSharedPreferences(app.getAccount(), Context.MODE_PRIVATE);
	}

	public List getEmoticonPackages() {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		ArrayList<EmoticonPackage> list = new ArrayList<EmoticonPackage>();
		try {
			List<EmoticonPackage> stored = em.queryAll(EmoticonPackage.class);
			if (stored != null) {
				list.addAll(stored);
			}
		} finally {
			em.close();
		}
		final List<String> order = Arrays.asList(TextUtils.split(prefs().getString(KEY_ORDER, ""), ","));
		Collections.sort(list, new Comparator<EmoticonPackage>() {
			public int compare(EmoticonPackage a, EmoticonPackage b) {
				return rank(a) - rank(b);
			}

			private int rank(EmoticonPackage p) {
				int i = order.indexOf(p.epId);
				return i < 0 ? Integer.MAX_VALUE / 2 : i;
			}
		});
		return list;
	}

	public void saveEmoticonPackage(EmoticonPackage emoticonPackage) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			em.persistOrReplace(emoticonPackage);
		} finally {
			em.close();
		}
	}

	public void clearPackageOrder() {
		prefs().edit().remove(KEY_ORDER).commit();
	}

	public void savePackageOrder(ArrayList ids) {
		prefs().edit().putString(KEY_ORDER, TextUtils.join(",", ids)).commit();
	}

	public void onDestroy() {
		// each call opens and closes its own entity manager: nothing stays open
	}
}
