/*
 * Shows and updates a capsule view for one uin, using data that ApolloHandler requests and an
 * ApolloObserver delivers. The constructor registers the observer and sends a request while the
 * root view stays hidden. Each matching reply goes to showCapsule, which either shows the gain
 * count of a matured capsule or starts a countdown that ticks once a second. The countdown runs on
 * a Timer guarded by the presenter's monitor; when it drops below zero it stops and requests fresh
 * data. Optional listeners receive forwarded observer events, and release stops the timer and
 * detaches the observer.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.apollo.ApolloHandler;
import com.tencent.mobileqq.apollo.ApolloObserver;
import com.tencent.mobileqq.apollo.CapsuleInfo;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.mobileqq.watch.view.WaveView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.cmshow.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Title: CapsulePresenter.java
 * @Package com.tencent.mobileqq.activity.cmshow
 * @Description: 负责胶囊 View 显示和事件处理
 */
public class CapsulePresenter {

    QQAppInterface app;
	String uin;
	boolean isTroop;
	View rootView;
    
    WaveView waveView;
	TextView timeText;
	private ImageView gainIcon;
	private TextView gainCountText;
	
	private TimingTask timingTask;
	private Timer timer;
	long leftTime;
    
	CapsuleInfo capsuleInfo;
	ApolloHandler apolloHandler;
	
	onGetCapsuleInfoListener infoListener;
	onGetMatureListListener matureListListener;
	
	private ApolloObserver observer;
	
	public CapsulePresenter(QQAppInterface app, View root,String uin, boolean isTroop) {
		this.app = app;
		this.rootView = root;
		this.uin = uin;
        this.isTroop = isTroop;
		
		// The observer is registered before the request below is sent.
		registerObserver();
		apolloHandler = (ApolloHandler) app.getBusinessHandler(QQAppInterface.APOLLO_HANDLER);
		apolloHandler.requestCapsuleInfo(uin, isTroop);
		
		// Stays hidden until showCapsule runs for data about this uin.
		root.setVisibility(View.GONE);
	}

	public void refresh() {
	    apolloHandler.requestCapsuleInfo(uin, isTroop);
	}
	
	public void requestMatureList(List idList) {
        List uinList = new ArrayList();
        // Each element must be a String holding a decimal number; any other value makes the cast
        // or Long.valueOf throw.
        for (String id : (List<String>)idList) {
            uinList.add(Long.valueOf(id));
        }
        apolloHandler.requestRankList(uinList);
	}
	
	public void onActivityResume(BaseActivity activity) {
	    // capsuleInfo is used here without a null check, so this expects capsule data to have
	    // arrived already.
	    apolloHandler.sendGainRequest(uin);
        capsuleInfo.hasGained = true;
	}
	
    private void showCapsule(CapsuleInfo info) {
    	// Runs both when fresh data arrives and after a count change, and looks up the child views
    	// again on each call.
    	this.capsuleInfo = info;
		rootView.setVisibility(View.VISIBLE);
		rootView.setBackgroundResource(R.drawable.capsule_bg);
		waveView = (WaveView) rootView.findViewById(R.id.capsule_wave_view);
		timeText = (TextView) rootView.findViewById(R.id.capsule_time_text);
		gainIcon = (ImageView) rootView.findViewById(R.id.capsule_gain_icon);
		gainCountText = (TextView)rootView.findViewById(R.id.capsule_gain_count);
		
		if (capsuleInfo.isMatured) { // is mature 
		    gainCountText.setText(String.valueOf(capsuleInfo.gainCount));
			// A gainType other than 1 or 2 leaves whatever icon was already set.
			if(capsuleInfo.gainType==1){
				gainIcon.setImageResource(R.drawable.capsule_gain_icon_type1);
			}else if(capsuleInfo.gainType==2){
            	gainIcon.setImageResource(R.drawable.capsule_gain_icon_type2);
            } 
		    gainCountText.setVisibility(View.VISIBLE);
			gainIcon.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.GONE); 
			waveView.setVisibility(View.GONE);
			QLog.d("CapsulePresenter", 1, "capsule Matured and gain count is  " + capsuleInfo.gainCount);
		} else {
            gainIcon.setVisibility(View.GONE);
            gainCountText.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE); 
            waveView.setVisibility(View.VISIBLE);
		    leftTime = capsuleInfo.leftTime;
		    
