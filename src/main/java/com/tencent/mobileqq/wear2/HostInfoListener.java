/*
 * Handles replies to host-info and QR code requests for a HostInfoManager, choosing the branch by
 * the reply's sessionId. Each branch records the reply's uin as the manager's current uin, finds
 * or creates that uin's HostInfo in hostInfos, and stores the new drawable behind a weak
 * reference. It then calls the callbacks the manager holds. Errors and success acknowledgements
 * change no state and call no callback.
 */
package com.tencent.mobileqq.wear2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tencent.mobileqq.utils.BitmapUtils;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.GetFaceRequest;
import com.tencent.qqwearservice.protocols.GetHostInfoResponse;
import com.tencent.qqwearservice.protocols.GetQrCodeResponse;
import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class HostInfoListener implements RequestListener {
	
	final HostInfoManager hostManager;

	HostInfoListener(HostInfoManager hostInfoManager) {
		this.hostManager = hostInfoManager;
	}

	@Override
	public boolean isRequestValid(Protocol request) {
		return true;
	}

	@Override
	public void onReceive(Protocol response) {
		//头像
		if ("get_host_info_result".equals(response.sessionId)) {
			GetHostInfoResponse entity = (GetHostInfoResponse) response;
			Log.i("spooner", "HostInfoManager onDataChanged" + entity.uin+ "  " + entity.face);
			// currentHostUin is static on HostInfoManager, so this overwrites the value that every
			// manager instance sees.
			hostManager.currentHostUin = entity.uin;
			if (entity != null) {
				Log.i("spooner", "HostInfoManager onDataChanged");
				if (entity.face != null) {
					long time = System.currentTimeMillis();
					Bitmap avatar = BitmapUtils.decodeBitmap(
							entity.face, 3, false, 0.7f);
					Log.i("spooner", "time==========" + (System.currentTimeMillis() - time));
					// A HostInfo created here becomes visible to getAvatar only after the put
					// below stores it under the uin.
					HostInfo hostInfo = (HostInfo) hostManager.hostInfos.get(hostManager.currentHostUin);
					if(hostInfo == null) {
						hostInfo = new HostInfo(hostManager);
					}
					BitmapDrawable bd = new BitmapDrawable(avatar);
					hostInfo.avatar = new WeakReference(bd);
					hostManager.hostInfos.put(hostManager.currentHostUin,hostInfo);
					//回调处理
					if(hostManager.avatarCallbacks != null && hostManager.avatarCallbacks.size() > 0){
						// Every registered callback receives this avatar, whatever uin it was
						// registered under; the map's keys are never compared with the reply's
						// uin.
						Iterator it = hostManager.avatarCallbacks.values().iterator();
						while(it.hasNext()){
							AvatarCallback callback = (AvatarCallback) it.next();
							if(callback != null){
								callback.onAvatarReady((Drawable) hostInfo.avatar.get());
								LogHelper.info("spooner", 4, "HostInfoManager.GetHostInfoCallBackHandler " + callback);
							}
						}
					}
				}
		 	}
			//二维码
		} else if("get_qr_code_result".equals(response.sessionId)){
			GetQrCodeResponse entity = (GetQrCodeResponse) response;
			Log.i("spooner", "HostInfoManager onDataChanged GetQRCodeChange" + entity.uin+ "  " + entity.qrCode);
			hostManager.currentHostUin = entity.uin;
			if (entity != null) {
				// Only result code 0 stores a QR code. Any other code, say 5, reaches
				// qrCodeCallback as onQrCodeReady(5, null), and a 0 with no qrCode calls no
				// callback.
				if(entity.resultCode== 0){
					Log.i("spooner", "HostInfoManager onDataChanged");
					if (entity.qrCode != null) {
						HostInfo hostInfo = (HostInfo) hostManager.hostInfos.get(hostManager.currentHostUin);
						if(hostInfo == null) {
							hostInfo = new HostInfo(hostManager);
						}
						BitmapDrawable bd = new BitmapDrawable(entity.qrCode);
						hostInfo.qrCode = new WeakReference(bd);
						hostManager.hostInfos.put(hostManager.currentHostUin,hostInfo);
						if (hostManager.qrCodeCallback != null) {
							hostManager.qrCodeCallback.onQrCodeReady(entity.resultCode, (Drawable) hostInfo.qrCode.get());
						}
					}
				} else {
					if (hostManager.qrCodeCallback != null) {
						hostManager.qrCodeCallback.onQrCodeReady(entity.resultCode, null);
					}
				}
			}
		}
	}

	@Override
	public void onError(Protocol request, ErrorType type, String simpleTip) {
		GetFaceRequest req = request instanceof GetFaceRequest ? (GetFaceRequest) request : null;
	}

	@Override
	public void onSuccess(Protocol resquest) {
		
	}

}
