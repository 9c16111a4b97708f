/*
 * Caches the host's avatar and QR code drawables per uin, and HostInfoListener fills that cache
 * from replies. Callers register per-uin AvatarCallbacks and a single QrCodeCallback, then call
 * requestHostInfo or requestQrCode. The replies reach the listener created in the constructor,
 * which updates hostInfos and calls those callbacks. Because the drawables sit behind weak
 * references, getAvatar and getQrCode can return null even after a reply has arrived.
 */
package com.tencent.mobileqq.wear2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.GetHostInfoRequest;
import com.tencent.qqwearservice.protocols.GetQrCodeRequest;
import com.tencent.qqwearservice.sender.RequestListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class HostInfoManager extends BaseManager {
	
	private RequestListener listener;
	
	/**
	 * Static, so all instances share it, and it holds the uin from whichever reply arrived last.
	 */
	public static String currentHostUin = "";
	HashMap hostInfos = new HashMap();
	/**
	 * Created on first add with room for three entries; a second add for the same uin replaces the
	 * earlier callback.
	 */
	HashMap avatarCallbacks = null;
	QrCodeCallback qrCodeCallback = null;
	
	public HostInfoManager(WearProtocolManager client) {
		super(client);
		listener = new HostInfoListener(this);
	}

	@Override
	public RequestListener getListener() {
		return listener;
	}
	
	public void setQrCodeCallback(QrCodeCallback cb){
		this.qrCodeCallback = cb;
	}
	
	/**
	 * 设置当前用户头像图片
	 * @param uin
	 * @param avatar
	 */
	public void setAvatar(String uin, Bitmap avatar) {
		// A null bitmap, or a uin with no cached entry yet, is ignored; no entry is created here.
		if(avatar != null) {
			HostInfo info = (HostInfo) hostInfos.get(uin);
			if(info != null){
				LogHelper.info("spooner", 4, "setHostAvatar " + uin );
				BitmapDrawable bd = new BitmapDrawable(avatar);
				info.avatar = new WeakReference(bd);
			}
		}
	}
	
	public void addAvatarCallback(String uin, AvatarCallback cb){
		if(avatarCallbacks == null) {
			avatarCallbacks = new HashMap(3);
		}
		avatarCallbacks.put(uin, cb);
	}
	

	/**
	 * 获得当前头像图片
	 * @param uin
	 * @return
	 */
	public Drawable getAvatar(String uin){
		Drawable drawable = null;
		HostInfo info = (HostInfo) hostInfos.get(uin);
		Iterator iterator = hostInfos.keySet().iterator();
		LogHelper.info("spooner", 4, "getHostAvatar =====" + uin );
		while(iterator.hasNext()){
			LogHelper.info("spooner", 4, (String)iterator.next() );
		}
		
		// Null comes back when the uin was never cached, when no avatar was stored, or when the
		// weakly held drawable was reclaimed.
		if(info == null || info.avatar == null || info.avatar.get() == null){
			Log.i("spooner", "HostInfoManager getHostAvatar == null");
		} else {
			Log.i("spooner", "HostInfoManager getHostAvatar " + uin + "hostInfoSet.size = " + hostInfos.size());
			drawable = (Drawable) info.avatar.get();
		}
		return drawable;
	}
	
	public void removeAvatarCallback(String uin){
		if(avatarCallbacks != null) {
			avatarCallbacks.remove(uin);
		}
	}
	
	public Drawable getQrCode(String uin){
		Drawable drawable = null;
		HostInfo info = (HostInfo) hostInfos.get(uin);
		if(info != null && info.qrCode != null && info.qrCode.get() != null){
			drawable = (Drawable) info.qrCode.get();
		} else {
			Log.i("spooner", "HostInfoManager getQrCode == null");
		}
		return drawable;
	}
	
	public void requestHostInfo(){
		Log.i("spooner", "HostInfoManager requestGetHostInfo");
		this.sendRequest(new GetHostInfoRequest());
	}
	
	public void requestQrCode(){
		Log.i("spooner", "HostInfoManager requestGetQRCode");
		this.sendRequest(new GetQrCodeRequest());
	}
}
