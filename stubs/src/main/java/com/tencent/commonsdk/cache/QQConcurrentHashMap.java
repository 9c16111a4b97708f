// Stand-in for the common SDK's concurrent map: a ConcurrentHashMap made with a capacity and a
// number of writers.
package com.tencent.commonsdk.cache;

import java.util.concurrent.ConcurrentHashMap;

public class QQConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
	public QQConcurrentHashMap(int initialCapacity, int concurrencyLevel) {
		super(Math.max(initialCapacity, 1), 0.75f, Math.max(concurrencyLevel, 1));
	}
}