		    QLog.d("CapsulePresenter", 1, "capsule left time is " + leftTime);
			// The wave height is leftTime divided by 36000; for example, 18000 gives 0.5.
			// TimingTask updates it the same way on each tick.
			waveView.setWaveHeightPercent(leftTime/36000.0f); 
			timeText.setText(TimeFormatterUtils.format(leftTime, "hh:mm:ss"));
			// Starting the timer replaces any task left from an earlier showCapsule call.
			startTiming();
		}
	}
	
	public boolean isMatured() {
	    if(capsuleInfo!=null)
	        return capsuleInfo.isMatured;
	    else
	        return false;
	}
	
    public boolean canGainMore() {
        // True before any data has arrived. Otherwise it is true only when nothing has been gained
        // yet and gainCount is above 1, so a gainCount of 1 gives false.
        return capsuleInfo == null  || (!capsuleInfo.hasGained && capsuleInfo.gainCount > 1);
    }
	
	public void release() {
		// unregisterObserver uses app, so it has to run before app is set to null.
		stopTiming();
		unregisterObserver();
		app = null;
	}
	
	
	private void registerObserver() {
		
		if (observer == null) {
			observer = new ApolloObserver() {
				@Override
				public void onGetCapsuleInfo(CapsuleInfo info) {
					if (info.ignored) {
						return;
					}
					
					// Only replies about this presenter's uin are drawn, but every reply that is
					// not ignored is forwarded to infoListener.
					if (info.ownerUin.equals(uin)) {
						showCapsule(info);
					}
					
					if (infoListener!=null) {
						infoListener.onGetCapsuleInfo(info);
					}
				}

				@Override
				public void onCapsuleCountChanged(String onwerUin,int type, int count) {
					if(infoListener!=null){
						infoListener.onCapsuleCountChanged(onwerUin,type,count);
					}
				    // When the shown uin is the logged-in account, no local change is made;
				    // otherwise the count is lowered and the view is redrawn.
				    if (!uin.equals(app.getCurrentAccountUin())) {
                        if (onwerUin.equals(uin) && capsuleInfo != null) {
                            capsuleInfo.gainCount -= count;
                            showCapsule(capsuleInfo);
                        }
				    }
				}

                @Override
                public void onGetMatureList(List matureList) {
                    if(matureListListener!=null){
                    	matureListListener.onGetMatureList(matureList);
                    }
                }
			};
			
			app.addObserver(observer);
		}
	}
	
	
	private void unregisterObserver() {
		if (observer != null) {
			app.removeObserver(observer);
			observer = null;
		}
	}
	
	private synchronized void startTiming() {
		// Cancelling a TimerTask stops only its future runs; the identity check in run drops a
		// task that is already running.
		if (timingTask != null) {
			try {
				timingTask.cancel();
				timingTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		timingTask = new TimingTask();
		if (timer == null) {
			timer = new Timer();
		}
		// The first tick comes after one second and then one every second.
		timer.schedule(timingTask, 1000L, 1000L);
	}
	
	final synchronized void stopTiming() {

	      QLog.d("CapsulePresenter", 1, "stopTiming");

		if (timer != null) {
			// Timer.cancel discards every scheduled task and a cancelled Timer cannot be reused,
			// so the field is set to null and startTiming builds a new one.
			timer.cancel();
		}

		timer = null;
		timingTask = null;
	}
	
	/**
	 * @ClassName: TimingTask.java
	 * @Description: 胶囊成熟前的每秒倒计时
	 */
	class TimingTask extends TimerTask {

		CapsulePresenter presenter;
		
		TimingTask() {
			this.presenter = CapsulePresenter.this;
		}
		
		@Override
		public void run() {
			synchronized (presenter) {
			// A task that startTiming replaced or stopTiming cleared returns here without changing
			// leftTime.
			if (presenter.timingTask != this) {
				return;
			}
			presenter.leftTime--;
			// Starting from 2: the first two ticks show 1 and 0, and the third reaches -1, stops
			// the timer and requests new capsule data.
			if(presenter.leftTime >= 0) {
			    // This runs on the timer's thread, so the view updates are posted to the root
			    // view.
			    rootView.post(new Runnable() {
					@Override
					public void run() {
						presenter.timeText.setText(TimeFormatterUtils.format(presenter.leftTime, "hh:mm:ss"));
						presenter.waveView.setWaveHeightPercent(presenter.leftTime/36000.0f); 
					}
			    });
                
			} else { // 倒计时结束
                presenter.stopTiming();
			    presenter.apolloHandler.requestCapsuleInfo(uin, isTroop);
			}
			}
			
		}
		
	}
	
	interface onGetCapsuleInfoListener {
		void onGetCapsuleInfo(CapsuleInfo capsuleInfo);
		
		void onCapsuleCountChanged(String onwerUin,int type, int count);
	}
	
	public void setOnGetCapsuleInfoListener(onGetCapsuleInfoListener infoListener){
		this.infoListener = infoListener;
	}
	
	interface onGetMatureListListener{
		void onGetMatureList(List matureList);
	}
	
	public void setOnGetMatureListListener(onGetMatureListListener servicelistener){
		matureListListener =servicelistener;
	}

}
