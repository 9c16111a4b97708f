/*
 * Callback contract for download tasks. Most methods receive the Downloader whose lifecycle moved:
 * started, waiting, progressing, paused, auto-stopped, resumed, cancelled, failed, deleted,
 * completed, installing or installed, or on a network change. The package methods carry only an
 * info string and a package name, and one method reports a changed download list.
 */
package com.tencent.open.download.api;

import java.util.List;

/**
 * 下载回调
 *
 */
public interface DownloadListener {
	/**
	 * 下载开始事件
	 */
	public void onStart(Downloader d);
	/**
	 * 下载完成事件
	 */
	public void onComplete(Downloader d);
	/**
	 * 下载被删除(文件找不到etc)
	 */
	public void onFileDeleted(Downloader d);
	/**
	 * 下载出错
	 */
	public void onError(Downloader d);
	/**
	 * 安装事件
	 */
	public void onInstall(Downloader d);
	/**
	 * 安装完成事件
	 */
	public void onInstallComplete(Downloader d);

	/**
	 * 下载取消事件
	 */
	public void onCancel(Downloader d);

	/**
	 * 下载等候事件
	 */
	public void onWaiting(Downloader d);
	/**
	 * 下载状态改变事件
	 */
	public void onProgress(Downloader d);
	/**
	 * 网络切换事件
	 */
	public void onNetworkChange(Downloader d);
	/**
	 * 下载暂停事件
	 */
	public void onPause(Downloader d);
	/**
	 * 下载停止事件
	 */
	public void onAutoStop(Downloader d);
	/**
	 * 下载恢复事件
	 */
	public void onResume(Downloader d);

	/**
	 * 版本替换
	 */
	public void onPackageReplaced(String info,String packageName);

	/**
	 * 包安装
	 */
	public void onPackageInstalled(String info, String packageName);

	/**
	 * 包移除
	 */
	public void onPackageRemoved(String info, String packageName);

	/**
	 * The list arrives as a raw List, so this signature does not fix its element type.
	 */
	public void onDownloadListChanged(List infoList);
}
