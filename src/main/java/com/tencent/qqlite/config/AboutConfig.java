package com.tencent.qqlite.config;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.ResourcePluginInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.List;

/** The entries of the about screen: the server's resource plug-ins of sub type 1, read like LebaConfig's. */
public class AboutConfig extends LebaConfig {
	public AboutConfig(QQAppInterface app) {
		super(app);
	}

	@Override
	protected List query(EntityManager em) {
		return em.query(ResourcePluginInfo.class, false, "sResSubType=?", new String[] {"1"}, null, null, null, null);
	}
}
