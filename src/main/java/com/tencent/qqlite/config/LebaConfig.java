package com.tencent.qqlite.config;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.ResourcePluginInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plug-ins of the dynamic ("Leba") tab: the server's resource plug-ins that are switched on,
 * read from the account's database on the runtime's task pool. The listeners are told once read,
 * unless the config is paused.
 */
public class LebaConfig {
	protected final QQAppInterface app;
	private final List<ResourcePluginListener> listeners = new CopyOnWriteArrayList<ResourcePluginListener>();
	private volatile List plugins;
	private volatile boolean paused;

	public LebaConfig(QQAppInterface app) {
		this.app = app;
	}

	/** The plug-ins that this list holds. */
	protected List query(EntityManager em) {
		return em.query(ResourcePluginInfo.class, false, "cLocalState=?", new String[] {"1"}, null, null, null, null);
	}

	public void load() {
		paused = false;
		app.executeTask(new Runnable() {
			public void run() {
				EntityManager em = app.getEntityManagerFactory().createEntityManager();
				List list;
				try {
					list = query(em);
				} finally {
					em.close();
				}
				plugins = list != null ? list : new ArrayList();
				for (ResourcePluginListener l : listeners) {
					tell(l);
				}
			}
		});
	}

	private void tell(ResourcePluginListener l) {
		List list = plugins;
		if (list != null && !paused) {
			l.onResourcePluginChanged(list.isEmpty() ? ResourcePluginListener.STATE_EMPTY : ResourcePluginListener.STATE_LOADED);
		}
	}

	/** Stops telling the listeners until the next load. */
	public void pause() {
		paused = true;
	}

	/** A listener that joins after the list was read is told at once. */
	public void addListener(ResourcePluginListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			tell(listener);
		}
	}

	public void removeListener(ResourcePluginListener listener) {
		listeners.remove(listener);
	}

	/** The plug-ins read (ResourcePluginInfo), or null before the first load finished. */
	public List getPlugins() {
		return plugins;
	}

	public void release() {
		paused = true;
		listeners.clear();
		plugins = null;
	}
}
