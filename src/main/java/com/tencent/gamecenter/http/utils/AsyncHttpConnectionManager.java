/*
 * Runs submitted Runnables on a fixed pool of MAX_CONNECTIONS (5) threads, so at most five
 * requests run at once and extra ones wait in the executor's queue. getInstance returns the
 * instance supplied by ConnectionManagerHolder.
 */
package com.tencent.gamecenter.http.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ConnectionManagerHolder;

public class AsyncHttpConnectionManager {

	public static final int MAX_CONNECTIONS = 5;
	private ExecutorService executor;

	public static AsyncHttpConnectionManager getInstance() {

		return ConnectionManagerHolder.getInstance();
	}
	
	public AsyncHttpConnectionManager() {

		executor = Executors.newFixedThreadPool(MAX_CONNECTIONS);
	}

	public void execute(Runnable operation) {

		executor.submit(operation);
	}
}
